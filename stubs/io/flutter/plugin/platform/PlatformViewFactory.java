/* Stand-in for Flutter's PlatformViewFactory: builds a view for the creation arguments Dart sends. */
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    public abstract PlatformView create(Context context, int viewId, Object args);
}
