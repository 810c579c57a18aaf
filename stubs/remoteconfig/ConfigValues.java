/* Stand-in for Remote Config's active values (not served here): nothing was fetched or set. */
package remoteconfig;

public final class ConfigValues {
    /** Remote Config's value for an unknown string key: the empty string. */
    public String getString(String key) {
        return "";
    }
}
