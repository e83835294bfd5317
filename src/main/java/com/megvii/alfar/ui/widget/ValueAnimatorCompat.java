/*
 * Animator facade that forwards every call to an AnimatorBase chosen by whoever constructs it,
 * such as HandlerAnimator or ValueAnimatorImpl. Listeners are wrapped so their callbacks receive
 * this facade rather than the backend. A callback can then read getIntValue or getFloatValue from
 * the animator it was handed. AnimatorProvider gives callers a way to obtain fresh instances
 * without knowing which backend is used.
 */
package com.megvii.alfar.ui.widget;

import android.support.annotation.NonNull;
import android.view.animation.Interpolator;

class ValueAnimatorCompat {

    /**
     * Fixed at construction; this class keeps no other state, so every getter reflects the backend
     * directly.
     */
    private final AnimatorBase impl;

    /**
     * Factory for new wrappers; create is annotated NonNull, so implementations must not return
     * null.
     */
    interface AnimatorProvider {
        @NonNull
        ValueAnimatorCompat create();
    }

    /**
     * Listener whose callbacks do nothing, for callers that want to override only some of them.
     */
    static class EmptyValueAnimatorListener implements ValueAnimatorListener {
        @Override
        public void onStart(ValueAnimatorCompat animator) {
        }

        @Override
        public void onEnd(ValueAnimatorCompat animator) {
        }

        @Override
        public void onCancel(ValueAnimatorCompat animator) {
        }
    }

    /**
     * Contract each backend implements. Its callbacks take no arguments; the facade adds itself
     * when it relays them.
     */
    abstract static class AnimatorBase {
        abstract void start();

        abstract void setInterpolator(Interpolator interpolator);

        abstract void addListener(AnimatorCallbacks callbacks);

        abstract void addUpdateListener(UpdateCallbacks callbacks);

        abstract void setIntValues(int from, int to);

        abstract int getIntValue();

        abstract float getFloatValue();

        abstract void setFloatValues(float from, float to);

        abstract long getDuration();

        abstract void setDuration(long duration);

        abstract boolean isRunning();

        abstract float getAnimatedFraction();

        abstract void end();

        abstract void cancel();

        interface AnimatorCallbacks {
            void onStart();

            void onEnd();

            void onCancel();
        }

        interface UpdateCallbacks {
            void onUpdate();
        }
    }

    interface ValueAnimatorListener {
        void onStart(ValueAnimatorCompat animator);

        void onEnd(ValueAnimatorCompat animator);

        void onCancel(ValueAnimatorCompat animator);
    }

    interface ValueUpdateListener {
        void onUpdate(ValueAnimatorCompat animator);
    }

    /**
     * Package-private, so only code in this package chooses the backend.
     */
    ValueAnimatorCompat(AnimatorBase impl) {
        this.impl = impl;
    }

    public void start() {
        impl.start();
    }

    public boolean isRunning() {
        return impl.isRunning();
    }

    public void setInterpolator(Interpolator interpolator) {
        impl.setInterpolator(interpolator);
    }

    /**
     * Each call adds one more adapter to the backend and nothing is removed, so calling it twice
     * makes both listeners fire. A null listener is forwarded as null rather than skipped.
     */
    public void setListener(final ValueAnimatorListener listener) {
        if (listener != null) {
            impl.addListener(new AnimatorBase.AnimatorCallbacks() {
                @Override
                public void onStart() {
                    listener.onStart(ValueAnimatorCompat.this);
                }

                @Override
                public void onEnd() {
                    listener.onEnd(ValueAnimatorCompat.this);
                }

                @Override
                public void onCancel() {
                    listener.onCancel(ValueAnimatorCompat.this);
                }
            });
        } else {
            impl.addListener(null);
        }
    }

    /**
     * Works like setListener: every call adds another update adapter, and null is forwarded as
     * null.
     */
    public void setUpdateListener(final ValueUpdateListener listener) {
        if (listener != null) {
            impl.addUpdateListener(new AnimatorBase.UpdateCallbacks() {
                @Override
                public void onUpdate() {
                    listener.onUpdate(ValueAnimatorCompat.this);
                }
            });
        } else {
            impl.addUpdateListener(null);
        }
    }

    /**
     * Values go straight to the backend. They are read back through getIntValue or getFloatValue,
     * which depend on the backend's current progress.
     */
    public void setIntValues(int from, int to) {
        impl.setIntValues(from, to);
    }

    public int getIntValue() {
        return impl.getIntValue();
    }

    public void setFloatValues(float from, float to) {
        impl.setFloatValues(from, to);
    }

    public float getFloatValue() {
        return impl.getFloatValue();
    }

    public void setDuration(long duration) {
        impl.setDuration(duration);
    }

    public void cancel() {
        impl.cancel();
    }

    /**
     * Eased progress from the backend; for HandlerAnimator this is the interpolated value, not the
     * raw elapsed ratio.
     */
    public float getAnimatedFraction() {
        return impl.getAnimatedFraction();
    }

    public void end() {
        impl.end();
    }

    public long getDuration() {
        return impl.getDuration();
    }
}
