/*
 * Drives SpringAnimation on a paused Robolectric Choreographer. Most tests start an animation on
 * one View property, advance the main looper 16 ms at a time so frame callbacks run, and check the
 * View's value, the running flag and the handler's callbacks. One test steps
 * SpringForce.updateValues directly without frames, and the last checks which View property each
 * ViewProperty id reads and writes.
 */
package app.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** Spring animations of a View's properties, stepped by Choreographer frames 16 ms apart. */
@RunWith(RobolectricTestRunner.class)
public class SpringAnimationTest {
    /**
     * 0.75 / 256 is about 0.0029.
     */
    private static final double ALPHA_THRESHOLD = 0.75 / 256;
    private final View view = new View(RuntimeEnvironment.getApplication());
    private AnimationHandler handler;

    @Before
    public void setUp() {
        // With the Choreographer paused, frames come only when the test advances the looper's
        // clock, so frames(n) sets exactly how many steps run.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        handler = new AnimationHandler();
        // A fresh handler per test, so callbacks and start times from an earlier test don't carry
        // over.
        AnimationHandler.instance.set(handler);
    }

    /** Adds the animation to the handler as a caller does and posts the first frame. */
    private SpringAnimation start(int propertyId, SpringForce force, long delay) {
        SpringAnimation animation = new SpringAnimation(view, new ViewProperty("property", propertyId), force);
        // running is set here directly; the tests later read it dropping to false as the sign that
        // the animation settled.
        animation.running = true;
        if (delay > 0) {
            // A delayed start records its earliest frame time, now plus delay: with 200 ms and 16
            // ms frames, the first ten frames (160 ms) all come before it.
            handler.callbackTimes.put(animation, SystemClock.uptimeMillis() + delay);
        }
        handler.callbacks.add(animation);
        // Only the first start makes a scheduler; later starts reuse it.
        if (handler.scheduler == null) {
            handler.scheduler = new ChoreographerScheduler(handler.frameCallbackRunner);
        }
        handler.scheduler.postFrame();
        return animation;
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void springMovesViewToRest() {
        // Id 2 is alpha (see the last test); alpha starts at the View's default 1 and the spring's
        // first argument, 0, is where it should come to rest.
        SpringAnimation animation = start(2, new SpringForce(0, 1500, 0.5, ALPHA_THRESHOLD), 0);

        frames(3);
        // Strictly between 0 and 1 after three frames, so alpha moves gradually and does not jump.
        assertTrue(view.getAlpha() > 0f && view.getAlpha() < 1f);
        frames(100);
        assertFalse(animation.running);
        // The zero tolerance means the settled value is exactly the rest position, and the
        // animation has left the handler's callbacks.
        assertEquals(0f, view.getAlpha(), 0f);
        assertTrue(handler.callbacks.isEmpty());
    }

    @Test
    public void delayedStartWaitsForItsTime() {
        SpringAnimation animation = start(2, new SpringForce(0, 1500, 0.5, ALPHA_THRESHOLD), 200);

        // Ten frames are 160 ms, short of the 200 ms delay, so no frame time is recorded and alpha
        // is still 1; ten more reach 320 ms and movement starts.
        frames(10);
        assertEquals(0, animation.lastFrameTime);
        assertEquals(1f, view.getAlpha(), 0f);
        frames(10);
        assertTrue(view.getAlpha() < 1f);
    }

    @Test
    public void endRequestJumpsToPendingPosition() {
        SpringAnimation animation = start(2, new SpringForce(0, 1500, 0.5, ALPHA_THRESHOLD), 0);
        frames(3);

        // A pending position together with the end request makes the next single frame jump
        // straight to 0.5 and stop, with the spring's final position moved to match.
        animation.pendingPosition = 0.5f;
        animation.endRequested = true;
        frames(1);

        assertFalse(animation.running);
        assertEquals(0.5f, view.getAlpha(), 0f);
        assertEquals(0.5, animation.spring.finalPosition, 0);
    }

    @Test
    public void newTargetMidFlightIsReached() {
        view.setRotation(0f);
        // Id 10 is rotation; the spring heads for 90 until, three frames in, the target changes to
        // -45.
        SpringAnimation animation = start(10, new SpringForce(90, 200, 1, 0.075), 0);
        frames(3);

        // Without an end request the animation keeps running and has to reach -45 on its own
        // within 200 frames.
        animation.pendingPosition = -45f;
        frames(200);

        assertFalse(animation.running);
        assertEquals(-45f, view.getRotation(), 0f);
    }

    @Test
    public void valueStaysWithinBounds() {
        view.setScaleX(0f);
        // Scale X springs from 0 toward 1 with a third argument of 0.1, the sort of value the
        // overshoot test shows dipping past rest; maxValue 1 caps it, so the highest scale seen is
        // exactly 1.
        SpringAnimation animation = start(8, new SpringForce(1, 1500, 0.1, 0.0015), 0);
        animation.maxValue = 1f;

        float highest = 0f;
        // Stops early once the animation settles, after at most 200 frames.
        for (int i = 0; i < 200 && animation.running; i++) {
            frames(1);
            highest = Math.max(highest, view.getScaleX());
        }
        assertEquals(1f, highest, 0f);
        assertFalse(animation.running);
    }

    @Test
    public void dampingDecidesOvershoot() {
        // Steps each force 100 times by 16 ms from value 1 and velocity 0; all three settle near
        // 0, and only damping below 1 (0.2 here) must go under -0.01.
        for (double damping : new double[] {0.2, 1, 3}) {
            SpringForce force = new SpringForce(0, 400, damping, 0.001);
            float lowest = 1f;
            VelocityState state = new VelocityState(1f, 0f);
            for (int i = 0; i < 100; i++) {
                state = force.updateValues(state.value, state.velocity, 16);
                lowest = Math.min(lowest, state.value);
            }
            assertEquals(0f, state.value, 0.01f);
            assertEquals(damping < 1, lowest < -0.01f);
        }
    }

    @Test
    public void viewPropertyReadsAndWritesViewFloats() {
        // Ids pair with the getters read below: 2 alpha, 8 scale X, 9 scale Y, 10 rotation, 11
        // rotation X, 12 rotation Y; the values 0.25 to 1.5 keep each one distinct.
        int[] ids = {2, 8, 9, 10, 11, 12};
        for (int i = 0; i < ids.length; i++) {
            new ViewProperty("p", ids[i]).setValue(view, 0.25f * (i + 1));
        }
        float[] read = {view.getAlpha(), view.getScaleX(), view.getScaleY(), view.getRotation(),
                view.getRotationX(), view.getRotationY()};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(0.25f * (i + 1), read[i], 0f);
            // getValue must read back, through the View getter, what setValue wrote.
            assertEquals(read[i], new ViewProperty("p", ids[i]).getValue(view), 0f);
        }
    }
}
