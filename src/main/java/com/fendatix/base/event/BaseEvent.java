package com.fendatix.base.event;

/**
 * Supertype of the events posted on the EventBus.
 */
public class BaseEvent {
}
