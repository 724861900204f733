/*
 * Bridges a MaterialDialog single-choice list to UploadLicenceActivity.onItemSelected. create
 * captures the activity and an int fixed at build time. On a selection, that int goes first,
 * followed by the dialog, the item view, the selected index and its text, and the activity's
 * boolean result is returned to the dialog unchanged.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final /* synthetic */ class UploadLicenceSelectionCallback implements MaterialDialog.ListCallbackSingleChoice {
   private final UploadLicenceActivity activity;
   /**
    * Separate from the index i in onSelection: this value comes from create, not from the user's
    * pick. With create(activity, 2), choosing item 0 calls onItemSelected(2, dialog, view, 0,
    * text).
    */
   private final int value;

   private UploadLicenceSelectionCallback(UploadLicenceActivity uploadLicenceActivity, int i) {
      this.activity = uploadLicenceActivity;
      this.value = i;
   }

   public static MaterialDialog.ListCallbackSingleChoice create(UploadLicenceActivity uploadLicenceActivity, int i) {
      return new UploadLicenceSelectionCallback(uploadLicenceActivity, i);
   }

   private static MaterialDialog.ListCallbackSingleChoice newInstance(UploadLicenceActivity uploadLicenceActivity, int i) {
      return new UploadLicenceSelectionCallback(uploadLicenceActivity, i);
   }

   @Override
   public boolean onSelection(MaterialDialog dialog, View view, int i, CharSequence charSequence) {
      return this.activity.onItemSelected(this.value, dialog, view, i, charSequence);
   }
}
