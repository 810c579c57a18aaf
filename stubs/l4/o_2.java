/* Stand-in for Play Billing (not served here): the immutable list of the first n values (l). */
package l4;

import java.util.Arrays;

public final class o_2 {
    public static y_2 l(int count, Object[] values) {
        return new y_2(Arrays.asList(values).subList(0, count));
    }
}
