/*
 * Adds the device's metadata to an event: SDK level, model, default locale's language tag and
 * time-zone offset. Each withMetadata call returns a new event, so the caller's event is left
 * unchanged.
 */
package app.transport.http;

import android.os.Build;

import app.transport.backend.Backend;
import app.transport.model.TransportEvent;

import java.util.Locale;
import java.util.TimeZone;

/** The backend that uploads over HTTP; before storing, each event gets the device's metadata. */
public final class HttpBackend implements Backend {
    public TransportEvent decorate(TransportEvent event) {
        // getOffset counts daylight saving at this instant; dividing milliseconds by 1000 gives
        // seconds, so UTC+2 gives 7200000 / 1000 = 7200.
        int offsetSeconds = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
        return event.withMetadata("sdk-version", String.valueOf(Build.VERSION.SDK_INT))
                .withMetadata("model", Build.MODEL)
                .withMetadata("locale", Locale.getDefault().toLanguageTag())
                .withMetadata("tz-offset", String.valueOf(offsetSeconds));
    }
}
