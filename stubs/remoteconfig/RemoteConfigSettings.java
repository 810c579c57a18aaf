/* Stand-in for Remote Config's settings (not served here): the fetch timeout and the minimum fetch interval, in seconds. */
package remoteconfig;

public final class RemoteConfigSettings {
    public long fetchTimeoutInSeconds;
    public long minimumFetchIntervalInSeconds;
}
