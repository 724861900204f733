/*
 * Fills a FlowLayout with one styled checkbox per feedback option and, when the button is pressed,
 * shows the texts of the checked boxes as a list. init must fill options before calling initViews,
 * which iterates them.
 */
package com.fendatix.didibaba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.support.utils.DensityUtils;
import com.fendatix.base.widget.FlowLayout;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;

import java.util.ArrayList;
import java.util.List;

public class TestFlowLayout extends DkBaseActivity {


    /**
     * Built on the application context rather than on an activity.
     */
    public static Intent newIntent() {
        Intent intent = new Intent(App.getCoreApplication(), TestFlowLayout.class);
        return intent;
    }

    private FlowLayout flowLayout;
    private List<String> options;

    private void initViews() {
        flowLayout = (FlowLayout) findViewById(R.id.id_flow_layout);
        // Each option becomes a 70x32 dp checkbox with a 12 dp right and 10 dp top margin. Its
        // button drawable is removed, so only the background selector shows the checked state.
        for (String optionText : options) {
            AppCompatCheckBox cb = new AppCompatCheckBox(this);
            cb.setBackgroundResource(R.drawable.selector_for_evaluate_cb);
            cb.setTextColor(getResources().getColorStateList(R.color.selector_txt_for_evaluate_cb));
            cb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cb.setGravity(Gravity.CENTER);
            cb.setButtonDrawable(null);
            cb.setText(optionText);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 70), DensityUtils.dp2px(this, 32));
            lp.gravity = Gravity.CENTER;
            lp.rightMargin = DensityUtils.dp2px(this, 12);
            lp.topMargin = DensityUtils.dp2px(this, 10);
            cb.setLayoutParams(lp);
            flowLayout.addView(cb);
        }

        confirmButton = (Button) findViewById(R.id.id_btn);
        resultText = (TextView) findViewById(R.id.id_txt_content);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when there are no children. Otherwise it collects the checked texts
                // in child order; for example, checking the second and last boxes shows "[车辆故障,
                // 其他]". The CheckBox cast relies on the layout holding only the boxes added above.
                int count = flowLayout.getChildCount();
                if (count == 0) {
                    return;
                }

                List<String> selectedOptions = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    CheckBox cb = (CheckBox) flowLayout.getChildAt(i);
                    if (cb != null && cb.isChecked()) {
                        selectedOptions.add(cb.getText().toString());
                    }
                }

                resultText.setText(selectedOptions.toString());
            }
        });
    }

    private Button confirmButton;
    private TextView resultText;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_flow_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The options must exist before initViews, which builds one checkbox per entry.
        options = new ArrayList<>();
        options.add("车辆脏乱");
        options.add("车辆故障");
        options.add("车辆破损");
        options.add("站点较少");
        options.add("电量不足");
        options.add("其他");

        initViews();
    }
}
