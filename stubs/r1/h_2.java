/* Stand-in for Play Billing (not served here): a one-time purchase offer; b = offer token. */
package r1;

public class h_2 {
    public String b;
}
