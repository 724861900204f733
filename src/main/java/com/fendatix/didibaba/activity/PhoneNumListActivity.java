/*
 * Shows a list of phone numbers passed in through the launching Intent and opens the system dialer
 * for the one tapped. newIntent stores a CommonListDataModel under the "model" extra. init reads
 * it back, takes its list and hands it to PhoneNumAdapter, which renders each entry's name,
 * optional time range and number. A tap goes through onItemClicked to dial, which opens the dialer
 * with a tel: URI and then closes this screen.
 */
package com.fendatix.didibaba.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.PhoneNumModel;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;

import java.util.List;

public class PhoneNumListActivity extends DkBaseActivity {

    private ListView listView;//电话号码列表
    private List<PhoneNumModel> phoneNums;//电话号码数据

    /**
     * Built on the application context, so callers need not hold an Activity. The model travels as
     * a Serializable extra, because init reads it back with getSerializableExtra.
     */
    public static Intent newIntent(CommonListDataModel<Object, PhoneNumModel> dataModel) {
        Intent intent = new Intent(App.getCoreApplication(), PhoneNumListActivity.class);
        intent.putExtra("model", dataModel);
        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is needed, since the whole list arrives in the Intent extras.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_num_list_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        listView = (ListView) findViewById(R.id.id_list_view);
        // If the extra is missing, phoneNums stays null and the adapter reports zero rows.
        CommonListDataModel dataModel = (CommonListDataModel) getIntent().getSerializableExtra("model");
        if (dataModel != null) {
            phoneNums = dataModel.list;
        }
        listView.setAdapter(new PhoneNumAdapter(phoneNums));
        listView.setOnItemClickListener(this::onItemClicked);
    }

    /**
     * 电话号码适配器
     */
    private class PhoneNumAdapter extends BaseAdapter {
        private List<PhoneNumModel> phoneNums;

        public PhoneNumAdapter(List<PhoneNumModel> numModels) {
            this.phoneNums = numModels;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows instead of failing.
            return phoneNums == null ? 0 : phoneNums.size();
        }

        @Override
        public Object getItem(int position) {
            return phoneNums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Child views are looked up only when a row is first inflated. Recycled rows carry
            // their ViewHolder in the tag, which spares a findViewById on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(PhoneNumListActivity.this).inflate(R.layout.item_for_phone_num_layout, parent, false);
                holder = new ViewHolder();
                holder.icon = (AppCompatImageView) convertView.findViewById(R.id.id_img_icon);
                holder.tipText = (AppCompatTextView) convertView.findViewById(R.id.id_txt_tip);
                holder.phoneText = (AppCompatTextView) convertView.findViewById(R.id.id_txt_phone_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PhoneNumModel phoneNumModel = phoneNums.get(position);
            if (phoneNumModel != null) {
                // The time range is added only when startTime is non-empty; endTime is not checked
                // on its own. For example, name A, startTime 08:00 and endTime 18:00 give
                // "A(08:00-18:00)".
                if (!TextUtils.isEmpty(phoneNumModel.startTime)) {
                    holder.tipText.setText(phoneNumModel.name + "(" + phoneNumModel.startTime + "-" + phoneNumModel.endTime + ")");
                } else {
                    holder.tipText.setText(phoneNumModel.name);
                }
                holder.phoneText.setText(phoneNumModel.phone);
            }

            return convertView;
        }

        class ViewHolder {
            AppCompatImageView icon;
            AppCompatTextView tipText, phoneText;
        }
    }

    /**
     * item点击事件
     */
    final void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // A position past the end of the list is ignored. A null entry passes an empty number,
        // which dial then ignores.
        if (phoneNums.size() > position) {
            PhoneNumModel numModel = phoneNums.get(position);
            dial(numModel == null ? "" : numModel.phone);
        }
    }

    /**
     * 拨打电话
     */
    private void dial(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call. The screen then finishes, so going back skips this list.
        if (!TextUtils.isEmpty(phoneNum)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }
}
