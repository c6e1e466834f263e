package com.app.shopit.Utils;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Durations are in milliseconds. The bitmap and flyingView are released when the animation ends,
 * so a config serves one flight only.
 */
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
     * Held weakly so the config does not keep the Activity alive.
     */
    public WeakReference<Activity> activityRef;

}
