/* Stand-in for Remote Config's metadata store (not served here): the settings in shared preferences. */
package configfetch;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigStore {
    public final SharedPreferences preferences;

    ConfigStore(Context context) {
        this.preferences = context.getSharedPreferences("remote_config_settings", Context.MODE_PRIVATE);
    }
}
