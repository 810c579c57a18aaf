package app.animation;

/** An animation that AnimationHandler steps once per frame. */
public abstract class Animation2 {
}
