/*
 * Presents a dialog-style share screen that shares a web page through ShareSDK, either to WeChat
 * Moments or to a WeChat friend. init starts ShareSDK, wires the click listeners and makes sure a
 * share image exists on external storage, copying it from assets the first time. Tapping either
 * item builds the same web-page ShareParams and hands them to the chosen platform. Results return
 * through the PlatformActionListener callbacks, which post numeric codes to a Handler. The Handler
 * shows a toast and, for the two WeChat successes, closes the screen. finish plays the screen's
 * own exit animation.
 */
package com.fendatix.didibaba.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.support.utils.AssetUtil;
import com.fendatix.base.support.utils.BmpUtil;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class SharingDialogActivity extends DkBaseActivity implements View.OnClickListener, PlatformActionListener {

    private RelativeLayout rootLayout;//根布局
    private LinearLayout itemOneLayout, itemTwoLayout;//分享item布局
    private AppCompatButton cancelButton;//取消按钮

    /**
     * Takes no extras, because everything the screen needs is built inside it.
     */
    public static Intent newIntent() {
        return new Intent(App.getCoreApplication(), SharingDialogActivity.class);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the pop animations replace the default transition on every
        // way of closing, including dismissDialog and a failed share.
        overridePendingTransition(R.anim.charging_pile_pop_show_anim, R.anim.charging_pile_pop_dismiss_anim);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sharing_dialog_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        ShareSDK.initSDK(this);
        initViews();
        prepareShareImage();
    }

    private void initViews() {
        // Sized to full width and content height, so the activity appears as a panel rather than a
        // full screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rootLayout = (RelativeLayout) findViewById(R.id.id_rl_bg);
        rootLayout.setAlpha(0.9F);
        itemOneLayout = (LinearLayout) findViewById(R.id.id_ll_sharing_item_one);
        itemOneLayout.setOnClickListener(this);
        itemTwoLayout = (LinearLayout) findViewById(R.id.id_ll_sharing_item_two);
        itemTwoLayout.setOnClickListener(this);
        cancelButton = (AppCompatButton) findViewById(R.id.id_btn_cancel);
        cancelButton.setOnClickListener(this);
        // Tapping the top area closes the screen, just like the cancel button.
        findViewById(R.id.id_ll_top).setOnClickListener(this);
        findViewById(R.id.id_rl_bg).setOnClickListener(this);
    }

    private static final String IMAGE_NAME = "share_img.png";
    /**
     * Resolved once when the class loads. The image path given to ShareSDK is this directory
     * followed by IMAGE_NAME.
     */
    private static final String SHARE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ddbb/share/";
    private String appUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.fendatix.didibaba";
    private Bitmap shareBitmap;

    private void prepareShareImage() {
        File file = new File(SHARE_DIR);
        File iconFile = new File(file, IMAGE_NAME);
        // mkdirs creates any missing parent folders before the file is created inside them.
        if (!file.exists()) {
            file.mkdirs();
        }
        // The image is written only when the file is missing, so later openings reuse it without
        // reading the assets again. On an IOException the partly created file is deleted so that
        // the next opening tries again.
        if (!iconFile.exists()) {
            try {
                iconFile.createNewFile();
                // The asset of the same name is decoded and then compressed into the new file.
                shareBitmap = AssetUtil.getImageFromAssetsFile(SharingDialogActivity.this, IMAGE_NAME);
                BmpUtil.compressBmpToFile(iconFile, shareBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                iconFile.delete();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Item one passes 0, which shareTo maps to WeChat Moments, and item two passes 1, which
        // maps to a WeChat friend.
        switch (view.getId()) {
            case R.id.id_ll_sharing_item_one:
                shareTo(0);
                break;
            case R.id.id_ll_sharing_item_two:
                shareTo(1);
                break;
            case R.id.id_ll_top:
            case R.id.id_btn_cancel:
                finish();
                break;
        }
    }

    private void shareTo(int id) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // Shared as a web page: a title and text, the same link as both titleUrl and url, and the
        // locally saved image.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle("下载递递叭叭，体验共享汽车");
        sp.setTitleUrl(appUrl);

        sp.setText("绿色出行首选，充值优惠享不停~ ");
        sp.setImagePath(SHARE_DIR + IMAGE_NAME);
        sp.setUrl(appUrl);
        // Any exception from looking up or starting the platform closes the screen. An id other
        // than 0 or 1 shares nothing.
        try {
            if (id == 0) {
                Platform wcm = ShareSDK.getPlatform(WechatMoments.NAME);
                wcm.setPlatformActionListener(this);
                wcm.share(sp);
            } else if (id == 1) {
                Platform wcfm = ShareSDK.getPlatform(Wechat.NAME);
                wcfm.setPlatformActionListener(this);
                wcfm.share(sp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Created while the activity is built on the main thread, so the listener callbacks reach the
     * toasts through it on that thread. Code 7 means cancel, 8 means error with the message in
     * obj, and the lower codes each name the platform that succeeded.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    Toast.makeText(getApplicationContext(), "您取消了分享...", Toast.LENGTH_LONG).show();
                    break;
                case 8:
                    Toast.makeText(getApplicationContext(), "分享失败了噢..." + msg.obj, Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "成功分享到新浪微博", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "成功分享到微信朋友圈", Toast.LENGTH_LONG).show();
                    dismissDialog();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "成功分享给微信好友", Toast.LENGTH_LONG).show();
                    dismissDialog();
                    break;
                case 4:
                    Toast.makeText(getApplicationContext(), "成功分享给QQ好友", Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    Toast.makeText(getApplicationContext(), "成功分享到QQ空间", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    private void dismissDialog() {
        finish();
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Maps the platform name to the code that handleMessage switches on. For example,
        // Wechat.NAME sends 2, which shows a toast and then finishes.
        if (platform.getName().equals(SinaWeibo.NAME)) {
            handler.sendEmptyMessage(1);
        } else if (platform.getName().equals(Wechat.NAME)) {
            handler.sendEmptyMessage(2);
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            handler.sendEmptyMessage(3);
        } else if (platform.getName().equals(QQ.NAME)) {
            handler.sendEmptyMessage(4);
        } else if (platform.getName().equals(QZone.NAME)) {
            handler.sendEmptyMessage(5);
        } else if (platform.getName().equals(ShortMessage.NAME)) {
            handler.sendEmptyMessage(6);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        // The error text travels in obj and is appended to the failure toast.
        Message msg = new Message();
        msg.what = 8;
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        handler.sendEmptyMessage(7);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending toasts and finish calls, so none of them runs against the destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }
}
