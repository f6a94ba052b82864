package com.bellelia.yimei.listener;

/** A coupon picked: its id and amount. */
public interface MyDiscountOnClickListener {
    void onClick(String discountId, String price);
}
