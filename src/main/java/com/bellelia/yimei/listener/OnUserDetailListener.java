package com.bellelia.yimei.listener;

/** Delete of a work from a user's profile list. */
public interface OnUserDetailListener {
    void delete(int position);
}
