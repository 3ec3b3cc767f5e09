/*
 * Caches game cover images. loadCover shows a cover in a view: it reads a stored PNG when a usable
 * one exists, and otherwise fetches the image through Glide. fetchCovers requests the home list
 * and stores it in homeList. It then rebuilds pendingQueue with the games whose local cover file
 * is missing or too small, and hands the first six to ImageLoader.preload. Callers take the rest
 * in batches of six through preloadBatch or preloadOnStep. loadCover and enqueueIfNeeded name a
 * game's local file the same way: the hash of its cover URL (or of its video URL when there is no
 * cover) plus ".png", in the app's external pictures directory.
 */
package com.sydanex.weplay.store.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.gsd.talvetro.weplay.util.Logger;
import com.hash.util.HashUtils;
import com.sydanex.weplay.store.GlideUtils;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.WePlayGameApplication;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.model.game.GameHomeWrapper;
import com.sydanex.weplay.store.model.game.GameInfo;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameCoverCache {

    private static final String TAG = "b";

    /**
     * The last non-empty home list received by fetchCovers; it is replaced as a whole, never
     * merged.
     */
    private List<GameHomeWrapper> homeList = new ArrayList<>();

    /**
     * Games still waiting for preload, in home-list order; replaceQueue refills it and
     * preloadBatch takes from its head.
     */
    private ArrayDeque<GameInfo> pendingQueue = new ArrayDeque<>();

    private GameCoverCache(){
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which the JVM
     * does once, on the first getInstance call.
     */
    private static class InstanceHolder{
        private static GameCoverCache INSTANCE=new GameCoverCache();
    }

    public static GameCoverCache getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns without doing anything when there is no application context or when both URLs are
     * empty. Example: cover "" and video "v.mp4" select the video URL, so the file looked for is
     * hash("v.mp4") + ".png".
     */
    public static void loadCover(View view, String videoUrl, String gameVideoCover){
        Context context = WePlayGameApplication.appContext;
        if (context == null) {
            return;
        }
        if(TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(gameVideoCover))return ;
        boolean hasCoverUrl = !TextUtils.isEmpty(gameVideoCover);
        String specifyChosen = hasCoverUrl ? gameVideoCover : videoUrl;//1.封面优先，封面无的使用视频url获取
        String specifyDigest = HashUtils.hash(specifyChosen);
        String fullNameWithExt = specifyDigest+".png";//默认png后缀
        File externalFileDirPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File specifyImageFile = new File(externalFileDirPath, fullNameWithExt);//2.封面图片
        boolean coverExist = specifyImageFile.exists();
        // A file of 100 bytes or less counts as unusable and the cover is fetched remotely
        // instead; nothing here writes the remote result back to that file.
        if (coverExist && (specifyImageFile.length() > 100)) {
            Logger.verbose(TAG, " load form local");
            ImageLoader.getInstance().load(specifyImageFile.getAbsolutePath(), view);//3.封面存在大于100字节
        }else {
            Logger.verbose(TAG," load form remote");
            loadCoverRemote(view,hasCoverUrl,videoUrl,gameVideoCover);//4.使用视频图片
        }
    }

    /**
     * Loads through Glide as a bitmap with center crop, showing the same placeholder drawable
     * while loading and on error.
     */
    @SuppressLint("CheckResult")
    private static void loadCoverRemote(View view, boolean hasUrl, String videoUrl, String gameVideoCover) {
        Context app = WePlayGameApplication.appContext;
        if (app == null) {
            return;
        }
        final RequestOptions options = new RequestOptions();
        options.centerCrop().placeholder(R.drawable.shape_home_game_placeholder).error(R.drawable.shape_home_game_placeholder);
        // Without a cover URL the video URL is loaded, and Glide's frame option takes
        // microseconds, so 1000000 picks the frame at one second.
        if (!hasUrl) {//视频帧采集，需要提供采集点
            options.frame(1000000L);
        }
        GlideUtils.withContext(view.getContext())
                .asBitmap()
                .apply(options)
                .load(hasUrl ? gameVideoCover : videoUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // An ImageView gets the bitmap as its image; any other view gets it as a
                        // BitmapDrawable background.
                        if (view instanceof ImageView) {
                            ImageView imageView = (ImageView) view;
                            imageView.setImageBitmap(bitmap);
                        } else {
                            ViewCompat.setBackground(view,new BitmapDrawable(view.getResources(),bitmap));
                        }
                    }
                });
    }

    /**
     * On success the steps run in a fixed order: the list is stored, then the queue is rebuilt
     * from it, then the first batch is preloaded, so the queue is built from the same list that
     * was just stored. A failure does nothing and leaves the previous list and queue in place.
     */
    public static void fetchCovers() {
        GameApi.loadHomeV2("no_cancel", new SimpleJsonListener() {
            @Override
            public void onSuccess(String jsonResponse) {
                try {
                    JSONObject responseJson = new JSONObject(jsonResponse);
                    // optJSONArray yields null when "list" is missing; the toString call then
                    // throws inside the try, the catch prints it, and the cache stays unchanged.
                    JSONArray videoArray = responseJson.optJSONArray("list");
                    List<GameHomeWrapper> wrapList = JsonUtil.parseList(GameHomeWrapper.class, videoArray.toString());
                    if (wrapList == null || wrapList.size() <= 0) {
                        Logger.debug(TAG, " the video cover list is empty or null!");
                        return;
                    }
                    GameCoverCache gameCoverCache = GameCoverCache.getInstance();
                    gameCoverCache.updateHomeList(wrapList);//1.缓存列表
                    gameCoverCache.replaceQueue(wrapList);//2.覆盖队列
                    gameCoverCache.preloadBatch();//3.预加载
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
    }

    /**
     * Returns true only when the game was queued. A game is queued when its cover file does not
     * exist, or when the file exists with fewer than 100 bytes and is deleted successfully. A file
     * of 100 bytes or more means the cover is already local, so the game is skipped. A null game,
     * a game with both URLs empty, or a missing context gives false.
     */
    private boolean enqueueIfNeeded(GameInfo gameInfo) {
        boolean prepared = false;
        if(gameInfo == null)return prepared;
        String videoUrl = gameInfo.video_url;
        String gameVideoCover = gameInfo.gameVideoCover;
        if(TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(gameVideoCover))return prepared;
        Context context = WePlayGameApplication.appContext;
        if (context == null) {
            return prepared;
        }
        boolean hasCover = !TextUtils.isEmpty(gameVideoCover);
        File externalCacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String useSource = pickCoverUrl(videoUrl, gameVideoCover, hasCover);
        String fileName = HashUtils.hash(useSource) + ".png";
        File imageFile = new File(externalCacheDir, fileName);
        if (imageFile.exists()) {
            if (imageFile.length() < 100) {
                boolean delete = imageFile.delete();//大小符合再预加载,图片无效则删除
                if (delete) {
                    prepared = offerToQueue(gameInfo);
                }
            }
        }else {
            prepared = offerToQueue(gameInfo);
        }
        return prepared;
    }

    /**
     * Same preference as loadCover: the cover URL when present, the video URL otherwise. hasCover
     * must come from gameVideoCover for the file names to match.
     */
    private static String pickCoverUrl(String videoUrl, String gameVideoCover, boolean hasCover) {
        return hasCover ? gameVideoCover : videoUrl;
    }

    /** 将图片加入队列 */
    private boolean offerToQueue(GameInfo gameInfo) {
        boolean offered = pendingQueue.offer(gameInfo);
        if (!offered) {
            Logger.debug(TAG," enqueue failed!");
        }
        return offered;
    }

    /** 替换队列 */
    private void replaceQueue(List<GameHomeWrapper> wrapList) {
        // Clearing first drops games left over from an earlier list, so only games of wrapList can
        // be preloaded afterwards.
        pendingQueue.clear();//1.清空队列
        for (GameHomeWrapper homeWrapper : wrapList) {//2.重新添加
            // Null wrappers and wrappers without a games entry are skipped.
            if(homeWrapper == null || homeWrapper.games == null)continue;
            enqueueIfNeeded(homeWrapper.games);
        }
    }

    /** 预加载,数量最多6 */
    public void preloadBatch() {
        // preSize caps one call at six polls. Each game is removed from the queue before preload
        // is called, so it is handed over once per queue rebuild.
        if (pendingQueue == null || pendingQueue.isEmpty()) return;
        int preSize = 6;
        for (int index = 0; !pendingQueue.isEmpty() && index < preSize; index++) {
            GameInfo gameInfo = pendingQueue.poll();
            if (gameInfo != null) {
                ImageLoader.getInstance().preload(gameInfo.video_url, gameInfo.gameVideoCover);
            }
        }
    }

    /** 间隔预加载 */
    public void preloadOnStep(int step) {
        int spaceStep = 6;
        // Triggers a batch on steps 1, 7, 13 and so on. With step 6 the remainder is 0 and nothing
        // happens. Negative steps give remainders of zero or below, so they never trigger.
        if (step % spaceStep == 1) {
            preloadBatch();
        }
    }

    private void updateHomeList(List<GameHomeWrapper> videoList) {
        // A null or empty list keeps the previous contents.
        if (videoList != null && videoList.size() > 0) {
            homeList.clear();
            homeList.addAll(videoList);
        }
    }

    /** 获取主页列表的缓存 */
    @Nullable
    public List<GameHomeWrapper> getHomeList() {
        // Returns the internal list itself, so a caller sees it cleared and refilled by the next
        // successful fetchCovers.
        return homeList;
    }
}
