/*
 * Plays drama id from episode index (groupId is shown as given): the drama SDK records the play
 * in its history. A next button plays the following episode.
 */
package com.zero.flutter_adcontent.page;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService.IDJXCallback;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

public class DetailActivity extends Activity {
    TextView playing;
    /**
     * id is the drama to play and is read once in onCreate; index is the last episode that played
     * successfully, so the Next button counts from it.
     */
    int id;
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "id" extra this is 0, and every play request then names drama 0.
        id = getIntent().getIntExtra("id", 0);
        String groupId = getIntent().getStringExtra("groupId");
        playing = PageSupport.text(this, "");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(playing);
        page.addView(PageSupport.text(this, "group " + groupId));
        // The lambda reads index when tapped, not when built, so Next always follows the last
        // episode that played; before the first success index is still 0 and Next asks for episode
        // 1.
        page.addView(PageSupport.button(this, "Next", v -> play(index + 1)));
        setContentView(page);
        // The first episode defaults to 1 when the intent has no "index".
        play(getIntent().getIntExtra("index", 1));
    }

    void play(int episode) {
        DJXSdk.service().playDrama(id, episode, new IDJXCallback<DJXDrama>() {
            @Override
            public void onSuccess(DJXDrama drama, DJXOthers others) {
                // index moves only on success, so a failed request leaves it alone and Next asks
                // again: at episode 3, a failure for 4 keeps index at 3 and the next tap asks for
                // 4 once more.
                index = episode;
                playing.setText(drama.title + " " + episode + "/" + drama.total + " x" + DJXSdk.service().getGlobalSpeedPlay());
                PageSupport.report("detail", "onEpisodeOpen", episode);
            }

            @Override
            public void onError(DJXError error) {
                playing.setText(error.msg);
                PageSupport.report("detail", "onError", episode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close event carries the drama id, not the episode.
        PageSupport.report("detail", "onClose", id);
    }
}
