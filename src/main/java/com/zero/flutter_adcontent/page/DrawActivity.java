/*
 * The drama feed: every drama of the drama SDK, the one named by topDramaId first. hideInfo hides
 * each drama's description, hideEnter its button that opens the drama in DetailActivity.
 */
package com.zero.flutter_adcontent.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService.IDJXCallback;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.ArrayList;
import java.util.List;

public class DrawActivity extends Activity {
    /**
     * One request for up to 100 dramas from page 1; no later page is fetched.
     */
    static final int FEED_SIZE = 100;
    LinearLayout feed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean hideInfo = getIntent().getBooleanExtra("hideInfo", false);
        boolean hideEnter = getIntent().getBooleanExtra("hideEnter", false);
        // Defaults to 0, so without the extra only a drama whose id is 0 would move to the top.
        int topDramaId = getIntent().getIntExtra("topDramaId", 0);
        feed = new LinearLayout(this);
        feed.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(feed);
        setContentView(scroll);
        DJXSdk.service().requestAllDramaByRecommend(1, FEED_SIZE, new IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> dramas, DJXOthers others) {
                // Reordering works on a copy while the loop below walks the SDK's own list, so
                // removing and inserting never disturbs the iteration.
                List<DJXDrama> ordered = new ArrayList<>(dramas);
                for (DJXDrama drama : dramas) {
                    // Every drama with a matching id moves to the front, and the last one moved
                    // ends up first; for [A, B, C] with topDramaId naming C, the result is [C, A,
                    // B].
                    if (drama.id == topDramaId) {
                        ordered.remove(drama);
                        ordered.add(0, drama);
                    }
                }
                for (DJXDrama drama : ordered) {
                    // Each drama adds three views in order: its title, then its info line, then
                    // its Watch button.
                    feed.addView(PageSupport.text(DrawActivity.this, drama.title));
                    View info = PageSupport.text(DrawActivity.this, drama.desc + " (" + drama.total + ")");
                    // GONE, unlike INVISIBLE, takes no room, so hidden lines leave no gaps in the
                    // feed.
                    info.setVisibility(hideInfo ? View.GONE : View.VISIBLE);
                    feed.addView(info);
                    // Each lambda captures its own drama, so every button opens the drama it sits
                    // under.
                    View enter = PageSupport.button(DrawActivity.this, "Watch", v -> open(drama));
                    enter.setVisibility(hideEnter ? View.GONE : View.VISIBLE);
                    feed.addView(enter);
                }
            }

            @Override
            public void onError(DJXError error) {
                feed.addView(PageSupport.text(DrawActivity.this, error.msg));
                // The error event carries no detail; the message is only shown on the page.
                PageSupport.report("draw", "onError", null);
            }
        });
    }

    private void open(DJXDrama drama) {
        PageSupport.report("draw", "onDramaOpen", drama.id);
        // The id goes in as an int because DetailActivity reads it with getIntExtra, and every
        // drama opens at episode 1.
        startActivity(new Intent(this, DetailActivity.class).putExtra("id", (int) drama.id).putExtra("index", 1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PageSupport.report("draw", "onClose", null);
    }
}
