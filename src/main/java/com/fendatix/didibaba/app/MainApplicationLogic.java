package com.fendatix.didibaba.app;

import com.fendatix.corelib.multiprocess.BaseApplicationLogic;
import com.fendatix.corelib.router.LocalRouter;
import com.fendatix.didibaba.provider.ActionProvider;

/**
 * Start-up logic of the main process: registers the app's actions with the local router.
 */
public class MainApplicationLogic extends BaseApplicationLogic {

  @Override
  public void onCreate() {
    super.onCreate();
    LocalRouter.getInstance().registerProvider("main", new ActionProvider());
  }
}
