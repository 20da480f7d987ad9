/*
 * Stand-in for Fabric's Kit (a crash-reporting service, not rebuilt here).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
