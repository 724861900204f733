/*
 * Screen that shows a web page under a toolbar with a back button and a title chosen by the launch
 * type. newIntent packs the type and url extras, and init reads them back. init then either loads
 * the url directly or, for the guide and FAQ types with no url, asks AgreementPresenter for ad
 * data; the first entry's content becomes the page url in onAdsLoaded. loadPage binds the WebView
 * and progress bar and wires their clients, and onDestroy tears the WebView down.
 */
package com.fendatix.didibaba.activity.web;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.AgreementPresenter;
import com.fendatix.didibaba.view.AdListView;
import com.google.gson.Gson;

import java.util.HashMap;

public class BaseWebActivity extends DkBaseActivity implements AdListView {

  public static final String USING_GUIDE = "USING_GUIDE";
  public static final String TYPE_FAQ = "TYPE_FAQ";
  public static final String TYPE_COMMON = "TYPE_COMMON";
  private WebView webView;
  private ProgressBar progressBar;

  public static Intent newIntent(String type, String url) {
    Intent intent = new Intent(App.getCoreApplication(), BaseWebActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("url", url);
    return intent;
  }

  /**
   * Wraps the ad type as JSON before handing it to URLHelper.getAdPic, so type 4 becomes
   * {"type":4}; the returned map is what init passes to the presenter.
   */
  private HashMap<String, Object> buildAdRequest(int type) {
    HashMap<String, Object> data = new HashMap<>();
    data.put("type", type);
    return URLHelper.getAdPic(new Gson().toJson(data));
  }

  void onBackClick(View v) {
    finish();
  }

  /**
   * Looks the views up again on each call and stores them in fields, which the progress callback
   * and onDestroy rely on.
   */
  private void loadPage(final String url) {
    progressBar = (ProgressBar) findViewById(R.id.id_progress_bar);
    webView = (WebView) findViewById(R.id.id_web_view);
    webView.loadUrl(url);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden; intermediate values only advance it.
        if (newProgress == 100) {
          progressBar.setVisibility(View.GONE);
        } else {
          progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
      }
    });

    // setMixedContentMode exists only from Lollipop on, and compatibility mode lets a secure page
    // load some insecure subresources.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling aborts the load on any certificate error instead of proceeding.
        handler.cancel();
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Log.e(TAG, "url:" + url);
        // Loading the new URL here and returning true keeps navigation inside this WebView rather
        // than handing it to another app.
        view.loadUrl(request.getUrl().toString());
        return true;//如果为true,webveiw不处理url； 如果为false，webveiw处理url

      }
    });
  }

  protected AgreementPresenter newPresenter() {
    return new AgreementPresenter();
  }

  /**
   * 广告数据初始化
   */
  @Override
  public void onAdsLoaded(CommonListDataModel<Object, AdModel> ads) {
    if (ads == null || ads.list == null || ads.list.size() == 0)
      return;
    loadPage(ads.list.get(0).content);
  }

  /**
   * 创建presenter
   *
   * @return BasePresenter
   */
  @Override
  protected BasePresenter createPresenter() {
    return newPresenter();
  }

  /**
   * 请在此方法中 使用{@link R.layout} 返回资源文件的id
   *
   * @return 资源文件id
   */
  @Override
  protected int getLayoutId() {
    return R.layout.activity_base_web_layout;
  }

  /**
   * 初始化组件
   *
   * @param savedInstanceState savedInstanceState
   */
  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    String type = getIntent().getStringExtra("type");
    String url = getIntent().getStringExtra("url");
    AppCompatImageView id_toolbar_left = (AppCompatImageView) findViewById(R.id.id_toolbar_left);
    id_toolbar_left.setOnClickListener(BackClickListener.create(this));

    AppCompatTextView id_toolbar_title = (AppCompatTextView) findViewById(R.id.id_toolbar_title);
    // date holds the ad type passed to buildAdRequest, 4 for the guide and 6 for FAQ; -1 marks
    // types with no remote content.
    int date = -1;
    if (type.equals(USING_GUIDE)) {
      date = 4;
      id_toolbar_title.setText(getStringResource(R.string.user_guidance));
    } else if (type.equals(TYPE_FAQ)) {
      date = 6;
      id_toolbar_title.setText("常见问题");
    } else {
      id_toolbar_title.setText("");
    }

    // Only an empty url with a known type goes through the presenter; every other case, including
    // TYPE_COMMON with an empty url, calls loadPage with url as given.
    if (TextUtils.isEmpty(url) && date != -1) {
      ((AgreementPresenter) presenter).loadAgreement(buildAdRequest(date));
    } else {
      loadPage(url);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    try {
      // The null check covers the ad path, where loadPage may not have run yet; clearing the field
      // afterwards stops later code from reaching a destroyed WebView.
      if (webView != null) {
        webView.removeAllViews();
        webView.destroy();
        webView = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
