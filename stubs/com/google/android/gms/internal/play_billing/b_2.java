/* Stand-in for Play Billing (not served here): the empty immutable list (o). */
package com.google.android.gms.internal.play_billing;

import java.util.Collections;

public final class b_2 {
    public static final x2_2 o = x2_2.v(Collections.emptyList());
}
