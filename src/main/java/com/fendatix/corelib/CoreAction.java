package com.fendatix.corelib;

import android.content.Context;

import java.util.HashMap;

/**
 * One action a provider offers under a name.
 */
public abstract class CoreAction {

  public abstract boolean isAsync(Context context, HashMap<String, String> params);

  public abstract CoreActionResult invoke(Context context, HashMap<String, String> params);
}
