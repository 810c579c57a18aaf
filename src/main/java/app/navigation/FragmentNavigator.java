package app.navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quarenex.crop.R;

/** Opens a screen in place of the current one; also holds the time of the last throttled click. */
public final class FragmentNavigator {
    public static long lastClickTime;

    /** Replaces the fragment container with a new instance of the class, slides it in, back returns. */
    public static void open(FragmentManager fragmentManager, Class<? extends Fragment> fragmentClass) {
        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.fragment_container, fragmentClass, null)
                .addToBackStack(null)
                .commit();
    }
}
