/*
 * Stand-in for Fabric (a crash-reporting service, not rebuilt here): with() starts no kit and reports
 * nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
