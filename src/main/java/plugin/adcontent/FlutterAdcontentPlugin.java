/*
 * Bridges a Flutter plugin to three content SDKs (DJXSdk for short dramas, DPSdk for short videos,
 * NovSdk for stories), answering method-channel calls and pushing events through an event channel.
 * onMethodCall routes each call by its name to one handler. Most handlers unpack arguments, call
 * the matching SDK service and answer from an SDK callback. Failures come back to Dart as null or
 * false, not as channel errors. The "init" call must come first, since the SDKs start there and
 * the story reader channel is only created once NovSdk starts successfully. The privacy flags
 * stored by init are read back by the SDKs through privacy controllers.
 */
package plugin.adcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.IDJXPrivacyController;
import com.bytedance.sdk.djx.IDJXService.IDJXCallback;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXLock;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.nov.api.INovCallback;
import com.bytedance.sdk.nov.api.NovSdk;
import com.bytedance.sdk.nov.api.NovSdkConfig;
import com.bytedance.sdk.nov.api.model.NovCategory;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.bytedance.sdk.nov.api.params.NovReaderConfig;
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams;
import com.zero.flutter_adcontent.page.DetailActivity;
import com.zero.flutter_adcontent.page.DrawActivity;
import com.zero.flutter_adcontent.page.TheaterActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import view.AdContentViewFactory;
import view.NovelReaderBridge;

import converter.DramaJsonConverter;
import converter.NovelJsonConverter;

/**
 * Serves both channel roles: method calls arrive through onMethodCall, and events leave through
 * the sink held by onListen and onCancel.
 */
public class FlutterAdcontentPlugin implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    public final String logTag = "FlutterAdcontentPlugin";

    /**
     * These strings are the platform-view type ids; the Dart side must request views with the same
     * strings.
     */
    public static final String videoViewType = "flutter_adcontent_view_video";
    public static final String dramaViewType = "flutter_adcontent_view_drama";
    public static final String theaterViewType = "flutter_adcontent_view_theater";
    public static final String novelStoryViewType = "flutter_adcontent_view_novel_story";
    public static final String novelStoryChannelName = "flutter_adcontent_channel_novel_story";
    public static final String userViewType = "flutter_adcontent_view_user";

    /**
     * Set by every constructor call, so the most recently built plugin is the one getInstance
     * returns.
     */
    public static FlutterAdcontentPlugin instance;

    /**
     * Page launches start activities from this Activity, while the SDKs are initialised with
     * appContext.
     */
    public Activity activity;
    public Context appContext;
    public FlutterPlugin.FlutterPluginBinding pluginBinding;
    /**
     * Stays null until NovSdk reports a successful start, because only setupNovelStoryChannel
     * assigns it.
     */
    public MethodChannel novelChannel;


    public MethodChannel.Result pendingResult;
    public boolean ready = false;
    // 是否只获取ICP编码
    public boolean onlyIcpNumber = false;
    // 是否是青少年模式
    public boolean teenagerMode = false;

    public Boolean initSkitEnabled;
    public Boolean initVideoEnabled;
    public Boolean initNovelEnabled;

    /**
     * The activity must be non-null, since its application context is read straight away.
     */
    public FlutterAdcontentPlugin(Activity activity, FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.pluginBinding = flutterPluginBinding;
        instance = this;
    }

    public static FlutterAdcontentPlugin getInstance() {
        return instance;
    }

    /// 注册平台视图
    public void registerVideoView() {
        // Each register method binds one view type to an AdContentViewFactory that holds the type
        // string and this plugin, so the factory can tell which view to build.
        pluginBinding.getPlatformViewRegistry().registerViewFactory(videoViewType, new AdContentViewFactory(videoViewType, this));
    }

    public void registerDramaView() {
        pluginBinding.getPlatformViewRegistry().registerViewFactory(dramaViewType, new AdContentViewFactory(dramaViewType, this));
    }

    public void registerTheaterView() {
        pluginBinding.getPlatformViewRegistry().registerViewFactory(theaterViewType, new AdContentViewFactory(theaterViewType, this));
    }

    public void registerNovelStoryView() {
        pluginBinding.getPlatformViewRegistry().registerViewFactory(novelStoryViewType, new AdContentViewFactory(novelStoryViewType, this));
    }

    /**
     * Creates the story channel on the same messenger as the plugin and hands every call on it to
     * NovelReaderBridge.handleCall. It runs from the NovSdk start callback, after a successful
     * start.
     */
    public final void setupNovelStoryChannel() {
        novelChannel = new MethodChannel(pluginBinding.getBinaryMessenger(), novelStoryChannelName);
        novelChannel.setMethodCallHandler(NovelReaderBridge::handleCall);
    }

    /**
     * Opens DrawActivity with the hideInfo, hideEnter and topDramaId arguments as intent extras,
     * and answers true once the launch is requested, without waiting for the page.
     */
    public void showDrawPage(MethodCall call, MethodChannel.Result result) {
        // The call is kept in a static field of NovelReaderBridge; each page launch overwrites
        // what the previous one stored.
        NovelReaderBridge.lastCall = call;
        Intent intent = new Intent(activity, DrawActivity.class);
        intent.putExtra("hideInfo", call.<Boolean>argument("hideInfo"));
        intent.putExtra("hideEnter", call.<Boolean>argument("hideEnter"));
        intent.putExtra("topDramaId", call.<Integer>argument("topDramaId"));

        activity.startActivity(intent);
        result.success(true);
    }

    /**
     * Same pattern as showDrawPage, passing the three theater button and title flags to
     * TheaterActivity.
     */
    public void showTheaterPage(MethodCall call, MethodChannel.Result result) {
        NovelReaderBridge.lastCall = call;
        Intent intent = new Intent(activity, TheaterActivity.class);
        intent.putExtra("showBackBtn", call.<Boolean>argument("showBackBtn"));
        intent.putExtra("showPageTitle", call.<Boolean>argument("showPageTitle"));
        intent.putExtra("showChangeBtn", call.<Boolean>argument("showChangeBtn"));
        activity.startActivity(intent);
        result.success(true);
    }

    /**
     * Passes the drama id, episode index and groupId to DetailActivity; the result is true as soon
     * as startActivity returns.
     */
    public void showDetailPage(MethodCall call, MethodChannel.Result result) {
        NovelReaderBridge.lastCall = call;
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("id", call.<Integer>argument("id"));
        intent.putExtra("index", call.<Integer>argument("index"));
        intent.putExtra("groupId", call.<String>argument("groupId"));

        activity.startActivity(intent);
        result.success(true);
    }

    /**
     * Answers true when the service accepts the total, free and locked episode counts and false on
     * any SDK error. The three arguments are unboxed to int, so each must be present.
     */
    public void verifyDramaParams(MethodCall call, MethodChannel.Result result) {
        int total = call.<Integer>argument("total");
        int freeSet = call.<Integer>argument("freeSet");
        int lockSet = call.<Integer>argument("lockSet");

        DJXSdk.service().verifyDramaParams(total, freeSet, lockSet, new IDJXCallback<DJXLock>() {
            @Override
            public void onSuccess(DJXLock djxLock, @Nullable DJXOthers djxOthers) {
                result.success(true);
            }

            @Override
            public void onError(@NonNull DJXError djxError) {
                result.success(false);
                Log.e(logTag, "verifyDramaParams onError :" + djxError.toString());
            }
        });
    }

    /**
     * page and count are forwarded unchanged, and the shared drama list callback turns the reply
     * into maps or null.
     */
    public void requestAllDramaByRecommend(MethodCall call, MethodChannel.Result result) {
        int page = call.<Integer>argument("page");
        int pageCount = call.<Integer>argument("count");

        IDJXCallback<List<? extends DJXDrama>> callback = dramaListCallback(result);
        DJXSdk.service().requestAllDramaByRecommend(page, pageCount, callback);
    }

    public void requestAllDrama(MethodCall call, MethodChannel.Result result) {
        int page = call.<Integer>argument("page");
        int count = call.<Integer>argument("count");
        // The order argument maps to a boolean: 0 means ascending, and any other value, for
        // example 1, gives asc = false.
        boolean asc = call.<Integer>argument("order") == 0;

        IDJXCallback<List<? extends DJXDrama>> callback = dramaListCallback(result);
        DJXSdk.service().requestAllDrama(page, count, asc, callback);
    }

    /**
     * This is the one handler that answers with a channel error, used when the dramaIds argument
     * is absent.
     */
    public void requestDrama(MethodCall call, MethodChannel.Result result) {
        List<Integer> ids = call.<List<Integer>>argument("dramaIds");
        if (ids == null) {
            result.error("dramaIds is null", "dramaIds is null", null);
            return;
        }
        // The service takes Long ids, so each Integer from Dart is widened; for example [12, 34]
        // becomes [12L, 34L]. An empty list is passed through as an empty request.
        List<Long> dramaIds = new ArrayList<>();
        for (int id : ids) {
            dramaIds.add((long) id);
        }

        IDJXCallback<List<? extends DJXDrama>> callback = dramaListCallback(result);
        DJXSdk.service().requestDrama(dramaIds, callback);
    }

    /**
     * Returns the episode statuses of one drama, converted by DramaJsonConverter, and null when
     * the SDK reports an error.
     */
    public void getEpisodesStatus(MethodCall call, MethodChannel.Result result) {
        int dramaId = call.<Integer>argument("id");
        int freeSet = call.<Integer>argument("freeSet");
        IDJXCallback<List<DJXEpisodeStatus>> callback = new IDJXCallback<List<DJXEpisodeStatus>>() {
            @Override
            public void onSuccess(final List<DJXEpisodeStatus> episodeStatuses, @Nullable DJXOthers djxOthers) {
                result.success(DramaJsonConverter.toEpisodeStatuses(episodeStatuses));
            }

            @Override
            public void onError(@NonNull DJXError djxError) {
                // On failure Dart receives null rather than an error, and the cause is only
                // written to the log.
                result.success(null);
                Log.e(logTag, "getEpisodesStatus onError :" + djxError.toString());
            }
        };

        DJXSdk.service().getEpisodesStatus(dramaId, freeSet, callback);
    }

    /**
     * order is passed as an int sorting value without change, unlike requestAllDrama, which maps
     * it to a boolean.
     */
    public void requestDramaByCategory(MethodCall call, MethodChannel.Result result) {
        String category = call.<String>argument("category");
        int page = call.<Integer>argument("page");
        int pageCount = call.<Integer>argument("count");
        int sorting = call.<Integer>argument("order");

        IDJXCallback<List<? extends DJXDrama>> callback = dramaListCallback(result);
        DJXSdk.service().requestDramaByCategory(category, page, pageCount, sorting, callback);
    }

    /**
     * Takes no arguments; the SDK's list of category strings goes back as is because a List of
     * String is directly encodable by the channel.
     */
    public void requestDramaCategoryList(MethodChannel.Result result) {
        IDJXCallback<List<String>> callback = new IDJXCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> categories, @Nullable DJXOthers djxOthers) {
                result.success(categories);
            }

            @Override
            public void onError(@NonNull DJXError djxError) {
                Log.e(logTag, "requestDramaCategoryList  onError code:" + djxError.toString());
                result.success(null);
            }
        };

        DJXSdk.service().requestDramaCategoryList(callback);
    }

    /**
     * Forwards the query, the fuzzy flag and the paging values to the drama search; isFuzzy is
     * unboxed, so it must be sent.
     */
    public void searchDrama(MethodCall call, MethodChannel.Result result) {
        String keyword = call.<String>argument("query");
        boolean isFuzzy = call.<Boolean>argument("isFuzzy");
        int page = call.<Integer>argument("page");
        int pageCount = call.<Integer>argument("count");

        IDJXCallback<List<? extends DJXDrama>> callback = dramaListCallback(result);
        DJXSdk.service().searchDrama(keyword, isFuzzy, page, pageCount, callback);
    }

    /**
     * Reads one page of watch history and replies through the shared drama list callback.
     */
    public void getDramaHistory(MethodCall call, MethodChannel.Result result) {
        int page = call.<Integer>argument("page");
        int pageCount = call.<Integer>argument("count");

        IDJXCallback<List<? extends DJXDrama>> callback = dramaListCallback(result);
        DJXSdk.service().getDramaHistory(page, pageCount, callback);
    }

    /**
     * Clearing history answers only true or false; the list the SDK returns on success is ignored.
     */
    public void clearDramaHistory(MethodCall call, MethodChannel.Result result) {

        IDJXCallback<List<? extends DJXDrama>> callback = new IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> djxDramaList, @Nullable DJXOthers djxOthers) {
                result.success(true);
            }

            @Override
            public void onError(@NonNull DJXError djxError) {
                Log.e(logTag, "clearDramaHistory  onError code:" + djxError.toString());
                result.success(false);
            }
        };

        DJXSdk.service().clearDramaHistory(callback);
    }

    /**
     * state true favours the drama and false removes the favour; the SDK result object is dropped
     * and only success or failure is reported.
     */
    public void favorDrama(MethodCall call, MethodChannel.Result result) {
        int dramaId = call.<Integer>argument("id");
        boolean isFavor = call.<Boolean>argument("state");

        IDJXCallback<Object> callback = new IDJXCallback<Object>() {
            @Override
            public void onSuccess(Object o, @Nullable DJXOthers djxOthers) {
                result.success(true);
            }

            @Override
            public void onError(@NonNull DJXError djxError) {
                Log.e(logTag, "favorDrama  onError code:" + djxError.toString());
                result.success(false);
            }
        };

        DJXSdk.service().favorDrama(dramaId, isFavor, callback);
    }

    /**
     * Reads one page of favoured dramas and replies through the shared drama list callback.
     */
    public void getFavorList(MethodCall call, MethodChannel.Result result) {
        int page = call.<Integer>argument("page");
        int pageCount = call.<Integer>argument("count");

        IDJXCallback<List<? extends DJXDrama>> callback = dramaListCallback(result);
        DJXSdk.service().getFavorList(page, pageCount, callback);
    }

    /**
     * Opens the NovSdk reader for one story. It needs a reader config from NovelReaderBridge and
     * answers false when none is available.
     */
    public void openNovelReader(MethodCall call, MethodChannel.Result result) {
        // The call is stored before any checks, so the bridge sees it even when the method then
        // answers false.
        NovelReaderBridge.novelCall = call;
        // 获取参数
        HashMap storyMap = call.<HashMap>argument("novelStory");
        // The novelStory argument is a map from Dart, rebuilt into a NovStory by the converter.
        NovStory novStory = NovelJsonConverter.toStory(storyMap);

        NovReaderConfig readerConfig = NovelReaderBridge.getReaderConfig();
        if (readerConfig == null) {
            Log.e(logTag, "openNovelReaderPage  config is null");
            result.success(false);
            return;
        }
        // The bridge gets the story channel here; before NovSdk has started successfully
        // novelChannel is still null, so the bridge is given null.
        NovelReaderBridge.channel = novelChannel;
        // 构建阅读参数
        NovWidgetReaderParams readerParams = new NovWidgetReaderParams(novStory, readerConfig);
        // 打开阅读
        NovSdk.factory().openReader(readerParams);
        // true only means the reader was asked to open; reader events travel separately through
        // the bridge and its channel.
        result.success(true);
    }

    /**
     * Category objects are turned into channel-safe values by NovelJsonConverter, and an SDK error
     * gives null.
     */
    public void getStoryCategoryList(MethodChannel.Result result) {
        INovCallback<List<NovCategory>> callback = new INovCallback<List<NovCategory>>() {
            @Override
            public void onSuccess(List<NovCategory> categories, @Nullable DJXOthers djxOthers) {
                result.success(NovelJsonConverter.toCategories(categories));
            }

            @Override
            public void onError(@NonNull DJXError djxError) {
                Log.e(logTag, "getStoryCategoryList  onError code:" + djxError.toString());
                result.success(null);
            }
        };

        NovSdk.service().requestCategoryList(callback);
    }

    /**
     * Story search takes the same argument names as drama search but goes to NovSdk and replies
     * through the story list callback.
     */
    public void searchStory(MethodCall call, MethodChannel.Result result) {
        String keyword = call.<String>argument("query");
        boolean isFuzzy = call.<Boolean>argument("isFuzzy");
        int page = call.<Integer>argument("page");
        int pageCount = call.<Integer>argument("count");

        INovCallback<List<NovStory>> callback = storyListCallback(result);
        NovSdk.service().searchStory(keyword, isFuzzy, page, pageCount, callback);
    }

    /**
     * The speed arrives as a Dart double and is narrowed to float for the SDK, so 1.5 becomes
     * 1.5f. The call answers true at once because the setter has no callback.
     */
    public void setGlobalSpeedPlay(MethodCall call, MethodChannel.Result result) {
        double speed = call.<Double>argument("speed");

        DJXSdk.service().setGlobalSpeedPlay((float) speed);
        result.success(true);
    }

    /**
     * Unlike most handlers this one is synchronous: the signature string is computed in place and
     * returned directly. The user id is read from the argument named key.
     */
    public void getSignString(MethodCall call, MethodChannel.Result result) {
        String userId = call.<String>argument("key");
        String nonce = call.<String>argument("nonce");
        int time = call.<Integer>argument("time");
        HashMap params = call.<HashMap>argument("params");

        String signString = DJXSdk.service().getSignString(userId, nonce, time, params);

        result.success(signString);
    }

    /**
     * The user id comes from the argument named params, and only true or false is returned; the
     * DJXUser object is not forwarded.
     */
    public void login(MethodCall call, MethodChannel.Result result) {
        String userId = call.<String>argument("params");

        IDJXCallback<DJXUser> callback = new IDJXCallback<DJXUser>() {
            @Override
            public void onSuccess(DJXUser djxUser, @Nullable DJXOthers djxOthers) {
                result.success(true);
            }

            @Override
            public void onError(@NonNull DJXError djxError) {
                Log.e(logTag, "login  onError code:" + djxError.toString());
                result.success(false);
            }
        };
        DJXSdk.service().login(userId, callback);
    }

    /**
     * Logs the user out and reports only success or failure of the SDK call.
     */
    public void logout(MethodCall call, MethodChannel.Result result) {
        IDJXCallback<DJXUser> callback = new IDJXCallback<DJXUser>() {
            @Override
            public void onSuccess(DJXUser djxUser, @Nullable DJXOthers djxOthers) {
                result.success(true);
            }

            @Override
            public void onError(@NonNull DJXError djxError) {
                Log.e(logTag, "logout  onError code:" + djxError.toString());
                result.success(false);
            }
        };
        DJXSdk.service().logout(callback);
    }

    /**
     * Returns the SDK's current login state synchronously.
     */
    public void isLogin(MethodCall call, MethodChannel.Result result) {
        result.success(DJXSdk.service().isLogin());
    }

    /**
     * Story listing by category id, sort order and page; the reply uses the shared story list
     * callback.
     */
    public void requestStoryByCategory(MethodCall call, MethodChannel.Result result) {
        int id = call.<Integer>argument("id");
        int sorting = call.<Integer>argument("order");
        int page = call.<Integer>argument("page");
        int pageCount = call.<Integer>argument("count");

        INovCallback<List<NovStory>> callback = storyListCallback(result);
        NovSdk.service().requestStoryByCategory(id, sorting, page, pageCount, callback);
    }

    public void requestStoryByIds(MethodCall call, MethodChannel.Result result) {
        // The ids list is passed to the service without element conversion, unlike requestDrama,
        // which widens each id to Long.
        List ids = call.<List>argument("ids");
        int page = call.<Integer>argument("page");
        int pageCount = call.<Integer>argument("count");

        INovCallback<List<NovStory>> callback = storyListCallback(result);
        NovSdk.service().requestStoryByIds(ids, page, pageCount, callback);
    }

    /**
     * The feed call hands the arguments to requestStoryFeed in the order sorting, count, page.
     */
    public void requestStoryFeed(MethodCall call, MethodChannel.Result result) {
        int sorting = call.<Integer>argument("order");
        int page = call.<Integer>argument("page");
        int pageCount = call.<Integer>argument("count");

        INovCallback<List<NovStory>> callback = storyListCallback(result);
        NovSdk.service().requestStoryFeed(sorting, pageCount, page, callback);
    }

    /**
     * Reads one page of reading history and replies through the shared story list callback.
     */
    public void getStoryHistory(MethodCall call, MethodChannel.Result result) {
        int page = call.<Integer>argument("page");
        int pageCount = call.<Integer>argument("count");

        INovCallback<List<NovStory>> callback = storyListCallback(result);
        NovSdk.service().getStoryHistory(page, pageCount, callback);
    }

    /**
     * The Boolean in the SDK reply is ignored; any onSuccess counts as true.
     */
    public void storyFavorite(MethodCall call, MethodChannel.Result result) {
        int storyId = call.<Integer>argument("id");

        INovCallback<Boolean> callback = new INovCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success, @Nullable DJXOthers djxOthers) {
                result.success(true);
            }

            @Override
            public void onError(@NonNull DJXError djxError) {
                Log.e(logTag, "storyFavorite onError:" + djxError.toString());
                result.success(false);
            }
        };

        NovSdk.service().storyFavorite(storyId, callback);
    }

    /**
     * Mirrors storyFavorite for removing a favourite, with the same true or false reply rule.
     */
    public void storyFavoriteCancel(MethodCall call, MethodChannel.Result result) {
        int storyId = call.<Integer>argument("id");

        INovCallback<Boolean> callback = new INovCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success, @Nullable DJXOthers djxOthers) {
                result.success(true);
            }

            @Override
            public void onError(@NonNull DJXError djxError) {
                Log.e(logTag, "storyFavoriteCancel onError:" + djxError.toString());
                result.success(false);
            }
        };

        NovSdk.service().storyFavoriteCancel(storyId, callback);
    }

    /**
     * Reads one page of favourite stories and replies through the shared story list callback.
     */
    public void getStoryFavorite(MethodCall call, MethodChannel.Result result) {
        int page = call.<Integer>argument("page");
        int pageCount = call.<Integer>argument("count");

        INovCallback<List<NovStory>> callback = storyListCallback(result);
        NovSdk.service().getStoryFavorite(page, pageCount, callback);
    }

    /**
     * Shared reply for every drama list request: the list is converted with DramaJsonConverter on
     * success, and null is sent on error, so Dart can tell failure (null) from an empty page (an
     * empty list).
     */
    public final IDJXCallback<List<? extends DJXDrama>> dramaListCallback(MethodChannel.Result result) {
        return new IDJXCallback<List<? extends DJXDrama>>() {
            @Override
            public void onSuccess(List<? extends DJXDrama> dramas, @Nullable DJXOthers djxOthers) {
                // The whole list is written to the debug log before conversion.
                Log.d(logTag, "getListIDJXCallback  onSuccess:" + dramas.toString());
                result.success(DramaJsonConverter.toDramas(dramas));
            }

            @Override
            public void onError(@NonNull DJXError djxError) {
                Log.e(logTag, "getListIDJXCallback  onError:" + djxError.toString());
                result.success(null);
            }
        };
    }

    /**
     * Story counterpart of dramaListCallback: NovelJsonConverter output on success and null on
     * error; errors are not logged here.
     */
    public final INovCallback<List<NovStory>> storyListCallback(MethodChannel.Result result) {
        return new INovCallback<List<NovStory>>() {
            @Override
            public void onSuccess(List<NovStory> stories, @Nullable DJXOthers djxOthers) {
                result.success(NovelJsonConverter.toStories(stories));
            }

            @Override
            public void onError(@NonNull DJXError djxError) {
                result.success(null);
            }
        };
    }


    /**
     * Non-null only between onListen and onCancel; addEvent checks it so events sent with no Dart
     * listener are dropped.
     */
    public EventChannel.EventSink eventSink;

    /**
     * Forwards one event to Dart when a listener is attached, and silently discards it otherwise.
     */
    public void addEvent(Object data) {
        if (eventSink != null) {
            Log.d(logTag, "EventChannel addEvent event:" + data.toString());
            eventSink.success(data);
        }
    }

    @Override
    public void onCancel(Object arguments) {
        Log.d(logTag, "EventChannel onCancel");
        // Clearing the sink stops addEvent from sending to a cancelled stream.
        eventSink = null;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        Log.d(logTag, "EventChannel onListen arguments:" + arguments);
        // A new listen replaces any earlier sink, so only the latest Dart subscription receives
        // events.
        eventSink = events;
    }

    /**
     * 处理所有方法调用的请求，根据方法名路由到具体的处理函数。
     */
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Dispatch compares the method name with fixed strings; a few Dart names differ from the
        // handler names, for example openNovelReaderPage runs openNovelReader and init runs
        // initSdks.
        String method = call.method;
        Object arguments = call.arguments;

        Log.d(logTag, "MethodChannel onMethodCall method:" + method + " arguments:" + arguments);

        // === 初始化相关 ===
        if ("init".equals(method)) {
            initSdks(call, result);
        }

        // === 剧目页面跳转 ===
        else if ("showTheaterPage".equals(method)) {
            showTheaterPage(call, result);
        } else if ("showDrawPage".equals(method)) {
            showDrawPage(call, result);
        } else if ("showDetailPage".equals(method)) {
            showDetailPage(call, result);
        }

        // === 播放与状态 ===
        else if ("verifyDramaParams".equals(method)) {
            verifyDramaParams(call, result);
        } else if ("getEpisodesStatus".equals(method)) {
            getEpisodesStatus(call, result);
        } else if ("setGlobalSpeedPlay".equals(method)) {
            setGlobalSpeedPlay(call, result);
        }

        // === 剧目列表 ===
        else if ("requestAllDramaByRecommend".equals(method)) {
            requestAllDramaByRecommend(call, result);
        } else if ("requestAllDrama".equals(method)) {
            requestAllDrama(call, result);
        } else if ("requestDrama".equals(method)) {
            requestDrama(call, result);
        } else if ("requestDramaByCategory".equals(method)) {
            requestDramaByCategory(call, result);
        } else if ("requestDramaCategoryList".equals(method)) {
            requestDramaCategoryList(result);
        } else if ("searchDrama".equals(method)) {
            searchDrama(call, result);
        } else if ("getDramaHistory".equals(method)) {
            getDramaHistory(call, result);
        } else if ("clearDramaHistory".equals(method)) {
            clearDramaHistory(call, result);
        } else if ("favorDrama".equals(method)) {
            favorDrama(call, result);
        } else if ("getFavorList".equals(method)) {
            getFavorList(call, result);
        }

        // === 阅读器 ===
        else if ("openNovelReaderPage".equals(method)) {
            openNovelReader(call, result);
        }

        // === 故事类（Story）===
        else if ("requestStoryFeed".equals(method)) {
            requestStoryFeed(call, result);
        } else if ("requestStoryByCategory".equals(method)) {
            requestStoryByCategory(call, result);
        } else if ("requestStoryByIds".equals(method)) {
            requestStoryByIds(call, result);
        } else if ("searchStory".equals(method)) {
            searchStory(call, result);
        } else if ("getStoryCategoryList".equals(method)) {
            getStoryCategoryList(result);
        } else if ("getStoryHistory".equals(method)) {
            getStoryHistory(call, result);
        } else if ("storyFavorite".equals(method)) {
            storyFavorite(call, result);
        } else if ("storyFavoriteCancel".equals(method)) {
            storyFavoriteCancel(call, result);
        } else if ("getStoryFavorite".equals(method)) {
            getStoryFavorite(call, result);
        }

        // === 登录与签名 ===
        else if ("getSignString".equals(method)) {
            getSignString(call, result);
        } else if ("login".equals(method)) {
            login(call, result);
        } else if ("isLogin".equals(method)) {
            isLogin(call, result);
        } else if ("logout".equals(method)) {
            logout(call, result);
        }

        // === 默认情况 ===
        else {
            // Any name not matched above is answered with notImplemented, which Dart sees as a
            // missing plugin method.
            result.notImplemented();
        }
    }


    /**
     * Starts the requested SDKs and answers once with true only if every requested SDK reported
     * success. The privacy flags are saved on the plugin first, so the privacy controllers can
     * read them when the SDKs ask.
     */
    public void initSdks(MethodCall call, MethodChannel.Result result) {
        Boolean initSkit = call.<Boolean>argument("initSkit");
        Boolean initVideo = call.<Boolean>argument("initVideo");
        Boolean initNovel = call.<Boolean>argument("initNovel");
        // Both privacy arguments are unboxed into boolean fields, so the init call must include
        // them.
        onlyIcpNumber = call.<Boolean>argument("isOnlyICPNumber");
        teenagerMode = call.<Boolean>argument("isTeenagerMode");
        String settingFile = call.<String>argument("settingFile");

        // 三个 SDK 各自完成后递减，全部完成时回调结果; the fourth count is released after the
        // three branches, so no reply goes out before every branch has run.
        AtomicInteger pendingCount = new AtomicInteger(4);
        // Starts true and is only ever set false, so a single failed SDK makes the final answer
        // false.
        AtomicBoolean allSuccess = new AtomicBoolean(true);

        // Example: initSkit and initNovel true, initVideo false. The count drops from 4 to 3 in
        // the video else-branch and to 2 after the branches; the two start callbacks, whenever
        // they arrive, take it to 1 and to 0, which sends the reply.
        if (initSkit != null && initSkit) {
            initDramaSdk(settingFile, new DJXSdk.StartListener() {
                @Override
                public void onStartComplete(boolean success, String error, @Nullable DJXError djxError) {
                    if (success) {
                        Log.d(logTag, "🎬短剧==> 初始化成功");
                    } else {
                        Log.d(logTag, "🎬短剧==> 初始化失败" + error + " err:" + djxError);
                    }
                    reportInitResult(success, allSuccess, pendingCount, result);
                }
            });
        } else {
            // A disabled SDK counts as done at once, so the reply waits only for the SDKs that
            // were started.
            pendingCount.decrementAndGet();
        }

        if (initVideo != null && initVideo) {
            initVideoSdk(settingFile, new DPSdk.StartListener() {
                @Override
                public void onStartComplete(boolean success, String error) {
                    if (success) {
                        Log.d(logTag, "📱小视频==> 初始化成功");
                    } else {
                        Log.d(logTag, "📱小视频==> 初始化失败:" + error);
                    }
                    reportInitResult(success, allSuccess, pendingCount, result);
                }
            });
        } else {
            pendingCount.decrementAndGet();
        }

        if (initNovel != null && initNovel) {
            initNovelSdk(settingFile, new NovSdk.StartListener() {
                @Override
                public void onStartComplete(boolean success, @Nullable String error, @Nullable DJXError djxError) {
                    if (success) {
                        Log.d(logTag, "📚短故事==> 初始化成功");
                        // The story channel is created only on a successful NovSdk start; a failed
                        // start leaves novelChannel null.
                        setupNovelStoryChannel();
                    } else {
                        Log.d(logTag, "📚短故事==> 初始化失败" + error + " err:" + djxError);
                    }
                    reportInitResult(success, allSuccess, pendingCount, result);
                }
            });
        } else {
            pendingCount.decrementAndGet();
        }
        reportInitResult(true, allSuccess, pendingCount, result);
    }

    /**
     * Records one SDK outcome and, when it is the last outstanding one, replies true if all
     * succeeded or false otherwise. The atomic counter and flag are shared by the three start
     * listeners, so each decrement counts even if callbacks run on different threads.
     */
    public final void reportInitResult(boolean success, AtomicBoolean allSuccess, AtomicInteger pendingCount, MethodChannel.Result result) {
        if (!success) {
            allSuccess.set(false);
        }

        // Only the call that brings the count to exactly 0 replies, so result is answered once for
        // a given set of decrements.
        int remaining = pendingCount.decrementAndGet();
        if (remaining == 0) {
            if (allSuccess.get()) {
                Log.d(logTag, "🍎所有初始化成功");
                result.success(true);
            } else {
                Log.e(logTag, "🍐至少一个初始化失败");
                result.success(false);
            }
        }
    }

    /**
     * Builds a NovSdk config with debug off and a privacy controller, then calls init before
     * start. settingFile gets ".json" appended, so "config" loads "config.json" and a null name
     * becomes "null.json".
     */
    public final void initNovelSdk(String settingFile, NovSdk.StartListener listener) {
        Log.d(logTag, "初始化短故事 SDK:" + settingFile);
        // 构建隐私控制
        NovSdkConfig config = new NovSdkConfig.Builder()
                .debug(false)
                .privacyController(new IDJXPrivacyController() {
                    // 是否允许使用ICP编码
                    @Override
                    public boolean isOnlyICPNumber() {
                        // The controller reads the plugin's field each time the SDK asks, so it
                        // returns the value stored by the latest init call.
                        return getOnlyIcpNumber(FlutterAdcontentPlugin.this);
                    }
                    // 是否允许使用青少年模式
                    @Override
                    public boolean isTeenagerMode() {
                        return getTeenagerMode(FlutterAdcontentPlugin.this);
                    }
                })
                .build();
        // 初始化
        NovSdk.init(appContext, settingFile + ".json", config);
        // 启动
        NovSdk.start(listener);
    }

    /**
     * Static readers of the two privacy fields, used by the privacy controllers of the drama and
     * story SDKs.
     */
    public static boolean getOnlyIcpNumber(FlutterAdcontentPlugin plugin) {
        return plugin.onlyIcpNumber;
    }

    public static boolean getTeenagerMode(FlutterAdcontentPlugin plugin) {
        return plugin.teenagerMode;
    }

    /**
     * Static entry point that runs setupNovelStoryChannel on the given plugin.
     */
    public static void triggerNovelChannelSetup(FlutterAdcontentPlugin plugin) {
        plugin.setupNovelStoryChannel();
    }

    /**
     * Static entry point that delegates to reportInitResult with the same shared counter and flag.
     */
    public static void forwardInitResult(FlutterAdcontentPlugin plugin, boolean success, AtomicBoolean allSuccess, AtomicInteger pendingCount, MethodChannel.Result result) {
        plugin.reportInitResult(success, allSuccess, pendingCount, result);
    }

    /**
     * Same init-then-start order as initNovelSdk, with DJXSdk and the same privacy controller
     * answers.
     */
    public final void initDramaSdk(String settingFile, DJXSdk.StartListener listener) {
        Log.d(logTag, "开始初始化短剧SDK:" + settingFile);
        // 构建隐私控制
        DJXSdkConfig config = new DJXSdkConfig.Builder()
                .debug(false)
                .privacyController(new IDJXPrivacyController() {
                    // 是否允许使用ICP编码
                    @Override
                    public boolean isOnlyICPNumber() {
                        // Returns the live onlyIcpNumber field, as the story SDK's controller
                        // does.
                        return getOnlyIcpNumber(FlutterAdcontentPlugin.this);
                    }
                    // 是否允许使用青少年模式
                    @Override
                    public boolean isTeenagerMode() {
                        return getTeenagerMode(FlutterAdcontentPlugin.this);
                    }
                })
                .build();
        // 初始化
        DJXSdk.init(appContext, settingFile + ".json", config);
        // 启动
        DJXSdk.start(listener);
    }

    /**
     * The video SDK is built without a privacy controller, so the ICP and teenager flags are not
     * passed to DPSdk here.
     */
    public final void initVideoSdk(String settingFile, DPSdk.StartListener listener) {
        Log.d(logTag, "初始化小视频 SDK:" + settingFile);
        // Only debug is set on the builder; every other option keeps the builder's defaults.
        DPSdkConfig config = new DPSdkConfig.Builder()
                .debug(false)
                .build();
        // 初始化
        DPSdk.init(appContext, settingFile + ".json", config);
        // 启动
        DPSdk.start(listener);
    }
}
