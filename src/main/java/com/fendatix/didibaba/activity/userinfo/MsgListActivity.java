/*
 * Pages through the user's messages, opens a tapped one in MsgDetailActivity, marks unread ones as
 * read and can delete all messages. Paging follows the shared list base: firstLoad calls loadData,
 * which sends currentPage and pageSize 10 through MessagePresenter, and onMaxPage records the page
 * count. The toolbar's right text view acts as a delete-all button that asks for confirmation
 * first. A confirmed delete goes to the presenter, and onDeleteSuccess empties the inherited
 * adapter locally instead of reloading.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fendatix.base.activity.RxLceeListActivity;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.MsgModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.T;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.adapter.MsgAdapter;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.user.MessagePresenter;
import com.fendatix.didibaba.view.userinfo.MessageView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class MsgListActivity extends RxLceeListActivity implements MessageView {

    private AppCompatTextView deleteAllButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_list_layout;
    }

    public static Intent createIntent() {
        return new Intent(App.getCoreApplication(), MsgListActivity.class);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar();
        firstLoad();
    }

    private void initToolBar() {
        AppCompatImageView leftImage = (AppCompatImageView) findViewById(R.id.id_toolbar_left);
        leftImage.setOnClickListener(this::onBackClick);

        AppCompatTextView txtTitle = (AppCompatTextView) findViewById(R.id.id_toolbar_title);
        txtTitle.setText(getStringResource(R.string.message));
        // The right-hand toolbar view is reused as a text button for deleting all messages.
        deleteAllButton = (AppCompatTextView) findViewById(R.id.id_toolbar_right);
        deleteAllButton.setText(getStringResource(R.string.delete_all));
        deleteAllButton.setOnClickListener(this::onDeleteAllClick);
    }

    private HashMap<String, Object> buildMsgListParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // With currentPage 1 the request holds pageNo 1 and pageSize 10.
        hashMap.put("pageNo", currentPage);
        hashMap.put("pageSize", 10);
        return URLHelper.getMsgList(new Gson().toJson(hashMap));
    }

    @Override
    public void onMaxPage(int maxPage) {
        setMaxPage(maxPage);
    }

    protected MessagePresenter newPresenter() {
        return new MessagePresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void firstLoad() {
        loadData(false);
    }

    @Override
    public SuperAdapter getAdapter(List list) {
        return new MsgAdapter(getViewContext(), list, R.layout.recycler_item_msg_layout);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        HashMap<String, Object> params = buildMsgListParams();
        ((MessagePresenter) presenter).loadMessages(pullToRefresh, params);
    }

    @Override
    public void onItemClick(View itemView, int viewType, int position) {
        super.onItemClick(itemView, viewType, position);
        // The tapped item is read from the adapter by position; if it is null, nothing happens.
        MsgModel model = (MsgModel) adapter.getItem(position);
        if (null != model) {
            // The detail screen opens for every tapped message, read or not; the read update below
            // only follows for unread ones.
            startActivity(MsgDetailActivity.createIntentFor(model));
            // Status "0" counts as unread, and any other value skips the update. status must not
            // be null, since equals is called on it.
            if(model.status.equals("0")){
                List<MsgModel> data = adapter.getList();
                // Checks that the tapped model is still in the adapter's list before the entry at
                // position is changed.
                if(null != data && data.contains(model)){
                    MsgModel msg = data.get(position);
                    // Status is set to "1" and written back through adapter.set, so the list holds
                    // the read state without a reload. readMessage then reports the id to the
                    // server.
                    msg.status = "1";
                    adapter.set(position,msg);
                    ((MessagePresenter) presenter).readMessage(buildReadMsgParams(Long.valueOf(model.id)));
                }
            }
        }
    }

    private HashMap<String, Object> buildReadMsgParams(long id) {
        HashMap<String, Object> params = new HashMap<>();
        // The id is sent under "messageId" in the JSON body.
        params.put("messageId", id);
        return URLHelper.readMsg(new Gson().toJson(params));
    }

    @Override
    public int getEmptyImage() {
        return R.mipmap.icon_no_news;
    }

    @Override
    public String getEmptyMessage() {
        return getStringResource(R.string.have_no_message);
    }

    final void onBackClick(View view) {
        finish();
    }

    void onDeleteAllClick(View view) {
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        new MaterialDialog.Builder(MsgListActivity.this)
                .title(getStringResource(R.string.prompt))
                .content(getStringResource(R.string.delete_all_message_content))
                .positiveText(getStringResource(R.string.sure))
                .negativeText(getStringResource(R.string.cancel))
                .onPositive(this::onConfirmDelete)
                .build()
                .show();
    }

    final void onConfirmDelete(MaterialDialog dlg, DialogAction which) {
        // With no adapter or an empty list, a toast says there are no messages and no delete
        // request is sent.
        if (null == adapter || null == adapter.getList() || adapter.getList().size() == 0) {
            T.showShort(MsgListActivity.this, getStringResource(R.string.have_no_message));
            return;
        }

        ((MessagePresenter) presenter).deleteAllMessages(buildDeleteParams());
    }

    private HashMap<String, Object> buildDeleteParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The delete-all request body is an empty JSON object.
        return URLHelper.deleteMsg(new Gson().toJson(hashMap));
    }

    @Override
    public void onDeleteSuccess(CommonDataModel model) {
        // Only the local list is cleared; nothing is reloaded from the server.
        adapter.clear();
    }

}
