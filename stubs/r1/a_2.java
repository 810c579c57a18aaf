/* Stand-in for Play Billing (not served here): the acknowledge (kind 1) and query-purchases (kind 2) parameters; g = purchase token or product type. */
package r1;

public final class a_2 {
    public final int kind;
    public String g;

    public a_2(int kind, int unused) {
        this.kind = kind;
    }

    public a_2(a_2 builder) {
        this.kind = builder.kind;
        this.g = builder.g;
    }
}
