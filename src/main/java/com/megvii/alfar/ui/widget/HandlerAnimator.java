/*
 * Animator backend that posts a Runnable to the main-thread Handler every 10 ms instead of using
 * the platform animator. start resets the fraction and records the start time. Each frame divides
 * the elapsed time by the duration, clamps the result to 0..1, passes it through the interpolator
 * and notifies update listeners. Once the duration has passed, the frame stops the animator and
 * notifies end. Int and float values are computed on demand from the current fraction through
 * ValueEvaluator, and frames only ever run on the main looper.
 */
package com.megvii.alfar.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

class HandlerAnimator extends ValueAnimatorCompat.AnimatorBase {

    /**
     * Delay between frames in milliseconds; the real spacing depends on how busy the main looper
     * is.
     */
    private static final int FRAME_DELAY = 10;

    /**
     * Duration in milliseconds used when setDuration is never called.
     */
    private static final int DEFAULT_DURATION = 200;
    /**
     * Shared by every instance, so all frames of all animators run on the main looper.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean running;

    private long startTime;
    private long duration = DEFAULT_DURATION;

    private float fraction;
    /**
     * Index 0 holds the start value and index 1 the end value; both stay 0 until set.
     */
    private final int[] intValues = new int[2];
    private final float[] floatValues = new float[2];

    /**
     * Each list is created on the first add; while it is null the notify loops do nothing.
     */
    private ArrayList<UpdateCallbacks> updateListeners;
    private ArrayList<AnimatorCallbacks> listeners;

    private Interpolator interpolator;

    /**
     * One Runnable per instance, so removeCallbacks drops only this animator's pending frame.
     */
    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            HandlerAnimator.this.onFrame();
        }
    };

    @Override
    public void start() {
        // A second start while running is ignored, so the start time is not reset mid-animation.
        if (running) {
            return;
        }
        // An interpolator set earlier is kept; otherwise accelerate-decelerate is installed and
        // remains for later starts.
        if (interpolator == null) {
            interpolator = new AccelerateDecelerateInterpolator();
        }
        running = true;

        fraction = 0f;

        startFrames();
    }

    final void startFrames() {
        startTime = SystemClock.uptimeMillis();
        // Listeners see an update at fraction 0 before the start callback, and the first computed
        // frame follows about 10 ms later.
        notifyUpdate();
        notifyStart();
        mainHandler.postDelayed(frameRunnable, FRAME_DELAY);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void addListener(AnimatorCallbacks listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void addUpdateListener(UpdateCallbacks listener) {
        if (listener == null) {
            return;
        }
        if (updateListeners == null) {
            updateListeners = new ArrayList<>();
        }
        updateListeners.add(listener);
    }

    @Override
    public void setIntValues(int from, int to) {
        intValues[0] = from;
        intValues[1] = to;
    }

    @Override
    public int getIntValue() {
        return ValueEvaluator.evaluate(intValues[0], intValues[1], getAnimatedFraction());
    }

    @Override
    public void setFloatValues(float from, float to) {
        floatValues[0] = from;
        floatValues[1] = to;
    }

    @Override
    public float getFloatValue() {
        return ValueEvaluator.evaluate(floatValues[0], floatValues[1], getAnimatedFraction());
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void cancel() {
        // cancel does not check running, so on an idle animator it still reports cancel and then
        // end. The fraction is left where it was, unlike in end.
        running = false;
        mainHandler.removeCallbacks(frameRunnable);
        notifyCancel();
        notifyEnd();
    }

    @Override
    public float getAnimatedFraction() {
        return fraction;
    }

    @Override
    public void end() {
        // Ending an idle animator does nothing. A running one jumps to fraction 1, sends a final
        // update and then end, but not cancel.
        if (!running) {
            return;
        }
        running = false;
        mainHandler.removeCallbacks(frameRunnable);
        fraction = 1f;
        notifyUpdate();
        notifyEnd();
    }

    @Override
    public long getDuration() {
        return duration;
    }

    final void onFrame() {
        if (running) {
            long time = SystemClock.uptimeMillis();
            // Example with the default 200 ms: 50 ms after start gives 0.25, which the
            // interpolator maps to the stored fraction; at 230 ms the ratio 1.15 is clamped to 1.
            float elapsedFraction = (float) (time - startTime) / (float) duration;
            elapsedFraction = ValueClamp.clamp(elapsedFraction, 0f, 1f);
            fraction = interpolator != null
                    ? interpolator.getInterpolation(elapsedFraction) : elapsedFraction;
            notifyUpdate();
            // The clock is read again instead of reusing time. Once it passes startTime +
            // duration, running is cleared and end is reported after that frame's update.
            if (SystemClock.uptimeMillis() >= startTime + duration) {
                running = false;
                notifyEnd();
            }
        }
        // Rescheduling depends on running, so finishing, or a listener calling cancel or end
        // during this frame, stops the chain.
        if (running) {
            mainHandler.postDelayed(frameRunnable, FRAME_DELAY);
        }
    }

    private void notifyUpdate() {
        if (updateListeners != null) {
            // The size is read once before the loop, so a listener added during notification is
            // not called in that pass.
            for (int i = 0, mSize = updateListeners.size(); i < mSize; i++) {
                updateListeners.get(i).onUpdate();
            }
        }
    }

    private void notifyStart() {
        if (listeners != null) {
            for (int i = 0, mSize = listeners.size(); i < mSize; i++) {
                listeners.get(i).onStart();
            }
        }
    }

    private void notifyCancel() {
        if (listeners != null) {
            for (int i = 0, mSize = listeners.size(); i < mSize; i++) {
                listeners.get(i).onCancel();
            }
        }
    }

    private void notifyEnd() {
        if (listeners != null) {
            for (int i = 0, mSize = listeners.size(); i < mSize; i++) {
                listeners.get(i).onEnd();
            }
        }
    }
}
