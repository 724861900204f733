/*
 * An event carrying one flag, mIsOrderFinished, fixed by the constructor.
 */
package com.fendatix.base.event;

public class OrderFinishedEvent extends BaseEvent {

    public boolean mIsOrderFinished;

    public OrderFinishedEvent(boolean isOrderFinished) {
        mIsOrderFinished = isOrderFinished;
    }
}
