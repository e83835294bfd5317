/*
 * AnimatorBase backend that wraps one platform ValueAnimator created in the constructor and
 * forwards every call to it. Listener adapters turn the platform callbacks into the no-argument
 * AnimatorCallbacks and UpdateCallbacks. Int and float values are read back from the platform's
 * current animated value.
 */
package com.megvii.alfar.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

class ValueAnimatorImpl extends ValueAnimatorCompat.AnimatorBase {

    /**
     * Created once per instance; its own defaults apply until the setters are called.
     */
    private final ValueAnimator animator;

    ValueAnimatorImpl() {
        this.animator = new ValueAnimator();
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /**
     * Each call registers another platform update listener; the wrapped callback runs on every
     * frame the platform reports. A null listener registers nothing.
     */
    @Override
    public void addUpdateListener(final UpdateCallbacks listener) {
        if (listener == null) {
            return;
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                listener.onUpdate();
            }
        });
    }

    @Override
    public void addListener(final AnimatorCallbacks listener) {
        if (listener == null) {
            return;
        }
        // AnimatorListenerAdapter leaves the repeat callback empty; start, end and cancel map one
        // to one.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onCancel();
            }
        });
    }

    @Override
    public void setIntValues(int from, int to) {
        animator.setIntValues(from, to);
    }

    @Override
    public int getIntValue() {
        // Call only after setIntValues: the platform value is an Object unboxed to int here, and a
        // Float would fail the cast.
        return (int) animator.getAnimatedValue();
    }

    @Override
    public void setFloatValues(float from, float to) {
        animator.setFloatValues(from, to);
    }

    @Override
    public float getFloatValue() {
        // Call only after setFloatValues, for the same reason as getIntValue.
        return (float) animator.getAnimatedValue();
    }

    @Override
    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    @Override
    public void cancel() {
        // The platform cancel reports cancel and then end, the same order HandlerAnimator uses.
        animator.cancel();
    }

    @Override
    public float getAnimatedFraction() {
        return animator.getAnimatedFraction();
    }

    @Override
    public void end() {
        animator.end();
    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }
}
