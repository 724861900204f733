package com.fendatix.corelib;

import java.util.HashMap;
import java.util.Map;

/**
 * A named set of actions; subclasses register theirs in registerActions().
 */
public abstract class CoreProvider {

  private final Map<String, CoreAction> actions = new HashMap<>();

  public CoreProvider() {
    registerActions();
  }

  protected abstract void registerActions();

  protected void registerAction(String actionName, CoreAction action) {
    actions.put(actionName, action);
  }

  /**
   * Null when no action is registered under actionName.
   */
  public CoreAction findAction(String actionName) {
    return actions.get(actionName);
  }
}
