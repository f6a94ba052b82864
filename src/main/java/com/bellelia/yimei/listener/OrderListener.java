/*
 * Implemented by the host of an order list; each action carries the row's position along with the
 * order's identifiers.
 */
package com.bellelia.yimei.listener;

/** Actions on an order row. */
public interface OrderListener {
    void pay(int position, String orderNum, String cardId);

    void insertYmUserRefund(int position, String orderId, String reason);

    void cancelOrder(int position, String orderNum);

    void setOrderByOrderNum(int position, String orderNum);

    void evaluate(int position, String id, String orderNum);
}
