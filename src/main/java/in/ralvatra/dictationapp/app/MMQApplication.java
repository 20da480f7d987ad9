/*
 * Application subclass with no added behavior; all behavior comes from Application.
 */
package in.ralvatra.dictationapp.app;

import android.app.Application;

public final class MMQApplication extends Application {
}
