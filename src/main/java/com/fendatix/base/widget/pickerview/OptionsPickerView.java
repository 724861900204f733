/*
 * The constructor builds the whole picker once: it inflates the layout, wires cancel and confirm,
 * and puts the view into a title-less Dialog whose transparent window is pinned to the bottom at
 * full width. setPicker fills the wheel and can be called again to swap options. show plays the
 * slide-in animation on each opening. The options field is shared between setPicker and the
 * confirm handler, which checks it before reporting.
 */
package com.fendatix.base.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fendatix.base.R;

import java.util.List;

/**
 * A one-column picker that slides up from the bottom of the screen: a title bar with cancel and
 * confirm, and a wheel of the options. Confirm hands the index of the option on the wheel to the
 * listener (as options1; options2 and options3 are 0) and closes the picker.
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Dialog dialog;
    private final View contentView;
    private final NumberPicker wheel;
    private final OnOptionsSelectListener listener;
    private List<String> options;

    private OptionsPickerView(Builder builder) {
        Context context = builder.context;
        listener = builder.listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.pickerview_options, null);
        TextView title = (TextView) contentView.findViewById(R.id.pickerview_title);
        // A null title shows as empty text.
        title.setText(builder.titleText == null ? "" : builder.titleText);
        wheel = (NumberPicker) contentView.findViewById(R.id.pickerview_options1);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so the
        // value changes only by scrolling.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, scrolling stops at the first and last option instead of cycling round.
        wheel.setWrapSelectorWheel(false);
        contentView.findViewById(R.id.pickerview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.pickerview_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is reported when setPicker was never called or got an empty list,
                // because the wheel then holds only the bare value 0.
                if (listener != null && options != null && !options.isEmpty()) {
                    // The wheel value is the index into options because setPicker sets min 0 and
                    // max size-1. With three options the value is 0, 1 or 2.
                    listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
                }
                dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setPicker(List<String> options) {
        this.options = options;
        int size = options == null ? 0 : options.size();
        // The old labels are cleared before the range changes, so the wheel never pairs the new
        // range with a shorter label array from an earlier list.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // Math.max keeps the range valid for an empty or null list: size 0 gives max 0, not -1.
        wheel.setMaxValue(Math.max(0, size - 1));
        if (size > 0) {
            // Labels are set only for a non-empty list; otherwise the wheel shows the number 0.
            wheel.setDisplayedValues(options.toArray(new String[size]));
        }
        // Each new list starts at its first option.
        wheel.setValue(0);
    }

    public void show() {
        dialog.show();
        // The animation starts after the dialog shows, so it replays on every opening.
        contentView.startAnimation(AnimationUtils.loadAnimation(contentView.getContext(), R.anim.pickerview_slide_in_bottom));
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
