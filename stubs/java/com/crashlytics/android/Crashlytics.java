/*
 * Stand-in for Crashlytics (a crash-reporting service, not rebuilt here): the kit that Fabric.with is
 * given; it reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public final class Crashlytics extends Kit {
}
