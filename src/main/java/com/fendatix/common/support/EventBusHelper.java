package com.fendatix.common.support;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Static access to the default EventBus.
 */
public final class EventBusHelper {

  private EventBusHelper() {
  }

  public static void post(Object event) {
    EventBus.getDefault().post(event);
  }

  /**
   * Registers once; a subscriber without @Subscribe methods is left unregistered.
   */
  public static void register(Object subscriber) {
    EventBus bus = EventBus.getDefault();
    if (bus.isRegistered(subscriber)) {
      return;
    }
    try {
      bus.register(subscriber);
    } catch (EventBusException e) {
      // The class has no @Subscribe methods.
    }
  }

  public static void unregister(Object subscriber) {
    EventBus bus = EventBus.getDefault();
    if (bus.isRegistered(subscriber)) {
      bus.unregister(subscriber);
    }
  }
}
