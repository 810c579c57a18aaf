package app.crop;

/** One crop ratio of the ratio list: x:y and the icon of the network it suits. */
public final class AspectRatio {
    public final int x;
    public final int y;
    public final int iconRes;

    public AspectRatio(int x, int y, int iconRes) {
        this.x = x;
        this.y = y;
        this.iconRes = iconRes;
    }
}
