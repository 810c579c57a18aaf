/* Stand-in for Play Billing (not served here): QueryProductDetailsParams.Product builder: a = id, b = type. */
package r1;

public final class m_2 {
    public String a;
    public String b;
}
