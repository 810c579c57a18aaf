package app.promo;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarenex.crop.R;

/**
 * Adapts the CreditsFragment's credits array to a ListView. Each row is the credit_item layout
 * used directly as a TextView, showing the credit's name underlined, and a tap opens the credit's
 * url through FlowClickListener mode 0.
 */
public final class CreditsAdapter extends BaseAdapter {
    public final CreditsFragment owner;

    public CreditsAdapter(CreditsFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.credits.length;
    }

    @Override
    public Object getItem(int position) {
        return owner.credits[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids carry no meaning here.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as it is. The text and click listener are replaced on every
        // call, so a reused row opens the url of the item it now shows.
        if (view == null) {
            view = owner.getLayoutInflater().inflate(R.layout.credit_item, parent, false);
        }
        TextView label = (TextView) view;
        CreditItem item = (CreditItem) this.getItem(position);
        SpannableString content = new SpannableString(item.name);
        // The underline covers the whole name, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        label.setText(content);
        label.setOnClickListener(new FlowClickListener(this, 0, item));
        return view;
    }
}
