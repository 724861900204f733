/*
 * An event carrying the order's new state as text.
 */
package com.fendatix.base.event;

public class OrderStateChangedEvent extends BaseEvent {

    public String mOrderState;

    public OrderStateChangedEvent(String orderState) {
        mOrderState = orderState;
    }
}
