/* Stand-in for Play Billing (not served here): a subscription offer; a = offer token. */
package r1;

public class i_2 {
    public String a;
}
