/* Stand-in for Play Billing (not served here): the fixed billing results. */
package r1;

public final class r_2 {
    public static final f_2 a = make(0, "");
    public static final f_2 b = make(5, "Pending purchases are not enabled.");
    public static final f_2 c = make(3, "Billing service unavailable on device.");
    public static final f_2 d = make(5, "Client is already in the process of connecting to billing service.");
    public static final f_2 e = make(5, "SKU type can't be empty.");
    public static final f_2 g = make(-2, "Client does not support extra params.");
    public static final f_2 h = make(5, "Invalid purchase token.");
    public static final f_2 i = make(6, "An internal error occurred.");
    public static final f_2 j = make(0, "");
    public static final f_2 k = make(-1, "Service connection is disconnected.");
    public static final f_2 l = make(-3, "Timeout communicating with service.");
    public static final f_2 m = make(-2, "Client does not support subscriptions.");
    public static final f_2 n = make(-2, "Client does not support multi-item purchases.");
    public static final f_2 o = make(-2, "Client does not support offer id token.");
    public static final f_2 p = make(-2, "Client does not support ProductDetails.");

    static f_2 make(int code, String message) {
        f_2 builder = f_2.b();
        builder.b = code;
        builder.c = message;
        return builder.a();
    }
}
