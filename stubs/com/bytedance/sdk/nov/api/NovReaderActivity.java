/* Stand-in for the story SDK's reader screen (not the real SDK): the story's title and text. */
package com.bytedance.sdk.nov.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams;

public class NovReaderActivity extends Activity {
    static NovWidgetReaderParams params;
    private NovWidgetReaderParams shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = params;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(22);
        title.setText(shown.story.title);
        TextView text = new TextView(this);
        text.setText(shown.story.content);
        page.addView(title);
        page.addView(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(page);
        setContentView(scroll);
        shown.config.listener.onEnter(shown.story);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shown.config.listener.onExit(shown.story);
    }
}
