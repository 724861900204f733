/*
 * Shows an about page: the toolbar back arrow closes it, the version handed in by the launching
 * intent is shown with a prefix, and a presenter request fetches ad content whose first item's
 * text fills the profile view. newIntent stores the version under the "version" extra, and init
 * reads it back by that same key. init binds both text views before it starts the presenter
 * request, and onAdLoaded writes into profileText, so the callback depends on init having run.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.user.AgreementPresenter;
import com.fendatix.didibaba.view.userinfo.AboutUsView;
import com.google.gson.Gson;

import java.util.HashMap;

public class AboutUsActivity extends DkBaseActivity implements AboutUsView {

    private AppCompatTextView versionText;
    private AppCompatTextView profileText;

    public static Intent newIntent(String version) {
        Intent result = new Intent(App.getCoreApplication(), AboutUsActivity.class);
        result.putExtra("version", version);
        return result;
    }

    /**
     * Wraps the ad type in a one-key map, turns it into JSON with Gson and hands the JSON to
     * URLHelper.getAdPic, whose returned map becomes the request parameters; init calls this with
     * type 3.
     */
    private HashMap<String, Object> requestAdPic(int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        String json = new Gson().toJson(map);
        return URLHelper.getAdPic(json);
    }

    private void onBackClick(View view) {
        finish();
    }

    protected AgreementPresenter newPresenter() {
        return new AgreementPresenter();
    }

    @Override
    public void onAdLoaded(CommonListDataModel<Object, AdModel> models) {
        // Each link of the chain is checked, so a null result, a null or empty list, or a null
        // first element leaves the profile text unchanged. Only the first element is read, and
        // empty content is skipped as well.
        if (models != null && models.list != null && !models.list.isEmpty() && models.list.get(0) != null) {
            if (!TextUtils.isEmpty(models.list.get(0).content)) {
                profileText.setText(models.list.get(0).content);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ((AppCompatImageView) findViewById(R.id.id_toolbar_left)).setOnClickListener(AboutUsBackListener.create(this));
        ((AppCompatTextView) findViewById(R.id.id_toolbar_title)).setText(getStringResource(R.string.about_us));

        versionText = (AppCompatTextView) findViewById(R.id.id_txt_version);
        profileText = (AppCompatTextView) findViewById(R.id.id_txt_profile);
        String version = getIntent().getStringExtra("version");
        // A missing or empty extra writes nothing, so the layout's own text stays in place.
        if(!TextUtils.isEmpty(version)) {
            versionText.setText("版本号v" + version);
        }

        ((AgreementPresenter) presenter).loadAgreement(requestAdPic(3));

    }

    /**
     * Holds the activity so the toolbar click can reach the private onBackClick, which finishes
     * the screen.
     */
    static class AboutUsBackListener implements View.OnClickListener {
        private final AboutUsActivity activity;

        private AboutUsBackListener(AboutUsActivity activity){
            this.activity = activity;
        }

        public static AboutUsBackListener create(AboutUsActivity activity){
            return new AboutUsBackListener(activity);
        }

        @Override
        public void onClick(View v) {
            activity.onBackClick(v);
        }
    }
}
