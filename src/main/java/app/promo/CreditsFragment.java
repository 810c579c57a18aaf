/*
 * Shows the credits screen. onCreate pairs the names and urls string resources by index into
 * CreditItem objects. onViewCreated binds the list to a CreditsAdapter and wires the close button
 * to ActionClickListener type 1, which goes back through the activity's back dispatcher.
 */
package app.promo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.quarenex.crop.R;

public class CreditsFragment extends Fragment {
    public CreditItem[] credits;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] credits0 = getResources().getStringArray(R.array.credits_names);
        String[] credits1 = getResources().getStringArray(R.array.credits_urls);

        // Pairs are built only when both arrays have the same length; otherwise onCreate returns
        // with credits left unset.
        if (credits0.length != credits1.length) {
            return;
        }

        int length = credits0.length;
        this.credits = new CreditItem[length];

        int i0 = 0;
        while (i0 < length) {
            // The name at index i is matched with the url at index i, so both resource arrays must
            // list the credits in the same order.
            this.credits[i0] = new CreditItem(credits0[i0], credits1[i0]);
            ++i0;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credits, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ListView creditsList = view.findViewById(R.id.credits_list);

        CreditsAdapter creditsAdapter = new CreditsAdapter(this);
        creditsList.setAdapter(creditsAdapter);

        View close_btn = view.findViewById(R.id.close);
        close_btn.setOnClickListener(new ActionClickListener(1, this));
    }
}
