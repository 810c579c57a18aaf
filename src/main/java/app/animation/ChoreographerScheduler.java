/*
 * Posts AnimationFrameCallback to the Choreographer of the thread that built this object. The
 * FrameCallbackRunner it is given is held as the value that the callback reads back each frame,
 * and each postFrame requests exactly one frame.
 */
package app.animation;

import android.view.Choreographer;

import common.ObjectHolder;

public final class ChoreographerScheduler extends ObjectHolder {
    public final Choreographer choreographer = Choreographer.getInstance();

    public final AnimationFrameCallback frameCallback = new AnimationFrameCallback(this);

    public ChoreographerScheduler(FrameCallbackRunner frameCallbackRunner) {
        super(frameCallbackRunner);
    }

    public final void postFrame() {
        AnimationFrameCallback animationFrameCallback = this.frameCallback;
        Choreographer choreographer2 = this.choreographer;
        choreographer2.postFrameCallback(animationFrameCallback);
    }
}
