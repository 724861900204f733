/*
 * Shows a dialog-style activity with a rotating ad banner built from an ad list passed in its
 * Intent, plus a close image that finishes it. newIntent stores the list under the key "common",
 * and init reads it back with the same key. init then collects each ad's picUrl and starts the
 * banner only when the list has entries.
 */
package com.fendatix.didibaba.activity.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.model.AdModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.widget.RoundAngleImageView;
import com.fendatix.base.widget.banner.MyBanner;
import com.fendatix.base.widget.banner.loader.ImageLoader;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.common.utils.android.ImageLoaderUtil;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;

import java.util.ArrayList;
import java.util.List;

public class AdSmallDialogActivity extends DkBaseActivity {


    private MyBanner banner;
    private CommonListDataModel<Object,AdModel> adData;

    /**
     * The key must match the one init reads. The model travels as a Serializable extra, and init
     * casts it back from getSerializableExtra.
     */
    public static Intent newIntent(CommonListDataModel<Object,AdModel> commonListDataModel) {
        Intent intent = new Intent(App.getCoreApplication(), AdSmallDialogActivity.class);
        intent.putExtra("common",commonListDataModel);

        return intent;
    }


    @Override
    protected BasePresenter createPresenter() {
        // No presenter, so this screen shows only the data it was handed.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_small_dialog;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        adData = (CommonListDataModel<Object, AdModel>) getIntent().getSerializableExtra("common");
        // With a null model, a null list or an empty list, setupBanner is skipped and banner stays
        // null. The close image is still wired below.
        if(adData!=null&&adData.list!=null){
            if(adData.list.size()>0){
                List<String> imageList = new ArrayList<>();
                for(AdModel model : adData.list){
                    imageList.add(model.picUrl);
                }
                setupBanner(imageList);
            }
        }

        findViewById(R.id.id_img_close_ad).setOnClickListener(AdSmallDialogCloseListener.create(this));
    }

    private void setupBanner(List<String> imageList) {
        banner = (MyBanner) findViewById(R.id.banner_dialog);
        banner.setImageLoader(new DialogImageLoader());
        banner.setImages(imageList);
        // Images rotate every 2000 ms, so two ads make a four-second cycle.
        banner.setDelayTime(2000);
        banner.start();
    }




    public class DialogImageLoader extends ImageLoader {
        public void loadImage(Context context, Object path, ImageView imageView) {

        }

        @Override
        public void displayImage(Context context, Object path, View imageView) {
            loadImage(context, path, (ImageView) imageView);
        }

        /**
         * This overload fetches the image through ImageLoaderUtil, casting the path to a String
         * URL.
         */
        @Override
        public void displayImage(Context context, Object path, RoundAngleImageView imageView) {
            ImageLoaderUtil.getInstance(context).displayImage(imageView, (String) path);
        }
    }

    void closeDialog(View view) {
        finish();
    }


}
