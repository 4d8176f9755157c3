package cn.sh.library.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout that keeps at most one RadioButton checked among all those inside it, also
 * those nested in child layouts (which android.widget.RadioGroup does not see).
 */
public class MyRadioGroup extends LinearLayout {

    private final List<RadioButton> mButtons = new ArrayList<>();

    private final CompoundButton.OnCheckedChangeListener mListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                for (RadioButton button : mButtons) {
                    if (button != buttonView) {
                        button.setChecked(false);
                    }
                }
            }
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        register(child);
    }

    /**
     * Takes in the RadioButtons of a child's tree as it is added.
     */
    private void register(View view) {
        if (view instanceof RadioButton) {
            mButtons.add((RadioButton) view);
            ((RadioButton) view).setOnCheckedChangeListener(mListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                register(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the RadioButton with the given id and unchecks the others.
     */
    public void check(int id) {
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            checkRadioButton((RadioButton) view);
        }
    }

    /**
     * Checks the given RadioButton and unchecks the others.
     */
    public void checkRadioButton(RadioButton button) {
        button.setChecked(true);
    }
}
