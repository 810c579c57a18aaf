/* Stand-in for Play Billing (not served here): the null check of the first n values (d). */
package w2;

public final class g_2 {
    public static void d(int count, Object[] values) {
        for (int i = 0; i < count; i++) {
            if (values[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
    }
}
