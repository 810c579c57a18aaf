/*
 * Per-thread state for the frame loop: the callbacks list, whose null slots wait for compaction
 * when cleanupPending is set, the start time of each delayed callback, the last frame time, and a
 * lazily created scheduler.
 */
package app.animation;

import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

public final class AnimationHandler {
    public static final ThreadLocal instance = new ThreadLocal();
    public ChoreographerScheduler scheduler;
    public final SimpleArrayMap callbackTimes = new SimpleArrayMap();
    public final ArrayList callbacks = new ArrayList();
    public final FrameCallbackRunner frameCallbackRunner = new FrameCallbackRunner(this);
    public long frameTime = 0;
    public boolean cleanupPending = false;
}
