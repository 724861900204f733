/*
 * Sketches a top-up screen. Each coupon tier with pay and give amounts becomes a radio option,
 * plus a trailing custom option with an amount field, and the label shows the total credited.
 * Picking a tier shows pay + give. Picking the custom option reveals the input, and each edit adds
 * the give of the highest tier whose pay the amount reaches. Every option frame holds the radio
 * button, the top label and the tier text at children 0, 1 and 2, tagged with its tier index, and
 * the selection and colour code reads them by that layout.
 */
package com.fendatix.didibaba.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fendatix.base.model.CouponMoneyModel;
import com.fendatix.base.support.utils.DensityUtils;
import com.fendatix.base.widget.CustomRadioGroup;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;

import java.util.ArrayList;
import java.util.List;

public class TestMyActivity extends AppCompatActivity {

    private CustomRadioGroup radioGroup;
    private AppCompatTextView totalText;
    private AppCompatEditText customMoneyInput;

    private List<CouponMoneyModel> couponList = new ArrayList<>();

    /**
     * Assumes tiers are in ascending pay order and that the list is not empty, since the last
     * element is read unconditionally. The loop finds i with pay[i] <= x < pay[i+1]; the top tier
     * is checked separately. Example: 350 falls in the 300 tier, giving 350 + 200 = 550.0. An
     * amount of 50 gets no bonus and stays 50.0, and 6000 gets 6000 + 3000 = 9000.0.
     */
    private double calcActualAmount(double inputMoney) {
        int selectedIndex = -1;

        for (int i = 0; i < couponList.size() - 1; i++) {
            if (inputMoney >= couponList.get(i).pay && inputMoney < couponList.get(i + 1).pay) {
                selectedIndex = i;
            }
        }

        if (inputMoney >= couponList.get(couponList.size() - 1).pay) {
            selectedIndex = couponList.size() - 1;
        }

        double totalMoney = inputMoney;
        if (selectedIndex != -1) {
            totalMoney += couponList.get(selectedIndex).give;
        }

        return totalMoney;
    }


    public static Intent newIntent() {
        Intent intent = new Intent(App.getCoreApplication(), TestMyActivity.class);
        return intent;
    }

    /**
     * Clears all highlights, then highlights the chosen frame. The custom option is recognised by
     * its "金额" label, and any other frame's tag gives the tier index.
     */
    final void onCouponChecked(CustomRadioGroup group, int checkedId) {
        resetOptionColors();
        RadioButton rb = (RadioButton) radioGroup.findViewById(checkedId);
        FrameLayout optionFrame = (FrameLayout) rb.getParent();
        TextView giveText = (TextView) optionFrame.getChildAt(1);
        giveText.setTextColor(selectedColor);
        TextView moneyText = (TextView) optionFrame.getChildAt(2);

        if (moneyText.getText().equals("金额")) {
            moneyText.setTextColor(selectedColor);
            customMoneyInput.setVisibility(View.VISIBLE);
            showTotal(0);
        } else {
            // Clearing the input fires the text watcher, which shows 0 synchronously; the tier
            // total computed below then overwrites it. Example: tag 1 shows 300 + 200,
            // "实际到账:500.0元".
            customMoneyInput.setText("");
            customMoneyInput.setVisibility(View.GONE);
            moneyText.setTextColor(selectedTextColor);
            // The tag is the Integer loop index set in buildCouponOptions, unboxed here.
            int index = (int) optionFrame.getTag();
            double inputMoney = couponList.get(index).pay;
            double giveMoney = couponList.get(index).give;
            showTotal(inputMoney + giveMoney);
        }
    }

    private void bindCustomInput() {
        customMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit of the custom amount. An empty field shows 0; otherwise
                // the parsed value goes through calcActualAmount, so "350" shows 550.0.
                String inputMoneyStr = editable.toString();
                if (TextUtils.isEmpty(inputMoneyStr)) {
                    showTotal(0);
                } else {
                    try {
                        Double inputMoney = Double.valueOf(inputMoneyStr);
                        showTotal(calcActualAmount(inputMoney));
                    } catch (NumberFormatException e) {
                        // A partial amount such as "." counts as nothing yet.
                        showTotal(0);
                    }
                }
            }
        });
    }

    private void showTotal(double money) {
        // Uses double's default formatting, so whole amounts show a trailing ".0".
        totalText.setText("实际到账:" + money + "元");
    }

    /**
     * Tiers are added in ascending pay order, which calcActualAmount's range search depends on.
     */
    private void loadCouponTiers() {
        CouponMoneyModel cm = new CouponMoneyModel();
        cm.pay = 100;
        cm.give = 50;
        couponList.add(cm);

        cm = new CouponMoneyModel();
        cm.pay = 300;
        cm.give = 200;
        couponList.add(cm);

        cm = new CouponMoneyModel();
        cm.pay = 500;
        cm.give = 500;
        couponList.add(cm);

        cm = new CouponMoneyModel();
        cm.pay = 800;
        cm.give = 600;
        couponList.add(cm);

        cm = new CouponMoneyModel();
        cm.pay = 1000;
        cm.give = 800;
        couponList.add(cm);

        cm = new CouponMoneyModel();
        cm.pay = 2000;
        cm.give = 1500;
        couponList.add(cm);

        cm = new CouponMoneyModel();
        cm.pay = 5000;
        cm.give = 3000;
        couponList.add(cm);
    }

    /**
     * Dark is for normal labels and gray for tier descriptions. selectedColor marks the chosen top
     * label and the custom label, and selectedTextColor marks the chosen tier's description.
     */
    private static final int textDarkColor = Color.parseColor("#5D5D5D");
    private static final int textGrayColor = Color.parseColor("#909090");
    private static final int selectedColor = Color.parseColor("#F59A05");
    private static final int selectedTextColor = Color.parseColor("#FFB235");

    private void buildCouponOptions() {
        // With no tiers, no options are built and no listener is attached.
        if (couponList == null || couponList.size() == 0) {
            return;
        }

        int size = couponList.size();

        // Runs size + 1 times; the extra last pass, i == size, builds the custom "其他"/"金额" option.
        for (int i = 0; i < size + 1; i++) {
            FrameLayout optionFrame = new FrameLayout(this);
            // selector
            RadioButton rb = new RadioButton(this);

            // The tag is read back in onCouponChecked to find the tier for the chosen frame.
            optionFrame.setTag(i);
            // set layout params
            FrameLayout.LayoutParams frameLp = new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 77), DensityUtils.dp2px(this, 55));
            frameLp.setMargins(DensityUtils.dp2px(this, 10), DensityUtils.dp2px(this, 5), 0, 0);
            optionFrame.setLayoutParams(frameLp);

            FrameLayout.LayoutParams rbLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rb.setLayoutParams(rbLp);
            // should remove system drawable
            rb.setButtonDrawable(null);
            rb.setBackgroundResource(R.drawable.selector_for_evaluate_cb);

            TextView giveText = new TextView(this);
            giveText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            giveText.setTextColor(textDarkColor);

            TextView moneyText = new TextView(this);


            FrameLayout.LayoutParams givetextLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == size) {
                giveText.setText("其他");
                givetextLp.setMargins(0, DensityUtils.dp2px(this, 8), 0, 0);
            } else {
                giveText.setText(couponList.get(i).pay + "元");
                givetextLp.setMargins(0, DensityUtils.dp2px(this, 10), 0, 0);
            }
            giveText.setGravity(Gravity.CENTER);
            giveText.setLayoutParams(givetextLp);


            FrameLayout.LayoutParams moneytextLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == size) {
                moneytextLp.setMargins(0, DensityUtils.dp2px(this, 28), 0, 0);
                moneyText.setTextColor(textDarkColor);
                moneyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                moneyText.setText("金额");
            } else {
                moneytextLp.setMargins(0, DensityUtils.dp2px(this, 32), 0, 0);
                moneyText.setTextColor(textGrayColor);
                moneyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                moneyText.setText("满" + couponList.get(i).pay + "送" + couponList.get(i).give);
            }
            moneyText.setGravity(Gravity.CENTER);
            moneyText.setLayoutParams(moneytextLp);

            // The order sets child indexes 0, 1 and 2, which onCouponChecked and resetOptionColors
            // read by position.
            optionFrame.addView(rb);
            optionFrame.addView(giveText);
            optionFrame.addView(moneyText);

            radioGroup.addView(optionFrame);
        }

        // Attached only after every option frame is in the group.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onCouponChecked(group, checkedId));
    }

    /**
     * Restores default colours on every frame. The last child is the custom option, whose label
     * uses dark instead of gray.
     */
    private void resetOptionColors() {
        int childCount = radioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            FrameLayout optionFrame = (FrameLayout) radioGroup.getChildAt(i);
            TextView giveText = (TextView) optionFrame.getChildAt(1);
            giveText.setTextColor(textDarkColor);
            TextView moneyText = (TextView) optionFrame.getChildAt(2);
            if (i == childCount - 1) {
                moneyText.setTextColor(textDarkColor);
            } else {
                moneyText.setTextColor(textGrayColor);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before the tiers are loaded and the options built, since
        // buildCouponOptions and bindCustomInput use these fields.
        setContentView(R.layout.activity_test_my_layout);
        radioGroup = (CustomRadioGroup) findViewById(R.id.id_my_radio_group);
        totalText = (AppCompatTextView) findViewById(R.id.id_txt_money);
        customMoneyInput = (AppCompatEditText) findViewById(R.id.id_edit_money);
        loadCouponTiers();
        buildCouponOptions();
        bindCustomInput();
    }

}
