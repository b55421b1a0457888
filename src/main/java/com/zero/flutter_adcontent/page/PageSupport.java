/* What the three pages share: reporting to Dart through the plug-in, and plain text and buttons. */
package com.zero.flutter_adcontent.page;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import plugin.adcontent.FlutterAdcontentPlugin;

final class PageSupport {
    private PageSupport() {
    }

    /** Sends {page, event, detail} to Dart; dropped when no plug-in runs. */
    static void report(String page, String event, Object detail) {
        FlutterAdcontentPlugin plugin = FlutterAdcontentPlugin.getInstance();
        if (plugin == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("page", page);
        data.put("event", event);
        data.put("detail", detail);
        plugin.addEvent(data);
    }

    static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    static Button button(Context context, String word, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(word);
        button.setOnClickListener(listener);
        return button;
    }
}
