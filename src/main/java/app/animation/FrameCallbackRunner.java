package app.animation;

/** What a ChoreographerScheduler's frame callback runs: the animations of one AnimationHandler. */
public final class FrameCallbackRunner {
    public final AnimationHandler handler;

    public FrameCallbackRunner(AnimationHandler handler) {
        this.handler = handler;
    }
}
