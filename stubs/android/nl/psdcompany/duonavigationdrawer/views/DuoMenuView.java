package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Stand-in for the Duo drawer's menu: a vertical LinearLayout whose option list, built from the
 * adapter, goes after its first child (the header) and reports the tapped position.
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
        ListView options = new ListView(getContext());
        options.setAdapter(adapter);
        options.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onOptionClicked(position);
            }
        });
        addView(options, Math.min(1, getChildCount()), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }
}
