/*
 * Shows an agreement page as HTML in a WebView. When opened with showBottom set, it lets the user
 * agree or disagree and returns that choice as an activity result. init reads the extras and wires
 * the toolbar and buttons. It then takes the text from the ACache entry "agreement", or, when that
 * is empty and the device is online, asks AdPresenter to load it. onAdsPageLoaded caches the first
 * item's content and renders it through loadContent.
 */
package com.fendatix.didibaba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.NetUtils;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.common.cache.ACache;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.view.AdPageView;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 用户协议
 */
public class UserAgreementActivity extends DkBaseActivity implements View.OnClickListener,AdPageView {

    /**
     * Only this type value reads the cached text and sets the toolbar title. The "type" extra
     * defaults to 1.
     */
    public static final int TYPE_AGREEMENT = 2;
    private ProgressBar progressBar;
    private WebView webView;
    private RelativeLayout bottomLayout;
    private String content;
    private int type;
    private Menu menu;
    private boolean showBottom = false;
    private boolean agreed = false;
    private com.fendatix.common.cache.ACache cache;


    /**
     * Builds the launch intent from the application context. init reads the two extras back under
     * the same keys.
     */
    public static Intent newIntent(int type, boolean showBottom) {
        Intent intent = new Intent(App.getCoreApplication(), UserAgreementActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("showBottom", showBottom);
        return intent;
    }

    protected com.fendatix.didibaba.presenter.AdPresenter newPresenter() {
        return new com.fendatix.didibaba.presenter.AdPresenter();
    }

    /**
     * Serialises a map holding only "type" with Gson, which gives {"type":2} for linkType 2, and
     * returns the map that URLHelper.getAdPic builds from that JSON.
     */
    private HashMap<String, Object> fetchAdPic(int linkType) {
        HashMap<String, Object> params = new HashMap();
        params.put("type", linkType);
        return URLHelper.getAdPic(new Gson().toJson(params));
    }

    private void onBackClick(View v) {
        this.finish();
    }

    /**
     * Every exit, whether back, agree or disagree, passes through here, so the result is set
     * before super.finish. Without showBottom no result is set at all.
     */
    @Override
    public void finish() {
        if (showBottom) {
            Intent intent = new Intent();
            intent.putExtra("agree", agreed);
            setResult(1, intent);
        }
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreement_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        type = getIntent().getIntExtra("type", 1);
        showBottom = getIntent().getBooleanExtra("showBottom", false);

        progressBar = (ProgressBar) findViewById(R.id.id_progress_bar);
        webView = (WebView) findViewById(R.id.id_web_view);
        bottomLayout = (RelativeLayout) findViewById(R.id.id_rl_bottom);
        // The agree and disagree buttons are wired only when the bottom bar is shown, so onClick
        // sees them only in that mode.
        if (showBottom) {
            bottomLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.id_btn_agree).setOnClickListener(this);
            findViewById(R.id.id_btn_disagree).setOnClickListener(this);
        }

        AppCompatImageView imageView = (AppCompatImageView) findViewById(R.id.id_toolbar_left);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        AppCompatTextView toolbarTitle = (AppCompatTextView) findViewById(R.id.id_toolbar_title);
        if (type == TYPE_AGREEMENT) {
            toolbarTitle.setText(getStringResource(R.string.user_agreement));
        } else {
            toolbarTitle.setText("");
        }
        cache = ACache.get(this);
        // For any type other than 2, content stays null. init then falls through to the network
        // request, which always asks for type 2.
        if(type==UserAgreementActivity.TYPE_AGREEMENT){
            content = cache.getAsString("agreement");
        }
        if (!TextUtils.isEmpty(content)) {
            loadContent(content);
        } else {
            // Offline with no cached text, nothing loads and the page stays empty apart from a
            // toast.
            if (NetUtils.isConnected(this)) {
                ((com.fendatix.didibaba.presenter.AdPresenter) presenter).loadAd(fetchAdPic(TYPE_AGREEMENT));
            } else {
                toastS("请检查网络连接，退出重试");
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    private void loadContent(String content) {
        // With a null base URL the page loads as about:blank, so relative links in the HTML have
        // no site to resolve against.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        //用于设置webview放大
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient());
        //设置WebChromeClient类，显示加载进度
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden rather than filled, and nothing here shows it again, so
                // a later load in this screen shows no progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onAdsPageLoaded(CommonListDataModel<Object, AdModel> data) {
        // Only the first item is used. A null response, a null list, an empty list or empty
        // content leaves the page and the cache unchanged.
        if(data!=null&&data.list!=null&&data.list.size() >0){
           String xxx = data.list.get(0).content;
            if(!TextUtils.isEmpty(xxx)){
                // The lifetime is 24*60*60*10 = 864000 seconds, or ten days. After that the cache
                // read in init comes back empty and the text is fetched again.
                cache.put("agreement", xxx, 24 * 60 * 60 * 10);
                loadContent(xxx);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons set agreed explicitly before finishing, so the result is true only after
        // agree. The toolbar back button reports the initial false.
        switch (v.getId()) {
            case R.id.id_btn_agree:
                agreed = true;
                finish();
                break;
            case R.id.id_btn_disagree:
                agreed = false;
                finish();
                break;
            default:
                break;
        }
    }
}
