package com.bellelia.yimei.listener;

/** "Show all" of a search result group. */
public interface SearchFragmentListener {
    void all(int position);
}
