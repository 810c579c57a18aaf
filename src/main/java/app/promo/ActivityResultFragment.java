/*
 * Ties a ResultFragmentCallbacks object to this fragment's lifetime. onCreate builds it with this
 * fragment and registers it on the parent fragment manager without recursion, so it sees only
 * fragments directly in that manager. onDestroy unregisters the same instance.
 */
package app.promo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ActivityResultFragment extends Fragment {
    public ResultFragmentCallbacks registry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.registry = new ResultFragmentCallbacks(this);
        FragmentManager parentFragmentManager = getParentFragmentManager();
        ResultFragmentCallbacks registry = this.registry;
        // Register with the parent fragment manager's callback list
        parentFragmentManager.registerFragmentLifecycleCallbacks(registry, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        FragmentManager parentFragmentManager = getParentFragmentManager();
        ResultFragmentCallbacks registry = this.registry;
        // The instance stored in onCreate must be the one passed here, or the manager keeps the
        // callbacks registered after this fragment is gone.
        parentFragmentManager.unregisterFragmentLifecycleCallbacks(registry);
    }
}
