/* Stand-in for Remote Config's settings (not served here): a = fetch timeout, b = minimum fetch interval, in seconds. */
package androidx.emoji2.text;

public final class t_2 {
    public long a;
    public long b;
}
