/*
 * A horizontal, non-reversed LinearLayoutManager whose scrolling depends on the owning fragment's
 * hasSource flag.
 */
package app.crop;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class ScrollLockLayoutManager extends LinearLayoutManager {
    public final CropFragment owner;

    public ScrollLockLayoutManager(CropFragment cropFragment) {
        // 0 is LinearLayoutManager.HORIZONTAL; requireContext() throws unless the fragment is
        // attached.
        super(cropFragment.requireContext(), 0, false);
        this.owner = cropFragment;
    }

    // Scrolling is allowed only while the owning fragment permits it
    @Override
    public final boolean canScrollHorizontally() {
        return super.canScrollHorizontally() && this.owner.hasSource;
    }
}
