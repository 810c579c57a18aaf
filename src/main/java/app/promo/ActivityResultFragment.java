package app.promo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m0_2;
import androidx.fragment.app.v0_2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registry stays hooked into the parent fragment manager for this fragment's lifetime. The add
 * in onCreate and the removal in onDestroy must stay paired.
 */
public class ActivityResultFragment extends Fragment {
    public androidx.activity.result.l_2 registry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new registry is created on each onCreate, and onDestroy removes the entry for this
        // same instance.
        this.registry = new androidx.activity.result.l_2(this);
        v0_2 parentFragmentManager = getParentFragmentManager();
        androidx.activity.result.l_2 registry = this.registry;
        // Register with the parent fragment manager's callback list
        ((CopyOnWriteArrayList) parentFragmentManager.m.f).add(new m0_2(registry));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        v0_2 parentFragmentManager = getParentFragmentManager();
        androidx.activity.result.l_2 registry = this.registry;
        androidx.fragment.app.d_2 callbacks = parentFragmentManager.m;
        // Entries are matched by identity, and only the first match is removed.
        synchronized ((CopyOnWriteArrayList) callbacks.f) {
            int size = ((CopyOnWriteArrayList) callbacks.f).size();
            for (int i = 0; i < size; i++) {
                if (((m0_2) ((CopyOnWriteArrayList) callbacks.f).get(i)).a == registry) {
                    ((CopyOnWriteArrayList) callbacks.f).remove(i);
                    break;
                }
            }
        }
    }
}
