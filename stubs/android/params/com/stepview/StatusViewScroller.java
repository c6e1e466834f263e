package params.com.stepview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Stand-in for the step-view library's scroller, which no registry serves: a horizontal scroll
 * view around one StatusView.
 */
public class StatusViewScroller extends HorizontalScrollView {
    private final StatusView statusView;

    public StatusViewScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusView = new StatusView(context);
        addView(statusView);
    }

    public StatusView getStatusView() {
        return statusView;
    }
}
