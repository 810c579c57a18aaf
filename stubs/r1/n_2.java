/* Stand-in for Play Billing (not served here): QueryProductDetailsParams.Product: a = id, b = type. */
package r1;

public final class n_2 {
    public final String a;
    public final String b;

    public n_2(m_2 builder) {
        this.a = builder.a;
        this.b = builder.b;
    }
}
