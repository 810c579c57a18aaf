/*
 * Static list shared process-wide; HostActivity adds callbacks and clears it on destroy.
 */
package app.billing;

import java.util.ArrayList;

public abstract class CallbackRegistry {

    public static final ArrayList resumeCallbacks = new ArrayList();
}
