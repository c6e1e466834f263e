/*
 * Builds a row from a 4 dp white side bar and an 18 sp white title padded by 16 dp. setSelected
 * dims only the parts that the two flags enable.
 */
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Duo drawer's option row: a side bar and a title; a selected row is shown at
 * full opacity, the others dimmed.
 */
public class DuoOptionView extends LinearLayout {
    public final TextView titleView;
    public final View selectorView;
    private boolean selectorEnabled;
    private boolean sideSelectorEnabled;

    public DuoOptionView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        selectorView = new View(context);
        selectorView.setBackgroundColor(Color.WHITE);
        addView(selectorView, new LayoutParams((int) (4 * density), LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView);
    }

    public void setSelectorEnabled(boolean enabled) {
        selectorEnabled = enabled;
    }

    public void setSideSelectorEnabled(boolean enabled) {
        sideSelectorEnabled = enabled;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        float alpha = selected ? 1f : 0.5f;
        if (selectorEnabled) {
            titleView.setAlpha(alpha);
        }
        if (sideSelectorEnabled) {
            selectorView.setAlpha(selected ? 1f : 0f);
        }
    }
}
