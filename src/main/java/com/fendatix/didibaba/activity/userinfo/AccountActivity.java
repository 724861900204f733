/*
 * Runs the account screen. It shows the balance passed in by the intent, lets the user pick a
 * recharge tier or type a free amount, switches between WeChat and Alipay, and starts PayActivity
 * for a result; it also sends deposit-return requests through DepositPresenter. init reads the
 * extras, then initViews binds the views and asks the presenter for the tier list.
 * onCouponListLoaded or onCouponLoadFailed then builds the radio options, while onRadioChecked and
 * the text watcher keep realMoneyText current from couponList. The mode field is set by the
 * deposit request builders and read in onDepositResult, which uses it to choose the follow-up
 * dialog. Small static listener classes forward clicks to activity methods or simply dismiss a
 * dialog.
 */
package com.fendatix.didibaba.activity.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.CommonListDataModel;
import com.fendatix.base.model.CouponMoneyModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.DensityUtils;
import com.fendatix.base.support.utils.T;
import com.fendatix.base.widget.CustomRadioGroup;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.activity.failure.FailureActivity;
import com.fendatix.didibaba.activity.pay.PayActivity;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.user.DepositPresenter;
import com.fendatix.didibaba.view.userinfo.AccountView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class AccountActivity extends DkBaseActivity implements View.OnClickListener, AccountView {

    /**
     * Option colours: dark gray for titles and the last option's subtitle, medium gray for tier
     * subtitles, orange for a checked title and the checked "other" subtitle, amber for a checked
     * tier subtitle.
     */
    private static final int colorDarkGray = Color.parseColor("#5D5D5D");
    private static final int colorMediumGray = Color.parseColor("#909090");
    private static final int colorOrange = Color.parseColor("#F59A05");
    private static final int colorAmber = Color.parseColor("#FFB235");
    /**
     * Cell size is converted from dp once, through the application context, when the class loads;
     * showCouponOptions divides the usable screen width by itemWidth to get the column count.
     */
    private static final int itemWidth = DensityUtils.dp2px(App.getCoreApplication(), 73);
    private static final int itemHeight = DensityUtils.dp2px(App.getCoreApplication(), 55);

    private ScrollView rootScrollView;
    private AppCompatTextView moneyText;
    private AppCompatEditText moneyEdit;
    private View moneyView;
    private View weChatPayView;
    private View aliPayView;
    private AppCompatImageView weChatCheckIcon;
    private AppCompatImageView aliPayCheckIcon;
    private AppCompatButton chargeButton;
    private CustomRadioGroup moneyRadioGroup;
    private AppCompatTextView realMoneyText;

    /**
     * Starts as WxPay. onChargeSubmit maps WxPay to request code 2 and pay type 2, and AliPay to 1
     * and 1.
     */
    private PayChannel payChannel = PayChannel.WxPay;

    private String telephone;
    /**
     * Recharge tiers from the server; null until a load succeeds. addBonus finds the highest tier
     * reached only when the list is in ascending pay order.
     */
    private List<CouponMoneyModel> couponList;
    /**
     * Index of the checked tier, or -1 when the "other" option is checked, nothing is checked, or
     * the tag is outside the list; onChargeSubmit reads the tier's pay through it.
     */
    private int selectedIndex = -1;

    /**
     * Set to 1 by requestReturnDeposit and 0 by requestKeepDeposit before each deposit request;
     * onDepositResult branches on it, so it reflects whichever request was built last.
     */
    private int mode = 1;

    /**
     * money is shown as the balance, margin is parsed in init to decide whether the deposit-return
     * action appears, userType also gates that action, and tel is the number dialServicePhone
     * opens.
     */
    public static Intent newIntent(String money, int userType, String margin, String tel) {
        Intent result = new Intent(App.getCoreApplication(), AccountActivity.class);
        result.putExtra("money", money);
        result.putExtra("margin", margin);
        result.putExtra("userType", userType);
        result.putExtra("tel", tel);
        return result;
    }

    /**
     * The double is concatenated as is, so showRealMoney(0) displays "0.0元" and 120 displays
     * "120.0元".
     */
    private void showRealMoney(double money) {
        realMoneyText.setText(money + "元");
    }

    /**
     * Reached from the toolbar right text; requestReturnDeposit sets mode to 1 as it builds the
     * parameters.
     */
    void onDepositReturnClick(View view) {
        ((DepositPresenter) presenter).returnDeposit(requestReturnDeposit());
    }

    /**
     * Gives each dialog the rounded white background and a 250dp width with content height; every
     * dialog here calls it before show.
     */
    private void styleDialog(MaterialDialog dialog) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_white_ten));
        params.width = DensityUtils.dp2px(this, 250);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Each option container holds the radio button at child 0, the title at 1 and the subtitle at
     * 2, as built in showCouponOptions. The "other" option shows the edit box and resets the total
     * to 0. A tier option hides the edit box and shows pay plus give: pay 100 and give 20 displays
     * "120.0元".
     */
    final void onRadioChecked(CustomRadioGroup group, int checkedId) {
        resetRadioColors();
        RadioButton button = (RadioButton) moneyRadioGroup.findViewById(checkedId);
        FrameLayout container = (FrameLayout) button.getParent();
        ((TextView) container.getChildAt(1)).setTextColor(colorOrange);
        TextView subTitle = ((TextView) container.getChildAt(2));
        // The free-amount option is found by its subtitle text, so the label set in
        // showCouponOptions and this string must stay the same.
        if (subTitle.getText().equals("金额")) {
            selectedIndex = -1;
            subTitle.setTextColor(colorOrange);
            moneyEdit.setVisibility(View.VISIBLE);
            showRealMoney(0);
        } else {
            // Clearing the text fires afterTextChanged, which shows 0; the tier total written
            // below then replaces it, so this must come before showRealMoney.
            moneyEdit.setText("");
            moneyEdit.setVisibility(View.GONE);
            subTitle.setTextColor(colorAmber);
            // The tag is the loop index from showCouponOptions; an index not below the list size
            // falls to the else branch with -1.
            int index = (Integer) container.getTag();
            if (couponList != null && couponList.size() > index) {
                selectedIndex = index;
                double pay = couponList.get(index).pay;
                double give = couponList.get(index).give;
                showRealMoney(give + pay);
            } else {
                selectedIndex = -1;
            }
        }
    }

    /**
     * Used in mode 1 when the result is null or not successful, showing the server message, or
     * null when there is no result. The id_not_return_deposit button opens the dialer through
     * dialServicePhone; id_return_deposit only dismisses.
     */
    private void showReturnSuccessDialog(String msg) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_return_success_layout, null);
        AppCompatTextView messageText = (AppCompatTextView) dialogView.findViewById(R.id.id_txt_dialog_message);
        messageText.setText(msg);
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(dialogView, false)
                .build();
        styleDialog(dialog);
        dialog.show();

        dialogView.findViewById(R.id.id_not_return_deposit).setOnClickListener(AccountDialogSecondActionListener.create(this, dialog));
        dialogView.findViewById(R.id.id_return_deposit).setOnClickListener(AccountDialogViewClickListener.create(dialog));
    }

    // Adds the bonus of the highest tier whose pay amount is reached.
    private double addBonus(double money) {
        if (couponList == null || couponList.size() == 0) return money;

        // Stays -1 when money is below the first tier's pay, and then no bonus is added.
        int index = -1;
        // Compares adjacent pairs and keeps i where pay[i] <= money < pay[i+1]. With tiers 50/5
        // and 100/20, money 80 gives index 0 and returns 85.
        for (int i = 0; i < couponList.size() - 1; i++) {
            if (money >= couponList.get(i).pay && money < couponList.get(i + 1).pay) {
                index = i;
            }
        }

        // The loop stops before the last element, so amounts at or above the top tier are handled
        // here: money 150 gives index 1 and returns 170.
        if (money >= couponList.get(couponList.size() - 1).pay) {
            index = couponList.size() - 1;
        }

        if (index != -1) {
            money += couponList.get(index).give;
        }

        return money;
    }

    /**
     * Both pay rows hold a check icon with the same id, id_img_right, so each icon is looked up
     * inside its own row. The last bound view is used before the tier list is requested.
     */
    private void initViews() {
        rootScrollView = (ScrollView) findViewById(R.id.id_root_scroll_view);

        moneyText = (AppCompatTextView) findViewById(R.id.id_txt_money);
        moneyEdit = (AppCompatEditText) findViewById(R.id.id_edit_money);
        moneyView = findViewById(R.id.id_view_money);
        moneyView.setOnClickListener(this);

        weChatPayView = findViewById(R.id.id_view_we_chat_pay);
        weChatPayView.setOnClickListener(this);
        weChatCheckIcon = (AppCompatImageView) weChatPayView.findViewById(R.id.id_img_right);
        aliPayView = findViewById(R.id.id_view_ali_pay);
        aliPayView.setOnClickListener(this);
        aliPayCheckIcon = (AppCompatImageView) aliPayView.findViewById(R.id.id_img_right);

        chargeButton = (AppCompatButton) findViewById(R.id.id_btn_charge);
        chargeButton.setOnClickListener(this);

        moneyRadioGroup = (CustomRadioGroup) findViewById(R.id.id_radio_group_money);
        realMoneyText = (AppCompatTextView) findViewById(R.id.id_txt_real_money);

        ((DepositPresenter) presenter).loadMoneyList(requestMoneyList());

        // Recomputes the displayed total on each edit of the free amount.
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Empty or unparsable text, such as "." or "abc", shows 0 instead of throwing;
                // valid input such as "80" shows "85.0元" with the tiers 50/5 and 100/20.
                if (TextUtils.isEmpty(content)) {
                    showRealMoney(0);
                    return;
                }
                Double money;
                try {
                    money = Double.valueOf(content);
                } catch (NumberFormatException e) {
                    showRealMoney(0);
                    return;
                }
                showRealMoney(addBonus(money));
            }
        });
        // Each layout pass calls scrollToKeyboard, so the view keeps scrolling while the keyboard
        // is up.
        moneyEdit.getViewTreeObserver().addOnGlobalLayoutListener(AccountLayoutListener.create(this));
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The check icons and the charge button label follow the chosen channel; selectAliPay mirrors
     * this.
     */
    private void selectWeChatPay() {
        payChannel = PayChannel.WxPay;
        aliPayCheckIcon.setVisibility(View.GONE);
        weChatCheckIcon.setVisibility(View.VISIBLE);
        setChargeButtonText(getStringResource(R.string.charge_by_wechat));
    }

    private void selectAliPay() {
        payChannel = PayChannel.AliPay;
        aliPayCheckIcon.setVisibility(View.VISIBLE);
        weChatCheckIcon.setVisibility(View.GONE);
        setChargeButtonText(getStringResource(R.string.charge_by_alipay));
    }

    /**
     * A visible edit box means a free amount. It must be non-empty, numeric, above 0 and at most
     * 10000, and each failure shows its own toast and stops. Otherwise the chosen tier's pay is
     * used. PayActivity receives only this amount, not the bonus shown in realMoneyText.
     */
    private void onChargeSubmit() {
        String money = "";

        if (moneyEdit.getVisibility() == View.VISIBLE) {
            money = moneyEdit.getText().toString();
            if (TextUtils.isEmpty(money)) {
                T.showShort(this, getStringResource(R.string.input_money_empty_tip));
                return;
            }

            double m = 0;
            try {
                m = Double.valueOf(money);
            } catch (Exception e) {
                T.showShort(this, getStringResource(R.string.input_valid_money_tip));
                return;
            }

            if (m <= 0) {
                T.showShort(this, getStringResource(R.string.input_money_down_limit));
                return;
            }
            if (m > 10000) {
                T.showShort(this, getStringResource(R.string.input_money_up_limit));
                return;
            }
        } else {
            try {
                // Appending the double to "" gives text such as "100.0". With selectedIndex -1 or
                // a null list the exception is caught, money stays empty, and the empty check
                // below stops the submit.
                money += couponList.get(selectedIndex).pay;
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(money)) {
                T.showShort(this, getStringResource(R.string.input_money_empty_tip));
                return;
            }
        }

        // The request codes 2 and 1 are the ones onActivityResult accepts.
        if (payChannel == PayChannel.WxPay) {
            startActivityForResult(PayActivity.newIntent(Double.valueOf(money), 2, 1, -1L, -1L), 2);
        } else {
            startActivityForResult(PayActivity.newIntent(Double.valueOf(money), 1, 1, -1L, -1L), 1);
        }
    }

    private void setChargeButtonText(String content) {
        chargeButton.setText(content);
    }

    protected DepositPresenter newPresenter() {
        return new DepositPresenter();
    }

    /**
     * In mode 1, failure shows showReturnSuccessDialog with the server message and success shows
     * showReturnDepositDialog. In mode 0, failure shows the failure dialog and success shows the
     * success dialog. Any other mode value shows nothing.
     */
    @Override
    public void onDepositResult(CommonDataModel result) {
        if (mode == 1) {
            if (result == null || result.success == false) {
                showReturnSuccessDialog(result == null ? null : result.message);
            } else {
                showReturnDepositDialog();
            }
        } else if (mode == 0) {
            if (result == null || result.success == false) {
                showReturnDepositFailureDialog();
            } else {
                showReturnDepositSuccessDialog();
            }
        }
    }

    /**
     * The "not return" button only dismisses; the "return" button calls confirmReturnDeposit.
     */
    private void showReturnDepositDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_return_deposit_layout, null);
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(dialogView, false)
                .build();
        styleDialog(dialog);
        dialog.show();

        dialogView.findViewById(R.id.id_not_return_deposit).setOnClickListener(AccountDialogClickListener.create(dialog));
        dialogView.findViewById(R.id.id_return_deposit).setOnClickListener(AccountDialogActionListener.create(this, dialog));
    }

    /**
     * requestKeepDeposit switches mode to 0, so the answer to this request is handled by the
     * second branch of onDepositResult.
     */
    final void confirmReturnDeposit(MaterialDialog dialog, View view) {
        ((DepositPresenter) presenter).returnDeposit(requestKeepDeposit());
        dialog.dismiss();
    }

    private void showReturnDepositSuccessDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_return_deposit_success_layout, null);
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(dialogView, false)
                .build();
        styleDialog(dialog);
        dialog.show();

        dialogView.findViewById(R.id.id_know).setOnClickListener(AccountDialogTapListener.create(dialog));
    }

    /**
     * This and the listener classes below each hold only what one button needs, a dialog and
     * sometimes the activity, and forward the click.
     */
    static class AccountDialogTapListener implements View.OnClickListener {
        private final MaterialDialog dialog;

        private AccountDialogTapListener(MaterialDialog dialog){
            this.dialog = dialog;
        }

        public static AccountDialogTapListener create(MaterialDialog dialog){
            return new AccountDialogTapListener(dialog);
        }

        @Override
        public void onClick(View v) {
            AccountActivity.dismissSuccessDialog(dialog, v);
        }
    }

    static class AccountDialogSecondActionListener implements View.OnClickListener {
        private final AccountActivity activity;
        private final MaterialDialog dialog;

        private AccountDialogSecondActionListener(AccountActivity activity, MaterialDialog dialog){
            this.activity = activity;
            this.dialog = dialog;
        }

        public static AccountDialogSecondActionListener create(AccountActivity activity, MaterialDialog dialog){
            return new AccountDialogSecondActionListener(activity, dialog);
        }

        @Override
        public void onClick(View v) {
            activity.dialServicePhone(dialog, v);
        }
    }

    static class AccountDialogClickListener implements View.OnClickListener {
        private final MaterialDialog dialog;

        private AccountDialogClickListener(MaterialDialog dialog){
            this.dialog = dialog;
        }

        public static AccountDialogClickListener create(MaterialDialog dialog){
            return new AccountDialogClickListener(dialog);
        }

        @Override
        public void onClick(View v) {
            AccountActivity.dismissNotReturnDialog(dialog, v);
        }
    }

    private void showReturnDepositFailureDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_return_deposit_failure_layout, null);
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .customView(dialogView, false)
                .build();
        styleDialog(dialog);
        dialog.show();

        dialogView.findViewById(R.id.id_know).setOnClickListener(DepositReturnFailureListener.create(dialog));
    }

    /**
     * models is dereferenced without a null check. A null list leaves couponList null, and
     * showCouponOptions then falls back to free entry.
     */
    @Override
    public void onCouponListLoaded(CommonListDataModel<Object, CouponMoneyModel> models) {
        couponList = models.list;
        showCouponOptions();
    }

    @Override
    public void onCouponLoadFailed(Throwable error) {
        showCouponOptions();
    }

    private void resetRadioColors() {
        int childCount = moneyRadioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            FrameLayout container = (FrameLayout) moneyRadioGroup.getChildAt(i);
            ((TextView) container.getChildAt(1)).setTextColor(colorDarkGray);
            TextView subTitle = (TextView) container.getChildAt(2);
            // The last child is the "other" option, whose subtitle uses the same dark gray as its
            // title.
            if (i == childCount - 1) {
                subTitle.setTextColor(colorDarkGray);
            } else {
                subTitle.setTextColor(colorMediumGray);
            }
        }
    }

    // Builds one option per recharge tier plus a trailing "other amount" option.
    private void showCouponOptions() {
        if (couponList == null || couponList.size() == 0) {
            moneyEdit.setVisibility(View.VISIBLE);
            return;
        }
        moneyEdit.setVisibility(View.GONE);
        int length = couponList.size();

        // With a 1080px screen and density 3: offset is 90, itemWidth 219, columnSize 990/219 = 4,
        // and margin (990 - 876)/3 = 38. The gaps spread the leftover width between columns, and a
        // single column keeps the 10dp default.
        int paddings = DensityUtils.dp2px(this, 15);
        int offset = paddings * 2;
        int columnSize = (mScreenWidth - offset) / itemWidth;
        int margin = DensityUtils.dp2px(this, 10);
        if (columnSize > 1) {
            margin = (mScreenWidth - offset - itemWidth * columnSize) / (columnSize - 1);
        }

        // Runs length + 1 times; the extra index equal to length is the "other" option. The tag is
        // read back in onRadioChecked.
        for (int i = 0; i < length + 1; i++) {
            FrameLayout container = new FrameLayout(this);
            container.setTag(i);
            RadioButton checkBox = new RadioButton(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            // Only items that do not start a row, where i % columnSize is not 0, get the left gap;
            // each item gets a 5dp top margin.
            if (i % columnSize != 0) {
                params.setMargins(margin, DensityUtils.dp2px(this, 5), 0, 0);
            } else {
                params.setMargins(0, DensityUtils.dp2px(this, 5), 0, 0);
            }
            checkBox.setLayoutParams(params);
            checkBox.setButtonDrawable(null);
            checkBox.setBackgroundResource(R.drawable.selector_for_evaluate_cb);

            TextView title = new TextView(this);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setTextColor(colorDarkGray);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int topMargin = DensityUtils.dp2px(this, 10);
            if (i == length) {
                title.setText("其他");
                if (i % columnSize != 0) {
                    // The "other" title sits 5+8dp down, while tier titles sit 5+10dp down.
                    params.setMargins(margin, DensityUtils.dp2px(this, 5) + DensityUtils.dp2px(this, 8), 0, 0);
                } else {
                    params.setMargins(0, DensityUtils.dp2px(this, 5) + DensityUtils.dp2px(this, 8), 0, 0);
                }
            } else {
                double pay = couponList.get(i).pay;
                // Whole amounts drop the decimal: 100.0 shows "100元" and 99.5 shows "99.5元".
                int payInt = (int) pay;
                if (pay == payInt) {
                    title.setText(payInt + "元");
                } else {
                    title.setText(pay + "元");
                }
                if (i % columnSize != 0) {
                    params.setMargins(margin, DensityUtils.dp2px(this, 5) + topMargin, 0, 0);
                } else {
                    params.setMargins(0, DensityUtils.dp2px(this, 5) + topMargin, 0, 0);
                }
            }
            title.setGravity(Gravity.CENTER);
            title.setLayoutParams(params);

            TextView subTitle = new TextView(this);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            topMargin = DensityUtils.dp2px(this, 32);
            if (i == length) {
                subTitle.setTextColor(colorDarkGray);
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // This label is how onRadioChecked recognises the free-amount option.
                subTitle.setText("金额");
                if (i % columnSize != 0) {
                    params.setMargins(margin, DensityUtils.dp2px(this, 5) + DensityUtils.dp2px(this, 28), 0, 0);
                } else {
                    params.setMargins(0, DensityUtils.dp2px(this, 5) + DensityUtils.dp2px(this, 28), 0, 0);
                }
            } else {
                if (i % columnSize != 0) {
                    params.setMargins(margin, DensityUtils.dp2px(this, 5) + topMargin, 0, 0);
                } else {
                    params.setMargins(0, DensityUtils.dp2px(this, 5) + topMargin, 0, 0);
                }
                subTitle.setTextColor(colorMediumGray);
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                double pay = couponList.get(i).pay;
                int payInt = (int) pay;
                double give = couponList.get(i).give;
                int giveInt = (int) give;
                // The subtitle reads "满{pay}送{give}", trimming each number on its own: pay 100.0
                // and give 20.5 gives "满100送20.5".
                if (pay == payInt) {
                    if (give == giveInt) {
                        subTitle.setText("满" + payInt + "送" + giveInt);
                    } else {
                        subTitle.setText("满" + payInt + "送" + give);
                    }
                } else {
                    if (give == giveInt) {
                        subTitle.setText("满" + pay + "送" + giveInt);
                    } else {
                        subTitle.setText("满" + pay + "送" + give);
                    }
                }
            }
            subTitle.setGravity(Gravity.CENTER);
            subTitle.setLayoutParams(params);

            // The order of addition fixes the child indices 0, 1 and 2 that onRadioChecked and
            // resetRadioColors read.
            container.addView(checkBox);
            container.addView(title);
            container.addView(subTitle);

            moneyRadioGroup.addView(container);
        }

        // Registered after all options exist, so the listener only sees finished containers.
        moneyRadioGroup.setOnCheckedChangeListener(AccountCheckedChangeListener.create(this));
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A missing extra gives -1, which never passes the userType check below.
        int userType = getIntent().getIntExtra("userType", -1);

        ((AppCompatImageView) findViewById(R.id.id_toolbar_left)).setOnClickListener(AccountBackListener.create(this));
        ((AppCompatTextView) findViewById(R.id.id_toolbar_title)).setText("我的账户");

        String margin = getIntent().getStringExtra("margin");
        double m = 0;
        // An empty or unparsable margin leaves m at 0, which hides the deposit-return action.
        if (!TextUtils.isEmpty(margin)) {
            try {
                m = Double.valueOf(margin);
            } catch (Exception e) {
            }
        }
        if (userType == 0 && m > 0) {
            AppCompatTextView rightMenu = (AppCompatTextView) findViewById(R.id.id_toolbar_right);
            rightMenu.setText(getStringResource(R.string.deposit_return));
            rightMenu.setOnClickListener(AccountViewClickListener.create(this));
        }

        // Must come before moneyText is used below, because initViews binds it.
        initViews();

        String money = getIntent().getStringExtra("money");
        // A missing balance displays "¥0"; otherwise the text is shown exactly as passed in.
        moneyText.setText(TextUtils.isEmpty(money) ? "¥0" : "¥" + money);
        telephone = getIntent().getStringExtra("tel");
    }

    static class AccountDialogActionListener implements View.OnClickListener {
        private final AccountActivity activity;
        private final MaterialDialog dialog;

        private AccountDialogActionListener(AccountActivity activity, MaterialDialog dialog){
            this.activity = activity;
            this.dialog = dialog;
        }

        public static AccountDialogActionListener create(AccountActivity activity, MaterialDialog dialog){
            return new AccountDialogActionListener(activity, dialog);
        }

        @Override
        public void onClick(View v) {
            activity.confirmReturnDeposit(dialog, v);
        }
    }

    /**
     * Opens the dialer, without calling, when a number was passed in; the dialog is dismissed
     * either way.
     */
    final void dialServicePhone(MaterialDialog dialog, View view) {
        if (!TextUtils.isEmpty(telephone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        dialog.dismiss();
    }

    static class AccountDialogViewClickListener implements View.OnClickListener {
        private final MaterialDialog dialog;

        private AccountDialogViewClickListener(MaterialDialog dialog){
            this.dialog = dialog;
        }

        public static AccountDialogViewClickListener create(MaterialDialog dialog){
            return new AccountDialogViewClickListener(dialog);
        }

        @Override
        public void onClick(View v) {
            AccountActivity.dismissFailureDialog(dialog, v);
        }
    }

    static class AccountViewClickListener implements View.OnClickListener {
        private final AccountActivity activity;

        private AccountViewClickListener(AccountActivity activity){
            this.activity = activity;
        }

        public static AccountViewClickListener create(AccountActivity activity){
            return new AccountViewClickListener(activity);
        }

        @Override
        public void onClick(View v) {
            activity.onDepositReturnClick(v);
        }
    }

    static class DepositReturnFailureListener implements View.OnClickListener {
        private final MaterialDialog dialog;

        private DepositReturnFailureListener(MaterialDialog dialog){
            this.dialog = dialog;
        }

        public static DepositReturnFailureListener create(MaterialDialog dialog){
            return new DepositReturnFailureListener(dialog);
        }

        @Override
        public void onClick(View v) {
            AccountActivity.dismissKeepDepositDialog(dialog, v);
        }
    }

    /**
     * These four static helpers only dismiss the given dialog; the view argument is unused.
     */
    static void dismissFailureDialog(MaterialDialog dialog, View view) {
        dialog.dismiss();
    }

    static void dismissNotReturnDialog(MaterialDialog dialog, View view) {
        dialog.dismiss();
    }

    static void dismissKeepDepositDialog(MaterialDialog dialog, View view) {
        dialog.dismiss();
    }

    static void dismissSuccessDialog(MaterialDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Only the codes from onChargeSubmit are handled, and a null data intent is ignored even on
     * success. RESULT_OK returns "充值成功" to the caller and closes this screen; RESULT_CANCELED
     * opens FailureActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 || requestCode == 2) {
            if (data == null) return;

            if (resultCode == RESULT_OK) {//支付成功
                Log.e(TAG, "pay success");
                Intent intent = new Intent();
                intent.putExtra("pay", "充值成功");
                AccountActivity.this.setResult(RESULT_OK, intent);
                AccountActivity.this.finish();
            } else if (resultCode == RESULT_CANCELED) {//支付失败
                String result = data.getStringExtra("result");
                Log.e(TAG, "pay failure:" + result);
                startActivity(FailureActivity.newIntent());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the views initViews registered with this activity.
        switch (v.getId()) {
            case R.id.id_view_money:
                startActivity(BillingDetailListActivity.createIntent());
                break;
            case R.id.id_view_we_chat_pay:
                selectWeChatPay();
                break;
            case R.id.id_view_ali_pay:
                selectAliPay();
                break;
            case R.id.id_btn_charge:
                onChargeSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_single_txt, menu);
        return true;
    }

    /**
     * The item title is replaced on each selection. Only id_menu_txt sends the return-deposit
     * request, and true is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.setTitle("退还保证金");
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.id_menu_txt:
                ((DepositPresenter) presenter).returnDeposit(requestReturnDeposit());
                break;
            default:
                break;
        }
        return true;
    }

    static class AccountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final AccountActivity activity;

        private AccountLayoutListener(AccountActivity activity){
            this.activity = activity;
        }

        public static AccountLayoutListener create(AccountActivity activity){
            return new AccountLayoutListener(activity);
        }

        @Override
        public void onGlobalLayout() {
            activity.scrollToKeyboard();
        }
    }

    // Scrolls to the bottom while the soft keyboard covers part of the window.
    final void scrollToKeyboard() {
        Rect rect = new Rect();
        moneyEdit.getWindowVisibleDisplayFrame(rect);
        // The root view height minus the bottom of the visible frame is the covered height. With a
        // root height of 1920 and a bottom of 1100, the difference of 820 is over the 200px
        // threshold, so the view scrolls to the end.
        int heightDiff = moneyEdit.getRootView().getHeight() - (rect.bottom);
        if (heightDiff > 200) {
            rootScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    /**
     * Sends an empty map, which Gson turns into "{}"; URLHelper builds the actual parameters.
     */
    private HashMap<String, Object> requestMoneyList() {
        HashMap<String, Object> map = new HashMap<>();
        String json = new Gson().toJson(map);
        return URLHelper.getMoneyList(json);
    }

    /**
     * Sets mode to 1 as a side effect; onDepositResult reads it when the reply arrives.
     */
    private HashMap<String, Object> requestReturnDeposit() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mode", 1);
        String json = new Gson().toJson(map);
        mode = 1;
        return URLHelper.depositReturn(json);
    }

    private HashMap<String, Object> requestKeepDeposit() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mode", 0);
        String json = new Gson().toJson(map);
        mode = 0;
        return URLHelper.depositReturn(json);
    }

    static class AccountBackListener implements View.OnClickListener {
        private final AccountActivity activity;

        private AccountBackListener(AccountActivity activity){
            this.activity = activity;
        }

        public static AccountBackListener create(AccountActivity activity){
            return new AccountBackListener(activity);
        }

        @Override
        public void onClick(View v) {
            activity.onBackClick(v);
        }
    }

    static class AccountCheckedChangeListener implements CustomRadioGroup.OnCheckedChangeListener {
        private final AccountActivity activity;

        private AccountCheckedChangeListener(AccountActivity activity){
            this.activity = activity;
        }

        public static AccountCheckedChangeListener create(AccountActivity activity){
            return new AccountCheckedChangeListener(activity);
        }

        @Override
        public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
            activity.onRadioChecked(group, checkedId);
        }
    }

    /**
     * WxPay maps to pay type and request code 2, AliPay to 1, in onChargeSubmit.
     */
    public enum PayChannel {
        AliPay, WxPay
    }
}
