/*
 * Links a MaterialDialog button to HomeActivity's openLicenceUpload. That method receives the
 * UserModel captured at creation plus the dialog and DialogAction reported by the library. The
 * listener holds no logic of its own, and both references are final and set once.
 */
package com.fendatix.didibaba.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendatix.base.model.UserModel;

final class UserDialogClickListener
        implements MaterialDialog.SingleButtonCallback {

  /**
   * HomeActivity.
   */
  private final HomeActivity activity;

  /**
   * UserModel.
   */
  private final UserModel user;

  /**
   * Constructor for UserDialogClickListener.
   * @param activity HomeActivity
   * @param user UserModel
   */
  private UserDialogClickListener(final HomeActivity
                                          activity, final UserModel
                                          user) {
    this.activity = activity;
    this.user = user;
  }

  /**
   * Each call creates a new listener that keeps the same UserModel reference. Any change made to
   * that object before the click is what openLicenceUpload sees.
   */
  public static MaterialDialog.SingleButtonCallback create(HomeActivity
                                      activity, UserModel
                                      user){
    return (new UserDialogClickListener(activity, user));
  }

  /**
   * Method obtain.
   * @param activity HomeActivity
   * @param user UserModel
   * @return MaterialDialog.SingleButtonCallback
   */
  private static MaterialDialog.SingleButtonCallback obtain(final HomeActivity
                                          activity, final UserModel
                                          user) {
    return (new UserDialogClickListener(activity,
        user));
  }

  /**
   * Method onClick.
   * @param dialog MaterialDialog
   * @param which DialogAction
   */
  @Override
  public void onClick(MaterialDialog dialog, DialogAction which) {
    // The user argument comes first, ahead of the dialog and the action.
    this.activity.openLicenceUpload(this.user,
        dialog, which);
  }
}
