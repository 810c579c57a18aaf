/* Stand-in for Play Billing (not served here): an immutable list. */
package l4;

import com.google.android.gms.internal.play_billing.x2_2;

import java.util.Collection;

public final class y_2 extends x2_2 {
    y_2(Collection items) {
        super(items);
    }
}
