/*
 * Adds radio-group behaviour to the flow layout. Every RadioButton in an added child, at any
 * depth, is given the shared child listener. Checking one button unchecks the button recorded
 * before it. The only selection state is checkedId, and setCheckedId is the single place where it
 * changes and where the group listener is told.
 */
package com.fendatix.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit anywhere inside its children (e.g. one RadioButton per
 * FrameLayout tile), laid out in wrapping rows. Buttons without an id get a generated one; at most
 * one button is checked, and the listener hears the id of each newly checked button.
 */
public class CustomRadioGroup extends FlowLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Shared by every attached button; only a button becoming checked moves the selection, and
     * unchecks are ignored.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Buttons are looked for once, when their top-level child passes through addView.
        attachButtons(child);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    private void attachButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // A generated id lets setCheckedId find this button again with findViewById.
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                // A button that is already checked becomes the selection; if two are, the later
                // one wins and the earlier is unchecked.
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        // Checking the selected button again neither unchecks anything nor notifies.
        if (id == checkedId) {
            return;
        }
        if (checkedId != View.NO_ID) {
            // The search starts at the group, so nested buttons are found.
            View previous = findViewById(checkedId);
            if (previous instanceof RadioButton) {
                // The flag stays set around the uncheck, so the shared child listener ignores the
                // change it causes.
                protectFromCheckedChange = true;
                ((RadioButton) previous).setChecked(false);
                protectFromCheckedChange = false;
            }
        }
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }
}
