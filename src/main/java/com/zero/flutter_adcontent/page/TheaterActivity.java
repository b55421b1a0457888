/*
 * The drama theater: a bar with a back button, the page title and a change button that shows the
 * next batch of dramas, each shown or hidden by showBackBtn, showPageTitle and showChangeBtn; under
 * it one batch of dramas, a tap opening the drama in DetailActivity.
 */
package com.zero.flutter_adcontent.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService.IDJXCallback;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.List;

public class TheaterActivity extends Activity {
    /**
     * Number of dramas requested per batch.
     */
    static final int BATCH = 6;
    View back;
    View title;
    View change;
    LinearLayout dramas;
    /**
     * The batch on screen; it changes only when a batch loads, so Change always asks for the one
     * after what is shown.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout bar = new LinearLayout(this);
        back = PageSupport.button(this, "Back", v -> finish());
        title = PageSupport.text(this, "Theater");
        // page is read when tapped, so Change asks for the batch after the one on screen at that
        // moment.
        change = PageSupport.button(this, "Change", v -> showBatch(page + 1));
        // Each of the three extras defaults to true, so an intent without them shows the whole
        // bar.
        back.setVisibility(getIntent().getBooleanExtra("showBackBtn", true) ? View.VISIBLE : View.GONE);
        title.setVisibility(getIntent().getBooleanExtra("showPageTitle", true) ? View.VISIBLE : View.GONE);
        change.setVisibility(getIntent().getBooleanExtra("showChangeBtn", true) ? View.VISIBLE : View.GONE);
        bar.addView(back);
        bar.addView(title);
        bar.addView(change);
        dramas = new LinearLayout(this);
        dramas.setOrientation(LinearLayout.VERTICAL);
        // This local name hides the page field only inside onCreate; the field keeps its value of
        // 1.
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(bar);
        page.addView(dramas);
        setContentView(page);
        showBatch(1);
    }

    /** Shows batch number, or the first batch again past the last one. */
    void showBatch(int number) {
        // The number asked for becomes page only if a non-empty batch comes back.
        DJXSdk.service().requestAllDrama(number, BATCH, true, new IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> list, DJXOthers others) {
                // An empty batch past the first means the dramas have run out, so the theater
                // starts over: with 13 dramas, batches 1 and 2 hold 6, batch 3 holds 1, and batch
                // 4 comes back empty and shows batch 1. An empty first batch is shown as empty,
                // which ends the recursion.
                if (list.isEmpty() && number > 1) {
                    showBatch(1);
                    return;
                }
                page = number;
                // The old batch is cleared only on success; error text is appended and stays below
                // the batch already shown.
                dramas.removeAllViews();
                for (DJXDrama drama : list) {
                    View item = PageSupport.text(TheaterActivity.this, "[" + drama.type + "] " + drama.title);
                    item.setOnClickListener(v -> {
                        PageSupport.report("theater", "onDramaOpen", drama.id);
                        // Every drama opens at episode 1, and the id is an int so DetailActivity's
                        // getIntExtra finds it.
                        startActivity(new Intent(TheaterActivity.this, DetailActivity.class).putExtra("id", (int) drama.id).putExtra("index", 1));
                    });
                    dramas.addView(item);
                }
            }

            @Override
            public void onError(DJXError error) {
                dramas.addView(PageSupport.text(TheaterActivity.this, error.msg));
                // page is unchanged after an error, so the next tap of Change asks for the same
                // batch again.
                PageSupport.report("theater", "onError", null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PageSupport.report("theater", "onClose", null);
    }
}
