/* Stand-in for Play Billing (not served here): an immutable list (v copies a collection). */
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class x2_2 extends AbstractList<Object> {
    private final List<Object> items;

    protected x2_2(Collection items) {
        this.items = new ArrayList<Object>(items);
    }

    public static x2_2 v(Collection items) {
        return new x2_2(items);
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
