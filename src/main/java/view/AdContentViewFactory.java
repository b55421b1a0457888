/*
 * Builds the platform view of one registered type: the video feed (DPSdk), dramas, the drama
 * theater, or stories (NovSdk), one line an item. The creation arguments may hold "count", the
 * number of items (20 by default). A tapped item and the view's disposal reach Dart through the
 * plug-in's addEvent as maps naming the view type and the event.
 */
package view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService.IDJXCallback;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.nov.api.INovCallback;
import com.bytedance.sdk.nov.api.NovSdk;
import com.bytedance.sdk.nov.api.model.NovStory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import plugin.adcontent.FlutterAdcontentPlugin;

public class AdContentViewFactory extends PlatformViewFactory {
    private final String viewType;
    private final FlutterAdcontentPlugin plugin;

    public AdContentViewFactory(String viewType, FlutterAdcontentPlugin plugin) {
        this.viewType = viewType;
        this.plugin = plugin;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Arguments that are not a map, or a "count" that is absent or not a number, give 20:
        // {"count": 5} gives 5, {"count": "5"} gives 20.
        Object count = args instanceof Map ? ((Map<?, ?>) args).get("count") : null;
        return new ContentView(context, viewId, count instanceof Number ? ((Number) count).intValue() : 20);
    }

    /**
     * An inner class, so every view reads its factory's viewType and plug-in.
     */
    private class ContentView implements PlatformView {
        private final LinearLayout layout;
        private final int viewId;

        ContentView(Context context, int viewId, int count) {
            this.viewId = viewId;
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // The video feed is filled at once from DPSdk.feed(), each title being both the line's
            // text and its click detail; count does not limit this list.
            if (FlutterAdcontentPlugin.videoViewType.equals(viewType)) {
                for (String title : DPSdk.feed()) {
                    addItem(title, title);
                }
            } else if (FlutterAdcontentPlugin.dramaViewType.equals(viewType)) {
                // Drama lists load asynchronously, so the layout is empty until the callback adds
                // the lines.
                DJXSdk.service().requestAllDramaByRecommend(1, count, dramas());
            } else if (FlutterAdcontentPlugin.theaterViewType.equals(viewType)) {
                DJXSdk.service().requestAllDrama(1, count, true, dramas());
            } else {
                NovSdk.service().requestStoryFeed(0, count, 1, new INovCallback<List<NovStory>>() {
                    @Override
                    public void onSuccess(List<NovStory> stories, DJXOthers others) {
                        for (NovStory story : stories) {
                            // A story line sends the story's id when tapped.
                            addItem(story.title + " · " + story.author, story.id);
                        }
                    }

                    @Override
                    public void onError(DJXError error) {
                        // The error message goes to Dart as the detail; nothing is added to the
                        // layout.
                        report("onError", error.msg);
                    }
                });
            }
        }

        private void addItem(String text, Object id) {
            TextView item = new TextView(layout.getContext());
            item.setText(text);
            // The click detail is whatever id the caller passed: a title for videos, an id for
            // dramas and stories.
            item.setOnClickListener(v -> report("onItemClick", id));
            layout.addView(item);
        }

        private void report(String event, Object detail) {
            Map<String, Object> data = new HashMap<>();
            // Every event names its view type and view id, so Dart can tell apart several views of
            // one type.
            data.put("viewType", viewType);
            data.put("viewId", viewId);
            data.put("event", event);
            data.put("detail", detail);
            plugin.addEvent(data);
        }

        /** Dramas one a line; the theater puts each drama's category before its title. */
        private IDJXCallback<List<? extends DJXDrama>> dramas() {
            return new IDJXCallback<List<? extends DJXDrama>>() {
                @Override
                public void onSuccess(List<? extends DJXDrama> dramas, DJXOthers others) {
                    for (DJXDrama drama : dramas) {
                        // Theater lines get the "[type]" prefix; drama lines show the title alone.
                        boolean theater = FlutterAdcontentPlugin.theaterViewType.equals(viewType);
                        addItem(theater ? "[" + drama.type + "] " + drama.title : drama.title, drama.id);
                    }
                }

                @Override
                public void onError(DJXError error) {
                    report("onError", error.msg);
                }
            };
        }

        @Override
        public View getView() {
            return layout;
        }

        @Override
        public void dispose() {
            // Disposal only reports; the layout and any request still running are left as they
            // are.
            report("onDispose", null);
        }
    }
}
