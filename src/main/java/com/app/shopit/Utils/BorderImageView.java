/*
 * Draws an image view's bitmap as a rounded rectangle with a stroked border on top. The border's
 * width and color, and the corner radius, each trigger a redraw when set. A drawable that is not a
 * bitmap is drawn the normal ImageView way.
 */
package com.app.shopit.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The flying copy of a product image: draws its bitmap inside a border, with corners rounded by
 * drawableRadius (animated through ObjectAnimator's "drawableRadius" property).
 */
public class BorderImageView extends ImageView {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float drawableRadius;

    public BorderImageView(Context context) {
        super(context);
        // STROKE makes borderPaint draw only the outline, so the border never covers the image
        // inside it.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(int borderWidth) {
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setDrawableRadius(float drawableRadius) {
        this.drawableRadius = drawableRadius;
        // Every radius change redraws, so an animator stepping this value shows each intermediate
        // corner.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // When the drawable has no bitmap there is nothing to use as a shader, so ImageView draws
        // as usual.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // A stroke is centered on its path, so insetting by half its width keeps the whole border
        // inside the view. For example, a 4 px border on a 100 by 100 view gives bounds from 2 to
        // 98 on each axis.
        float inset = borderPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // FILL stretches the bitmap to the bounds on each axis separately, so the aspect ratio is
        // not preserved. CLAMP only matters if the edges are sampled beyond the bitmap.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), bounds, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
        bitmapPaint.setShader(shader);
        // The image is filled first and the border is stroked over it with the same rectangle and
        // radius, so their corners line up.
        canvas.drawRoundRect(bounds, drawableRadius, drawableRadius, bitmapPaint);
        canvas.drawRoundRect(bounds, drawableRadius, drawableRadius, borderPaint);
    }
}
