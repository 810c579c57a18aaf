package app.net;

import java.util.regex.Pattern;

/** Patterns for host names. */
public final class HostPatterns {
    /** An IP address literal: IPv6 (contains a colon) or dotted-decimal IPv4. */
    public static final Pattern IP_ADDRESS = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");
}
