package com.fendatix.didibaba.activity.userinfo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.UserModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.T;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.common.utils.android.ImageLoaderUtil;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.user.AuthPresenter;
import com.fendatix.didibaba.view.user.AuthView;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 简介：实名及驾驶证认证。The user enters the real name and ID number and gives three photos (ID
 * card, holding the ID card, driving licence), each taken with the camera or picked from the
 * album; submitAuthInfo sends them. MainService has no upload call, so a new photo travels in
 * the request as a JPEG data URL; a photo the server already holds is sent back as its URL.
 */
public class UploadLicenceActivity extends DkBaseActivity implements AuthView {

    private static final int SLOT_CERTIFY = 0;
    private static final int SLOT_HOLD = 1;
    private static final int SLOT_DRIVER = 2;
    /**
     * Request keys of the three photos, by slot; the same names as the UserModel fields.
     */
    private static final String[] IMAGE_KEYS = {"certifyImg", "holdImg", "driverImg"};
    private static final int SOURCE_CAMERA = 0;
    private static final int SOURCE_ALBUM = 1;
    /**
     * Request codes are REQUEST_IMAGE + slot * 2 + source.
     */
    private static final int REQUEST_IMAGE = 10;
    /**
     * Longest side, in pixels, of a photo sent to the server.
     */
    private static final int MAX_IMAGE_SIDE = 640;

    private AppCompatEditText nameEdit;
    private AppCompatEditText certifyNoEdit;
    private final AppCompatImageView[] imageViews = new AppCompatImageView[3];
    /**
     * Per slot: the server URL of the photo, a data URL of a newly chosen one, or null.
     */
    private final String[] images = new String[3];

    public static Intent newIntent() {
        return new Intent(App.getCoreApplication(), UploadLicenceActivity.class);
    }

    /**
     * The form starts filled with the user's name, ID number and photos.
     */
    public static Intent newIntentForUser(UserModel user) {
        Intent intent = newIntent();
        intent.putExtra("user", user);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_licence_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new AuthPresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ((AppCompatImageView) findViewById(R.id.id_toolbar_left)).setOnClickListener(v -> finish());
        ((AppCompatTextView) findViewById(R.id.id_toolbar_title)).setText(getStringResource(R.string.upload_licence_title));

        nameEdit = (AppCompatEditText) findViewById(R.id.id_edit_upload_licence_name);
        certifyNoEdit = (AppCompatEditText) findViewById(R.id.id_edit_upload_licence_certify_no);
        imageViews[SLOT_CERTIFY] = (AppCompatImageView) findViewById(R.id.id_img_upload_licence_certify);
        imageViews[SLOT_HOLD] = (AppCompatImageView) findViewById(R.id.id_img_upload_licence_hold);
        imageViews[SLOT_DRIVER] = (AppCompatImageView) findViewById(R.id.id_img_upload_licence_driver);
        for (int i = 0; i < imageViews.length; i++) {
            final int slot = i;
            imageViews[i].setOnClickListener(v -> showImageSourceDialog(slot));
        }
        findViewById(R.id.id_btn_upload_licence_submit).setOnClickListener(v -> onSubmitClick());

        UserModel user = (UserModel) getIntent().getSerializableExtra("user");
        if (user != null) {
            nameEdit.setText(user.realname);
            certifyNoEdit.setText(user.certifyNo);
            images[SLOT_CERTIFY] = user.certifyImg;
            images[SLOT_HOLD] = user.holdImg;
            images[SLOT_DRIVER] = user.driverImg;
            for (int i = 0; i < images.length; i++) {
                if (!TextUtils.isEmpty(images[i])) {
                    showImage(imageViews[i], images[i]);
                }
            }
        }
    }

    /**
     * A data URL (a photo this screen sent before) is decoded here; any other URL is loaded by
     * the image loader.
     */
    private void showImage(AppCompatImageView view, String url) {
        int comma = url.indexOf(',');
        if (url.startsWith("data:") && comma > 0) {
            try {
                byte[] bytes = Base64.decode(url.substring(comma + 1), Base64.DEFAULT);
                view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            } catch (IllegalArgumentException e) {
                // Not valid base64: the slot stays empty on screen but keeps its value.
            }
        } else {
            ImageLoaderUtil.getInstance(this).displayImage(view, url);
        }
    }

    private void showImageSourceDialog(int slot) {
        new MaterialDialog.Builder(this)
                .title(getStringResource(R.string.upload_licence_pick_title))
                .items(getStringResource(R.string.upload_licence_camera), getStringResource(R.string.upload_licence_album))
                .itemsCallbackSingleChoice(-1, UploadLicenceSelectionCallback.create(this, slot))
                .show();
    }

    /**
     * which is SOURCE_CAMERA or SOURCE_ALBUM, for the photo slot chosen when the dialog opened.
     */
    final boolean onItemSelected(int slot, MaterialDialog dialog, View view, int which, CharSequence text) {
        Intent intent;
        if (which == SOURCE_CAMERA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        try {
            startActivityForResult(intent, REQUEST_IMAGE + slot * 2 + which);
        } catch (ActivityNotFoundException e) {
            T.showShort(this, getStringResource(R.string.upload_licence_no_app_tip));
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int code = requestCode - REQUEST_IMAGE;
        if (code < 0 || code >= images.length * 2 || resultCode != RESULT_OK || data == null) return;
        int slot = code / 2;
        Bitmap bitmap;
        if (code % 2 == SOURCE_CAMERA) {
            // Without EXTRA_OUTPUT the camera returns a small bitmap in "data".
            bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        } else {
            bitmap = decodeImage(data.getData());
        }
        if (bitmap == null) {
            T.showShort(this, getStringResource(R.string.upload_licence_read_failure_tip));
            return;
        }
        bitmap = scaleDown(bitmap);
        imageViews[slot].setImageBitmap(bitmap);
        images[slot] = toDataUrl(bitmap);
    }

    /**
     * Decodes the picked image at no more than about twice MAX_IMAGE_SIDE, or null if it cannot be
     * read.
     */
    private Bitmap decodeImage(Uri uri) {
        if (uri == null) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_IMAGE_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap scaleDown(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= MAX_IMAGE_SIDE) return bitmap;
        float scale = (float) MAX_IMAGE_SIDE / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    private String toDataUrl(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private void onSubmitClick() {
        String name = nameEdit.getText().toString().trim();
        String certifyNo = certifyNoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            T.showShort(this, getStringResource(R.string.upload_licence_name_empty_tip));
            return;
        }
        // Mainland ID numbers: 15 digits, or 17 digits and a check digit or X.
        if (!certifyNo.matches("\\d{15}|\\d{17}[\\dXx]")) {
            T.showShort(this, getStringResource(R.string.upload_licence_certify_no_invalid_tip));
            return;
        }
        for (String image : images) {
            if (TextUtils.isEmpty(image)) {
                T.showShort(this, getStringResource(R.string.upload_licence_image_empty_tip));
                return;
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("realname", name);
        map.put("certifyNo", certifyNo.toUpperCase());
        for (int i = 0; i < images.length; i++) {
            map.put(IMAGE_KEYS[i], images[i]);
        }
        ((AuthPresenter) presenter).submitAuthInfo(URLHelper.submitAuthInfo(new Gson().toJson(map)));
    }

    /**
     * Only a successful submission gets here (ResponseSubscriber toasts failures): the data now
     * waits for review, and the screen closes.
     */
    @Override
    public void showResult(CommonDataModel data) {
        T.showShort(this, data != null && !TextUtils.isEmpty(data.message) ? data.message : getStringResource(R.string.upload_licence_success_tip));
        setResult(RESULT_OK);
        finish();
    }
}
