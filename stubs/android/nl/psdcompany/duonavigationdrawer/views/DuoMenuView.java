package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Stand-in for the Duo drawer's menu: a vertical LinearLayout whose option rows, each asked of the
 * adapter once and in order, go after its first child (the header) and report the tapped position.
 */
public class DuoMenuView extends LinearLayout {
    private OnMenuClickListener listener;

    public interface OnMenuClickListener {
        void onOptionClicked(int position);
    }

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        LinearLayout options = new LinearLayout(getContext());
        options.setOrientation(VERTICAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View row = adapter.getView(position, null, options);
            row.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onOptionClicked(position);
                }
            });
            options.addView(row);
        }
        addView(options, Math.min(1, getChildCount()), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }
}
