package a.a.a.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-report kit's start (shrunk name): records that the kits were started;
 * nothing is reported anywhere.
 */
public class c {
    public static void a(Context context, Object... kits) {
        Log.i("CrashKit", "started for " + context.getClass().getSimpleName() + " with " + kits.length + " kit(s)");
    }
}
