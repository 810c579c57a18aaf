package intents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a URL in whatever app handles it. */
public final class IntentUtils {
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
