/*
 * Draws five steps 4 units apart, where a unit is 12 dp, at a fixed size of 20 by 3 units whatever
 * the parent offers: 240x36 px at density 1.
 */
package params.com.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for the step-view library's row of steps: five circles joined by a line, the first
 * currentCount of them filled.
 */
public class StatusView extends View {
    private static final int STEPS = 5;
    private final Paint done = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint todo = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float unit;
    private int currentCount;

    public StatusView(Context context) {
        super(context);
        unit = context.getResources().getDisplayMetrics().density * 12;
        done.setColor(Color.rgb(46, 125, 50));
        done.setStrokeWidth(unit / 4);
        todo.setColor(Color.LTGRAY);
        todo.setStrokeWidth(unit / 4);
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    public int getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (unit * 4 * STEPS), (int) (unit * 3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        for (int i = 0; i < STEPS; i++) {
            float x = unit * 2 + i * unit * 4;
            Paint paint = i < currentCount ? done : todo;
            if (i > 0) {
                canvas.drawLine(x - unit * 4, y, x, y, paint);
            }
            canvas.drawCircle(x, y, unit, paint);
        }
    }
}
