/*
 * Shows one message's title and content, taken from the MsgModel passed in the launching intent
 * under the "model" key. createIntentFor is the way to attach that extra. A launch through
 * createIntent alone has no message, so both text views keep whatever the layout gives them. This
 * screen creates no presenter.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.model.MsgModel;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;

public class MsgDetailActivity extends DkBaseActivity {

    private TextView titleView;
    private TextView contentView;
    private MsgModel msg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_detail;
    }

    public static Intent createIntent() {
        return new Intent(App.getCoreApplication(), MsgDetailActivity.class);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public static Intent createIntentFor(MsgModel model){
        Intent intent = createIntent();
        // The extra is stored under "model", the same key init reads back with
        // getSerializableExtra.
        intent.putExtra("model",model);
        return intent;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // This must run before bindViews, which reads msg; msg is null when the intent carries no
        // "model" extra.
        msg = (MsgModel) getIntent().getSerializableExtra("model");
        bindViews();
        initToolBar();
    }

    void onBackClick(View view) {
        finish();
    }

    private void initToolBar() {
        AppCompatImageView leftImage = (AppCompatImageView) findViewById(R.id.id_toolbar_left);
        leftImage.setOnClickListener(this::onBackClick);

        AppCompatTextView txtTitle = (AppCompatTextView) findViewById(R.id.id_toolbar_title);
        txtTitle.setText("消息详情");
    }

    private void bindViews() {
        titleView = (TextView)findViewById(R.id.id_txt_msg_title);
        contentView = (TextView)findViewById(R.id.id_txt_msg_detail);
        // The null check covers launches made through createIntent without a model.
        if(null != msg){
            titleView.setText(msg.title);
            contentView.setText(msg.content);
        }
    }

}
