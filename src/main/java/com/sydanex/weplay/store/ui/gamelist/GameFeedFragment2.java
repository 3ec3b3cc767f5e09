/*
 * Shows a vertical feed of looping video players, one page at a time, and starts or releases
 * players as pages come and go. doInit wires a sound toggle button and attaches a
 * ViewPagerLayoutManager whose page callbacks call playVideoAt when a page is selected and
 * releaseVideoAt when a page is released. doLoadData fills the adapter created in doInit, so it
 * depends on doInit having run. The inner adapter binds each row to a randomly picked clip and
 * pushes the shared SoundState flag through its player callback. onDestroyView releases the player
 * in every attached child before the view is torn down.
 */
package com.sydanex.weplay.store.ui.gamelist;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;

import com.gsd.talvetro.weplay.base.BaseFragment;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.ui.gamelist.widget.PageChangeListener;
import com.sydanex.weplay.store.ui.gamelist.widget.ViewPagerLayoutManager;
import com.shuyu.gsyvideoplayer.c.b_2;
import com.shuyu.gsyvideoplayer.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameFeedFragment2 extends BaseFragment {
    private static final String TAG = "GameFeedFragment2";

    /**
     * Assigned by the binding class from the inflated layout; null before binding and after
     * unbind.
     */
    @BindView (R.id.id_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.id_music_control)
    ImageButton mBgmControlView;

    /**
     * Shared by doInit, playVideoAt and the adapter, which reads its child count to decide whether
     * to start playback at bind time.
     */
    ViewPagerLayoutManager layoutManager;
    GameFeedAdapter adapter;

    @Override
    protected int getLayoutName() {
        return R.layout.fragment_game_feed_list2;
    }

    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }

    @Override
    protected void doInit() {
        // The button's selected state is kept as the inverse of the flag read here, and the same
        // flag seeds SoundState, which the adapter's player callback reads back later.
        boolean bgmOn = d_2.a().h();
        mBgmControlView.setSelected(!bgmOn);
        SoundState.getInstance().setEnabled(bgmOn);
        mBgmControlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with the flag true the button starts unselected; a click selects it and
                // passes false to both d_2.a().a and SoundState, and a second click passes true
                // again.
                boolean selected = !mBgmControlView.isSelected();
                mBgmControlView.setSelected(selected);
                d_2.a().a(!selected);
                SoundState.getInstance().setEnabled(!selected);
            }
        });

        layoutManager = new ViewPagerLayoutManager(mContext, OrientationHelper.VERTICAL);
        adapter = new GameFeedAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        layoutManager.setPageListener(new PageChangeListener() {
            @Override
            public void onPageRelease(boolean isNext, int position) {
                Logger.d(TAG, "释放位置:" + position + " 下一页:" + isNext);
                // This chooses a child index, not an adapter position: a forward release (isNext
                // true) releases the first attached child, a backward one the second; the reported
                // position is only logged.
                int index = 0;
                if (!isNext) {
                    index = 1;
                }
                releaseVideoAt(index);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                playVideoAt(position);
            }

            @Override
            public void onInitComplete() {

            }
        });

    }

    @Override
    protected void doLoadData() {


        // The adapter uses only the size of this list, so these nine entries make nine pages.
        adapter.setData(Arrays.asList("fa", "faea", "faefa",
                "fa", "faea", "faefa",
                "fa", "faea", "faefa"));


        GameApi.loadHomeV2(TAG, new SimpleJsonListener() {
            @Override
            public void onSuccess(String content) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * The page is looked up by adapter position; if that position is not laid out, nothing starts.
     */
    private void playVideoAt(int position) {
        View itemView = layoutManager.findViewByPosition(position);
        if (itemView == null) {
            return;
        }
        EmptyControlVideo videoView = (EmptyControlVideo) itemView.findViewById(R.id.id_item_player);
        if (videoView != null) {
            videoView.startPlayLogic();
        }
    }

    /**
     * Unlike playVideoAt, this indexes the RecyclerView's current children, so index 0 is the
     * topmost attached page whatever its adapter position.
     */
    private void releaseVideoAt(int index) {
        View itemView = mRecyclerView.getChildAt(index);
        EmptyControlVideo videoView = (EmptyControlVideo) itemView.findViewById(R.id.id_item_player);
        videoView.release();
    }

    @Override
    public void onDestroyView() {
        if (mRecyclerView != null) {
            // Walks each attached child by index so every visible player is released before the
            // superclass destroys the view.
            for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
                releaseVideoAt(i);
            }
        }
        super.onDestroyView();
    }

    /**
     * Makes one page per list entry, each holding an EmptyControlVideo that is set up with a
     * random clip on every bind.
     */
    class GameFeedAdapter extends RecyclerView.Adapter<GameFeedAdapter.VideoViewHolder> {
        public String videoUrls[] = {
                "http://203.0.113.10:930/video/magic_gesture.mp4",
                "http://203.0.113.10:930/video/eliminate_the_star.mp4"
        };
        /**
         * Replaced as a whole by setData; binding never reads the entries, only the count.
         */
        private List<String> items = new ArrayList<>();

        public void setData(List<String> list) {
            items.clear();
            items.addAll(list);
            // Tells the RecyclerView every row may have changed, so all visible pages are rebound.
            notifyDataSetChanged();
        }

        // GSYVideoPlayer播放的holder
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            /**
             * Looked up once per holder so that each bind reuses the reference.
             */
            public EmptyControlVideo player;

            public VideoViewHolder(View v) {
                super(v);
                player = (EmptyControlVideo) v.findViewById(R.id.id_item_player);
            }
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_game_item, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            EmptyControlVideo gsyVideoPlayer = holder.player;
            // Every row gets the same cover image, whatever its position.
            ImageLoader.getInstance().loadImage("http://f2.topitme.com/2/6a/bc/113109954583dbc6a2o.jpg", gsyVideoPlayer.getCoverImage());
            gsyVideoPlayer.setLooping(true);
            // Math.random() > 0.5f picks videoUrls[0] about half the time and videoUrls[1]
            // otherwise; the row's list entry plays no part.
            gsyVideoPlayer.setUp(Math.random() > 0.5f ? videoUrls[0] : videoUrls[1], true, "");
            // A new callback is set on every bind; after the superclass handling, its a override
            // passes the SoundState flag current at that moment to d_2.a().a, not the value at
            // bind time.
            gsyVideoPlayer.setVideoAllCallBack(new b_2() {
                @Override
                public void a(String url, Object... objects) {
                    super.a(url, objects);
                    boolean on = SoundState.getInstance().getEnabled();
                    d_2.a().a(on);
                }
            });
            // Playback starts here at bind time only for the first page laid out into an empty
            // list; other pages start from playVideoAt on page selection.
            if (layoutManager.getChildCount() == 0) {
                gsyVideoPlayer.startPlayLogic();
            }
        }

        @Override
        public int getItemCount() {
            // Page count equals list size; an empty list shows no pages.
            return items.size();
        }
    }
}
