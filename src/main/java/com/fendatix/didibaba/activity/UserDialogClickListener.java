package com.fendatix.didibaba.activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendatix.base.model.UserModel;

/**
 * Dialog button callback that opens the licence upload flow in HomeActivity for the user given at
 * creation.
 */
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
   * @param paramHomeActivity HomeActivity
   * @param paramUserModel UserModel
   */
  private UserDialogClickListener(final HomeActivity
                                          paramHomeActivity, final UserModel
                                          paramUserModel) {
    this.activity = paramHomeActivity;
    // The user is fixed when the listener is built. If the activity later holds a different user,
    // this callback still passes the original one.
    this.user = paramUserModel;
  }

  public static MaterialDialog.SingleButtonCallback create(HomeActivity
                                      paramHomeActivity, UserModel
                                      paramUserModel){
    return (new UserDialogClickListener(paramHomeActivity, paramUserModel));
  }

  /**
   * Method obtain.
   * @param paramHomeActivity HomeActivity
   * @param paramUserModel UserModel
   * @return MaterialDialog.SingleButtonCallback
   */
  private static MaterialDialog.SingleButtonCallback obtain(final HomeActivity
                                          paramHomeActivity, final UserModel
                                          paramUserModel) {
    return (new UserDialogClickListener(paramHomeActivity,
        paramUserModel));
  }

  /**
   * Method onClick.
   * @param paramMaterialDialog MaterialDialog
   * @param paramDialogAction DialogAction
   */
  @Override
  public void onClick(MaterialDialog paramMaterialDialog, DialogAction paramDialogAction) {
    // Passes the dialog and the pressed action so the activity can act on the right button and
    // close the dialog.
    this.activity.openLicenceUpload(this.user,
        paramMaterialDialog, paramDialogAction);
  }
}
