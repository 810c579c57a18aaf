package app.animation;

import androidx.activity.result.l_2;

import java.util.ArrayList;

import collection.SimpleMap;

/**
 * Per-thread animation registry. callbackTimes holds delayed start times, and nulled callbacks
 * wait in the list until cleanupPending triggers compaction.
 */
public final class AnimationHandler {
    public static final ThreadLocal instance = new ThreadLocal();
    public ChoreographerScheduler scheduler;
    public final SimpleMap callbackTimes = new SimpleMap();
    public final ArrayList callbacks = new ArrayList();
    public final l_2 frameCallbackRunner = new l_2(18, this);
    public long frameTime = 0;
    public boolean cleanupPending = false;
}
