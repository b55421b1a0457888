/* Stand-in for the drama SDK's service (not the real SDK): the calls the project makes. */
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXLock;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;

import java.util.List;
import java.util.Map;

public interface IDJXService {
    void verifyDramaParams(int total, int freeSet, int lockSet, IDJXCallback<DJXLock> callback);

    void requestAllDramaByRecommend(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback);

    void requestAllDrama(int page, int count, boolean asc, IDJXCallback<List<? extends DJXDrama>> callback);

    void requestDrama(List<Long> ids, IDJXCallback<List<? extends DJXDrama>> callback);

    void getEpisodesStatus(long id, int freeSet, IDJXCallback<List<DJXEpisodeStatus>> callback);

    void requestDramaByCategory(String category, int page, int count, int sorting, IDJXCallback<List<? extends DJXDrama>> callback);

    void requestDramaCategoryList(IDJXCallback<List<String>> callback);

    void searchDrama(String keyword, boolean isFuzzy, int page, int count, IDJXCallback<List<? extends DJXDrama>> callback);

    void getDramaHistory(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback);

    void clearDramaHistory(IDJXCallback<List<? extends DJXDrama>> callback);

    void favorDrama(long id, boolean favor, IDJXCallback<Object> callback);

    void getFavorList(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback);

    /** Plays episode index of a drama: it goes to the history, and the drama comes back at that episode. */
    void playDrama(long id, int index, IDJXCallback<DJXDrama> callback);

    void setGlobalSpeedPlay(float speed);

    float getGlobalSpeedPlay();

    String getSignString(String userId, String nonce, long time, Map<?, ?> params);

    void login(String userId, IDJXCallback<DJXUser> callback);

    void logout(IDJXCallback<DJXUser> callback);

    boolean isLogin();

    interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);

        void onError(DJXError error);
    }
}
