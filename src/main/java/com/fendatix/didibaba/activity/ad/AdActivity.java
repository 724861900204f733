/*
 * Shows a splash advert screen. When online, it asks AdvertPresenter for ad pictures, and when
 * onAdsLoaded delivers them it fills a rotating banner with their URLs. Meanwhile a shared static
 * Handler runs a three-second countdown on the skip button: it updates the label at one and two
 * seconds and leaves for the main screen at three. A skip click and the countdown both end in
 * goToMain, which clears all pending callbacks before starting the next activity and finishing
 * this one.
 */
package com.fendatix.didibaba.activity.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.model.AdModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.NetUtils;
import com.fendatix.base.widget.RoundAngleImageView;
import com.fendatix.base.widget.banner.Banner;
import com.fendatix.base.widget.banner.loader.ImageLoader;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.common.utils.android.ImageLoaderUtil;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.activity.AdMainActivity;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.advert.AdvertPresenter;
import com.fendatix.didibaba.view.ad.AdItemsView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告Activity
 */
public class AdActivity extends DkBaseActivity implements AdItemsView {

    /**
     * Static, so all instances share one Handler. Calling removeCallbacksAndMessages(null) on it
     * cancels every pending runnable, not only this instance's.
     */
    private static Handler handler = new Handler();

    private Banner banner;
    private AppCompatButton nextButton;
    /**
     * Gathers picture URLs. It is never cleared, so a second onAdsLoaded call appends to the
     * earlier URLs.
     */
    private List<String> imageUrls = new ArrayList<>();


    public static Intent newIntent() {
        Intent intent = new Intent(App.getCoreApplication(), AdActivity.class);
        return intent;
    }

    protected AdvertPresenter newPresenter() {
        return new AdvertPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // The cast holds because createPresenter returns newPresenter's AdvertPresenter. With no
        // connection, no request is made and the banner is never built, but the countdown still
        // leaves the screen after three seconds.
        if (NetUtils.isConnected(this)){
            ((AdvertPresenter)presenter).loadAgreement(requestAdPictures());
        }

        nextButton = (AppCompatButton) findViewById(R.id.id_btn_next);
        nextButton.setAlpha(0.7f);
        nextButton.setOnClickListener(SkipClickListener.create(this));
        if (handler != null) {
            // The delays count from init. At 1000 ms the label shows the two-second text, at 2000
            // ms the one-second text, and at 3000 ms the screen moves on.
            handler.postDelayed(SkipCountdownTwoRunnable.create(this), 1000);
            handler.postDelayed(SkipCountdownOneRunnable.create(this), 2000);
            handler.postDelayed(AutoSkipRunnable.create(this), 3000);
        }
    }

    void onNextClick(View v) {
        goToMain();
    }

    private void initBanner(){
        banner = (Banner) findViewById(R.id.banner);
        banner.setImageLoader(new AdImageLoader());
        banner.setImages(imageUrls);
        // Images rotate every 1500 ms, so three URLs take 4.5 seconds for a full cycle. The banner
        // starts only after the loader and images are set.
        banner.setDelayTime(1500);
        banner.start();
    }

    private HashMap<String,Object> requestAdPictures(){
        HashMap<String, Object> map = new HashMap<>();
        // Gson turns this map into the JSON {"type":0}, and URLHelper.getAdPic's result becomes
        // the request map.
        map.put("type",0);
        return URLHelper.getAdPic(new Gson().toJson(map));
    }

    @Override
    public void onAdsLoaded(List<AdModel> data) {
        // Copies each ad's picUrl in list order, then builds the banner once all URLs are in.
        for (int i = 0; i < data.size(); i++) {
            Log.e(TAG, data.get(i).picUrl );
            imageUrls.add(data.get(i).picUrl);
        }
        initBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown runnables so none of them touches this activity's button or
        // starts the main screen after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void goToMain() {
        // Clearing first means a skip at, say, 1.5 s cancels the 2 s label update and the 3 s
        // auto-skip, so the main screen starts once.
        handler.removeCallbacksAndMessages(null);
        startActivity(AdMainActivity.createIntent());
        finish();
    }


    /**
     * Connects the banner's loader to ImageLoaderUtil. Each path must be a URL String and each
     * View an ImageView, or the casts throw ClassCastException.
     */
    public class AdImageLoader extends ImageLoader {
        public void loadImage(Context context, Object path, ImageView imageView) {
            ImageLoaderUtil.getInstance(context).displayImage(imageView, (String)path);
        }
        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context, path, (ImageView) imageView);
        }

        @Override
        public void displayImage(Context context, Object path, RoundAngleImageView imageView) {
        }
    }

    /**
     * Called by AutoSkipRunnable at the 3000 ms mark. It takes the same exit as a skip click.
     */
    final void onAutoSkip() {
        goToMain();
    }

    final void setSkipOneSecond() {
        nextButton.setText("跳过1秒");
    }

    final void setSkipTwoSeconds() {
        nextButton.setText("跳过2秒");
    }
}
