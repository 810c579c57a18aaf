package app.crop;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class ScrollLockLayoutManager extends LinearLayoutManager {
    public final CropFragment owner;

    public ScrollLockLayoutManager(CropFragment cropFragment) {
        // 0 is LinearLayoutManager's horizontal orientation.
        super(0);
        this.owner = cropFragment;
    }

    // Scrolling is allowed only while the owning fragment permits it
    @Override
    public final boolean d() {
        return super.d() && this.owner.hasSource;
    }
}
