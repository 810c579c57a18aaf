/* Stand-in for Play Billing (not served here): SubscriptionUpdateParams (f, g = replacement modes, h = old purchase token, i = original external transaction id). */
package androidx.activity.result;

public final class j_2 {
    public int f;
    public int g;
    public Object h;
    public Object i;
}
