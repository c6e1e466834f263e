/*
 * Holds the settings and shared state for moving flyingView onto endView and shrinking it away.
 * FlyAnimatorListener is attached to some animator; when that animator ends it measures both views
 * on screen, moves flyingView in X and Y together over moveDuration, then scales it to zero over
 * scaleDuration. When that sequence ends it forwards the end event, recycles the bitmap and
 * detaches flyingView, nulling both, so one config serves one run.
 */
package com.app.shopit.Utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.lang.ref.WeakReference;

public final class FlyAnimationConfig {

    public Bitmap bitmap;
    public View startView;
    public View endView;
    public BorderImageView flyingView;
    public float startWidth;
    public float startHeight;
    public float endWidth;
    public float endHeight;
    public Animator.AnimatorListener listener;
    public int duration = 1000;
    public int moveDuration = 1000;
    int scaleDuration = 200;
    public int strokeWidth = 4;
    public int color = Color.BLACK;
    /**
     * A weak reference, so holding the config does not keep the Activity alive.
     */
    public WeakReference<Activity> activityRef;

    public static final class FlyAnimatorListener implements Animator.AnimatorListener {


        final float itemSize;


        public FlyAnimatorListener(final FlyAnimationConfig config, final float itemSize) {
            this.config = config;
            this.itemSize = itemSize;
        }
        final FlyAnimationConfig config;
        @Override
        public final void onAnimationStart(Animator animation) {
            // The matching end call comes later, from the move-and-shrink sequence rather than
            // from this animator.
            if (this.config.listener != null) {
                this.config.listener.onAnimationStart(animation);
            }
        }

        @Override
        public final void onAnimationEnd(Animator animation) {

            int[] startXY = new int[2];
            int[] endXY = new int[2];

            // Adding the gap between these screen positions to flyingView's own X and Y turns it
            // into coordinates within the parent.
            this.config.flyingView.getLocationOnScreen(startXY);

            this.config.endView.getLocationOnScreen(endXY);

            float startNowY = this.config.flyingView.getY();
            float startNowX = this.config.flyingView.getX();

            // Example: startNowY 100, endXY[1] 800, startXY[1] 300, startHeight 200, itemSize 40,
            // endHeight 60 gives (100 - 40) / 2 = 30 and 30 - 20 = 10, so endNowY = 100 + 800 -
            // 330 + 10 = 580.
            float endNowY = startNowY + endXY[1] - (startXY[1] + (this.config.startHeight * 0.5f - itemSize * 2 * 0.5f) / 2) + (this.config.endHeight * 0.5f - itemSize * 0.5f);
            float endNowX = startNowX + endXY[0] - (startXY[0] + (this.config.startWidth * 0.5f - itemSize * 2 * 0.5f) / 2) + (this.config.endWidth * 0.5f - itemSize * 1f * 0.5f);

            // Move the flying view over to the end view.
            final ObjectAnimator itemMoveXAnim =
                    ObjectAnimator.ofFloat(
                            this.config.flyingView,
                            View.X,
                            startNowX, endNowX);
            itemMoveXAnim.setInterpolator(new TimeInterpolator() {

                // Quadratic ease-out.
                @Override
                public float getInterpolation(float t) {
                    // Maps t of 0, 0.5 and 1 to 0, 0.75 and 1, so X covers most of its distance
                    // early while linear Y lags, bending the path into a curve.
                    return (float) (1 - Math.pow(t - 1, 2));
                }
            });


            final ObjectAnimator itemMoveYAnim =
                    ObjectAnimator.ofFloat(
                            this.config.flyingView,
                            View.Y,
                            startNowY,
                            endNowY);
            itemMoveYAnim.setInterpolator(new LinearInterpolator());


            final AnimatorSet itemMoveAnim = new AnimatorSet();
            itemMoveAnim.playTogether(itemMoveXAnim, itemMoveYAnim);
            itemMoveAnim.setDuration(this.config.moveDuration);

            // Then shrink it from half size down to nothing.

            final AnimatorSet scaleAnim = new AnimatorSet();

            // Starts at 0.5 regardless of the current scale, so the view is expected to be at half
            // scale when the move ends.
            final ObjectAnimator scaleDown1 =
                    ObjectAnimator.ofFloat(
                            this.config.flyingView, View.SCALE_Y,
                            0.5f, 0.0f);

            final ObjectAnimator scaleDown2 =
                    ObjectAnimator.ofFloat(
                            this.config.flyingView, View.SCALE_X,
                            0.5f, 0.0f);


            scaleAnim.setDuration(this.config.scaleDuration);
            scaleAnim.playTogether(scaleDown2, scaleDown1);

            final AnimatorSet sequenceSet = new AnimatorSet();
            sequenceSet.playSequentially(itemMoveAnim, scaleAnim);
            sequenceSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (config.listener != null) {
                        config.listener.onAnimationEnd(animation);
                    }
                    // Runs after the caller's listener, so that listener can still use bitmap and
                    // flyingView; both must be non-null here.
                    config.bitmap.recycle();
                    config.bitmap = null;
                    // Skips removeView when the view has no parent.
                    if (config.flyingView.getParent() != null) {
                        ((ViewGroup)config.flyingView.getParent()).removeView(config.flyingView);
                    }
                    config.flyingView = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Not to be implemented.
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Not to be implemented.
                }
            });
            sequenceSet.start();
        }

        @Override public final void onAnimationRepeat(final Animator animation) {
        }

        @Override public final void onAnimationCancel(final Animator animation) {
        }
    }
}
