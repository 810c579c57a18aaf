package app.promo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The fragment lifecycle callbacks an ActivityResultFragment keeps registered with its parent
 * fragment manager while it lives; it reacts to no event.
 */
public final class ResultFragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    public final Fragment owner;

    public ResultFragmentCallbacks(Fragment owner) {
        this.owner = owner;
    }
}
