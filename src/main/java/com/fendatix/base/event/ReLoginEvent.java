package com.fendatix.base.event;

/**
 * Posted when the server no longer accepts the saved login; carries the text to show.
 */
public class ReLoginEvent extends BaseEvent {

    public String mReLoginTip;

    public ReLoginEvent(String reLoginTip) {
        mReLoginTip = reLoginTip;
    }
}
