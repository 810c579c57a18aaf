/*
 * Advances every registered spring animation by one display frame. Choreographer calls doFrame,
 * which reaches the shared AnimationHandler through the FrameCallbackRunner held by its scheduler.
 * It walks handler.callbacks, skips empty slots and callbacks whose start time has not been
 * reached, and steps each SpringAnimation through SpringForce.updateValues. It then writes the
 * clamped value to the animated property. A finished animation is taken out by nulling its list
 * slot and setting cleanupPending, and those slots are compacted after the walk. The callback
 * reposts itself only while callbacks remain, so the frame loop stops on its own when the list
 * empties.
 */
package app.animation;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

import support.TypeChecks;

public final class AnimationFrameCallback implements Choreographer.FrameCallback {
    /**
     * The scheduler that posted this callback; its held value must be a FrameCallbackRunner,
     * because doFrame casts it to reach the handler.
     */
    public final ChoreographerScheduler owner;

    public AnimationFrameCallback(ChoreographerScheduler choreographerScheduler) {
        this.owner = choreographerScheduler;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        FrameCallbackRunner frameCallbackRunner = (FrameCallbackRunner) this.owner.value;
        // The Choreographer timestamp is not used. frameTime comes from uptimeMillis, so every
        // animation in this frame steps against the same millisecond reading.
        frameCallbackRunner.handler.frameTime = SystemClock.uptimeMillis();
        AnimationHandler handler = frameCallbackRunner.handler;
        long frameTime = handler.frameTime;
        // A separate reading, used only to decide whether a delayed start has passed.
        long currentTime = SystemClock.uptimeMillis();
        int i = 0;
        // The list and its size are re-read on every pass, so callbacks added while the loop runs
        // are also visited in this frame.
        while (true) {
            ArrayList arrayList = handler.callbacks;
            if (i < arrayList.size()) {
                Animation2 animation = (Animation2) arrayList.get(i);
                // Callbacks with a start time still in the future are skipped this frame
                delayed:
                {
                    // A null entry is a slot left by an animation that finished earlier and has
                    // not yet been compacted.
                    if (animation != null) {
                        SimpleArrayMap callbackTimes = handler.callbackTimes;
                        Long startTime = (Long) callbackTimes.getOrDefault(animation, null);
                        // A start time equal to now still waits. For example, with startTime 1000
                        // the callback is skipped at currentTime 1000 and stepped at 1001. Once a
                        // start time has passed it is removed, so later frames skip the lookup.
                        if (startTime != null) {
                            if (startTime >= currentTime) {
                                break delayed;
                            }
                            callbackTimes.remove(animation);
                        }
                        // Every non-null callback is cast to SpringAnimation, so the list must
                        // hold only spring animations.
                        SpringAnimation springAnimation = (SpringAnimation) animation;
                        long lastFrameTime = springAnimation.lastFrameTime;
                        // A lastFrameTime of 0 marks the first frame. It only records the time and
                        // writes the current value, with no physics step, so the next frame's
                        // delta measures a real interval.
                        if (lastFrameTime == 0) {
                            springAnimation.lastFrameTime = frameTime;
                            springAnimation.setPropertyValue(springAnimation.value);
                        } else {
                            // The elapsed time in milliseconds since this animation's previous
                            // frame.
                            long deltaTime = frameTime - lastFrameTime;
                            springAnimation.lastFrameTime = frameTime;
                            boolean finished;
                            // An end request skips the physics. It applies any pending target,
                            // jumps to the final position with zero velocity and reports the
                            // animation finished.
                            if (springAnimation.endRequested) {
                                float pendingPosition = springAnimation.pendingPosition;
                                // Float.MAX_VALUE is the marker for no pending target position.
                                if (pendingPosition != Float.MAX_VALUE) {
                                    springAnimation.spring.finalPosition = pendingPosition;
                                    springAnimation.pendingPosition = Float.MAX_VALUE;
                                }
                                springAnimation.value = (float) springAnimation.spring.finalPosition;
                                springAnimation.velocity = 0.0f;
                                springAnimation.endRequested = false;
                                finished = true;
                            } else {
                                // When the target changed mid-flight, half the interval is stepped
                                // toward the old final position and half toward the new one. For
                                // example, a delta of 16 gives 8 ms toward each, while a delta of
                                // 17 also gives two steps of 8, because halfDelta uses integer
                                // division.
                                if (springAnimation.pendingPosition != Float.MAX_VALUE) {
                                    SpringForce springForce = springAnimation.spring;
                                    double previousPosition = springForce.finalPosition;
                                    double currentValue = springAnimation.value;
                                    double currentVelocity = springAnimation.velocity;
                                    long halfDelta = deltaTime / 2;
                                    VelocityState midState = springForce.updateValues(currentValue, currentVelocity, halfDelta);
                                    SpringForce updatedForce = springAnimation.spring;
                                    updatedForce.finalPosition = springAnimation.pendingPosition;
                                    springAnimation.pendingPosition = Float.MAX_VALUE;
                                    VelocityState endState = updatedForce.updateValues(midState.value, midState.velocity, halfDelta);
                                    springAnimation.value = endState.value;
                                    springAnimation.velocity = endState.velocity;
                                } else {
                                    VelocityState state = springAnimation.spring.updateValues(springAnimation.value, springAnimation.velocity, deltaTime);
                                    springAnimation.value = state.value;
                                    springAnimation.velocity = state.velocity;
                                }
                                // The value is clamped to the range from minValue to maxValue
                                // before the settle test, so the test sees the value that will
                                // actually be shown.
                                springAnimation.value = Math.max(springAnimation.value, springAnimation.minValue);
                                springAnimation.value = Math.min(springAnimation.value, springAnimation.maxValue);
                                float clampedValue = springAnimation.value;
                                float velocity = springAnimation.velocity;
                                SpringForce force = springAnimation.spring;
                                // The spring settles only when both the speed and the distance to
                                // the target are under their thresholds. For example, with a
                                // velocityThreshold of 0.5 and a valueThreshold of 0.1, a velocity
                                // of 0.3 at distance 0.05 settles, while a distance of 0.2 keeps
                                // it running. Settling snaps the value to the target with zero
                                // velocity.
                                if (!(Math.abs(velocity) < force.velocityThreshold)
                                        || !(Math.abs(clampedValue - (float) force.finalPosition) < force.valueThreshold)) {
                                    finished = false;
                                } else {
                                    springAnimation.value = (float) springAnimation.spring.finalPosition;
                                    springAnimation.velocity = 0.0f;
                                    finished = true;
                                }
                            }
                            // The value is clamped again because the end-request and snap paths
                            // set it to finalPosition, which may lie outside the range. The
                            // clamped result is what gets written to the property.
                            springAnimation.value = Math.min(springAnimation.value, springAnimation.maxValue);
                            springAnimation.setPropertyValue(springAnimation.value = Math.max(springAnimation.value, springAnimation.minValue));
                            // Finishing unregisters the animation from this thread's handler and
                            // resets it so it can be started again.
                            if (finished) {
                                springAnimation.running = false;
                                // This thread's handler is created on first use if none exists
                                // yet.
                                ThreadLocal threadLocal = AnimationHandler.instance;
                                if (threadLocal.get() == null) {
                                    threadLocal.set(new AnimationHandler());
                                }
                                AnimationHandler currentHandler = (AnimationHandler) threadLocal.get();
                                currentHandler.callbackTimes.remove(springAnimation);
                                ArrayList handlerCallbacks = currentHandler.callbacks;
                                int indexOf = handlerCallbacks.indexOf(springAnimation);
                                if (indexOf >= 0) {
                                    // The slot is nulled rather than removed so the outer index i
                                    // does not shift and skip the next callback. cleanupPending
                                    // makes the compaction after the loop run.
                                    handlerCallbacks.set(indexOf, (Object) null);
                                    currentHandler.cleanupPending = true;
                                }
                                // Resetting lastFrameTime to 0 makes a restart begin with the
                                // first-frame branch.
                                springAnimation.lastFrameTime = 0;
                                springAnimation.startValueSet = false;
                                int listenerIndex = 0;
                                while (true) {
                                    ArrayList listeners = springAnimation.endListeners;
                                    if (listenerIndex < listeners.size()) {
                                        if (listeners.get(listenerIndex) != null) {
                                            TypeChecks.requireType(listeners.get(listenerIndex));
                                            throw null;
                                        }
                                        listenerIndex++;
                                    } else {
                                        // Null listeners are removed from the back toward the
                                        // front, so each removal leaves the indices still to be
                                        // checked unchanged.
                                        for (int index = listeners.size() - 1; index >= 0; index--) {
                                            if (listeners.get(index) == null) {
                                                listeners.remove(index);
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                i++;
            } else {
                // Vacated slots are compacted only after the walk, from the back, for the same
                // index reason.
                if (handler.cleanupPending) {
                    for (int index = arrayList.size() - 1; index >= 0; index--) {
                        if (arrayList.get(index) == null) {
                            arrayList.remove(index);
                        }
                    }
                    handler.cleanupPending = false;
                }
                // Another frame is requested while any callback remains, including ones still
                // waiting on their start time. An empty list ends the loop without posting.
                if (frameCallbackRunner.handler.callbacks.size() > 0) {
                    AnimationHandler nextHandler = frameCallbackRunner.handler;
                    // The scheduler is created lazily and bound to this handler's runner.
                    if (nextHandler.scheduler == null) {
                        nextHandler.scheduler = new ChoreographerScheduler(nextHandler.frameCallbackRunner);
                    }
                    nextHandler.scheduler.postFrame();
                    return;
                }
                return;
            }
        }
    }
}
