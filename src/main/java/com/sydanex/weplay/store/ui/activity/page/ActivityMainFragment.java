/*
 * Runs the activity tab as two stacked layers: a scrollable list layer, holding a header with tabs
 * and a list of time-limited activities, sits over a background image with quote text. An upward
 * fling on the background slides the list layer back to translation 0 and shows the title and tab
 * bar. A fast downward fling at the top of the list slides the layer down by the status bar
 * height, hides the title and tab bar, and fades in a photo-share panel. doInit wires views and
 * listeners, doLoadData fetches the background and list, onResume measures the header and
 * refreshes red points, and EventBus events keep level, coins, charm and user info current.
 */
package com.sydanex.weplay.store.ui.activity.page;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseFragment;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.HashUtils;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.StringUtils;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.gyf.barlibrary.ImmersionBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.ActivityApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.TaskManager;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.account.UserInfoWrapper;
import com.sydanex.weplay.store.model.activity.RedPoint;
import com.sydanex.weplay.store.model.activity.TimeLimitBean;
import com.sydanex.weplay.store.model.street.SignIn;
import com.sydanex.weplay.store.model.user_center.UserExpLevel;
import com.sydanex.weplay.store.ui.activity.adapter.TimeLimitListAdapter;
import com.sydanex.weplay.store.ui.game.RankActivity;
import com.sydanex.weplay.store.ui.game.TaskActivity;
import com.sydanex.weplay.store.ui.game.view.ShareViewContent;
import com.sydanex.weplay.store.ui.main.MainActivity;
import com.sydanex.weplay.store.ui.user_center.AchieveActivity;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.sydanex.weplay.store.helper.RapidClickGuard;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMainFragment extends BaseFragment {
    private static final String TAG = "ActivityMainFragment";
    @BindView(R.id.id_layer_root)
    ViewGroup mPageRootView;
    @BindView(R.id.id_layer_scroll_root)
    ViewGroup mLayerScrollRootView;
    @BindView(R.id.id_bottom_image)
    ImageView mBottomImageView;
    @BindView(R.id.id_bottom_text)
    TextView mBottomTextView;
    @BindView(R.id.id_layer_avatar_anim)
    ViewGroup mLayerPolaroidAnim;
    @BindView(R.id.id_layer_polaroid_content)
    ShareViewContent mLayerPolaroidShare;
    @BindView(R.id.id_title_avatar)
    HeadImageView mLayerTitleAvatar;
    @BindView(R.id.id_title_sex)
    ImageView mLayerTitleGender;
    @BindView(R.id.id_title_nick)
    TextView mLayerTitleNick;
    @BindView(R.id.id_title_coin)
    TextView mLayerTitleCoin;
    @BindView(R.id.id_layer_footer)
    View mFooterView;
    @BindView(R.id.id_bottom_cover_view)
    View mLayerScrollBottomCoverView;
    @BindView(R.id.id_title_layer_scroll_down)
    ViewGroup mLayerTitle;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.tv_outhor)
    TextView tvOuthor;
    @BindView(R.id.white_line)
    View whiteLine;
    /**
     * True while the first visible adapter position is 0, where the header added in doInit sits.
     * It is refreshed only when the scroll state changes. It starts true, so a downward fling
     * before any scroll counts as being at the top.
     */
    private boolean atTop = true;


    private TimeLimitListAdapter timeLimitAdapter;
    private ImmersionBar immersionBar;
    private int headerHeight;
    private ActivityHeader activityHeader;
    /**
     * Pixel thresholds set in doInit from the screen density. For example, at density 3 the
     * velocity threshold is 150 px/s and the distance threshold is 90 px.
     */
    private float flingVelocityThreshold;
    private float flingDistanceThreshold;
    /**
     * The RecyclerView's own maximum fling speed; a downward fling must exceed a quarter of it to
     * collapse the page.
     */
    private int maxFlingVelocity;
    /**
     * Detects upward flings on the background image, which receives touches through the listener
     * set in initListeners. Distance is start Y minus end Y, so a finger moving up is positive.
     * For example, y=800 to y=600 gives 200, above 90 px at density 3; with enough speed this
     * calls slideUp.
     */
    private GestureDetector gestureDetector = new GestureDetector
            (getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // e1 is null when the detector never saw the matching down event; with no
                    // start point there is no distance to measure.
                    if (e1 == null || e2 == null) {
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                    float distance = e1.getY() - e2.getY();
                    // 向上滑动
                    if (distance > flingDistanceThreshold &&
                            Math.abs(velocityY) > flingVelocityThreshold) {
                        Logger.d(TAG, "向上速度：" + Math.abs(velocityY) + " 向上距离：" + distance);
                        slideUp();
                    }
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });

    /**
     * Translation in pixels applied to the scroll layer when collapsed, equal to the status bar
     * height.
     */
    private int scrollOffset;
    /**
     * Set true by slideDown and false by slideUp; handleBackPressed reads it to decide whether
     * back should expand the page.
     */
    private boolean isCollapsed;


    @Override
    protected int getLayoutName() {
        return R.layout.fragment_activity_main;
    }

    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }

    /**
     * Fetches the home payload and reads its "background" object for Chinese text, English text,
     * author and image URL. The trailing line breaks add padding below the text. A missing
     * "background" object makes bkJson null and ends the handler inside the catch. Network
     * failures are ignored, so the layout defaults stay.
     */
    private void loadBackground() {
        ActivityApi.getActivityHome(TAG, new SimpleJsonListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject bkJson = obj.optJSONObject("background");
                    String textZh = bkJson.optString("textZh");
                    // An empty Chinese line hides the separator line between the quote and the
                    // author.
                    if (TextUtils.isEmpty(textZh)) {
                        whiteLine.setVisibility(View.GONE);
                    }
                    String textEn = bkJson.optString("textEn");
                    String author = bkJson.optString("textAuthor");
                    mBottomTextView.setText(Html.fromHtml(textZh + "<br />" + textEn + "<br /><br /><br /><br />"));
                    tvOuthor.setText(author);
                    String imgUrl = bkJson.optString("img");
                    if (!TextUtils.isEmpty(imgUrl)) {
                        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        // The cache file name is the hash of the URL plus ".png", so the same URL
                        // always maps to the same file in the app's external pictures directory.
                        String fileName = HashUtils.hash(imgUrl) + ".png";
                        File file = new File(dir, fileName);
                        if (file.exists()) {
                            ImageLoader.getInstance().display(file.getAbsolutePath(), (View) mBottomImageView);
                        } else {
                            RequestOptions cc = new RequestOptions().placeholder(R.drawable.ic_tab_activity_default_bg);
                            ImageLoader.getInstance().display(imgUrl, mBottomImageView, cc);
                            ImageLoader.getInstance().preload(null, imgUrl);
                        }
                    } else {
                        // No URL at all falls back to the bundled default background.
                        ImageLoader.getInstance().displayResource(R.drawable.ic_tab_activity_default_bg, mBottomImageView);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    @Override
    protected void doLoadData() {
        // Task progress is reloaded only when TaskManager flags an earlier load as failed.
        if (TaskManager.getInstance().failed) {
            TaskManager.getInstance().loadTaskProgress();
        }
        loadBackground();
        loadTimeLimitList();
    }

    /**
     * Registers for EventBus here, paired with the unregister in onDestroy. It then sets up the
     * immersive status bar, fling thresholds, the list with its header and the listeners.
     * updateUserInfo runs after the header exists because it binds data into it.
     */
    @Override
    protected void doInit() {
        EventBus.getDefault().register(this);
        // Dark status bar text, and a top margin on the title layer so it sits below the status
        // bar.
        immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .titleBarMarginTop(mLayerTitle);
        immersionBar.init();


        final float density = getResources().getDisplayMetrics().density;
        flingVelocityThreshold = 50 * density;
        flingDistanceThreshold = 30 * density;
        scrollOffset = DensityUtil.getStatusBarHeight();

        // Read after the RecyclerView is bound, since it comes from the view's configuration.
        maxFlingVelocity = recyclerView.getMaxFlingVelocity();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setNestedScrollingEnabled(false);

        timeLimitAdapter = new TimeLimitListAdapter();
        // Paging is switched off; the loadMore calls in loadTimeLimitList then only set the
        // adapter's load state.
        timeLimitAdapter.setEnableLoadMore(false);
        recyclerView.setAdapter(timeLimitAdapter);
        activityHeader = new ActivityHeader();
        // The header is added to the adapter rather than the layout, so it scrolls with the list
        // and occupies position 0.
        timeLimitAdapter.addHeaderView(activityHeader.inflateView(recyclerView));
        // Tints the background image with a half-alpha color resource, which dims it under the
        // text.
        mBottomImageView.setColorFilter(ContextCompat.getColor(mContext, R.color.c25_alpha50));
        signInList = SignIn.getDefaultData();
        updateUserInfo();
        initListeners();
    }

    /**
     * Fills the title bar and header from the cached user. It returns with nothing changed when no
     * wrapper or user info is cached. An exception in any setter skips the remaining bindings.
     */
    private void updateUserInfo() {
        UserInfoWrapper wrapper = UserManager.getInstance().getUserInfoWrapper();
        if (wrapper == null || wrapper.userInfo == null) return;
        final UserInfo info = wrapper.userInfo;
        try {
            mLayerTitleAvatar.setHeadImageUrl(StringUtils.nullToEmpty(info.avatar));
            mLayerTitleGender.setImageResource(info.getGenderIcon());
            mLayerTitleNick.setText(StringUtils.nullToEmpty(info.nickname));
            mLayerTitleCoin.setText(String.valueOf(info.cons));
            activityHeader.bindUserInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    List<SignIn> signInList;

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        // Tab indexes map 0 to sign-in, 1 to tasks, 2 to rank, and any other index to
        // achievements.
        activityHeader.setTabListener(new ActivityHeader.OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabIndex) {
                if (tabIndex == 0) {
                    SignInActivity.start(getActivity());
                } else if (tabIndex == 1) {
                    openTaskActivity();
                } else if (tabIndex == 2) {
                    startActivity(new Intent(getActivity(), RankActivity.class));
                } else {
                    AchieveActivity.start(getActivity());
                }
            }
        });
        // A negative velocityY is a finger pulled downward, moving the content toward its top. The
        // page collapses only when the list is already at the top and the speed exceeds a quarter
        // of the maximum. For example, a max of 24000 needs more than 6000. Returning false lets
        // the RecyclerView still run its normal fling.
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if (velocityY < 0) {
                    // 向下滑动
                    if (atTop) {
                        // 在最顶部的时候，回到第二层面
                        if (Math.abs(velocityY) > maxFlingVelocity/4) {
                            Logger.d(TAG, " onFling:" + velocityY + " 是否顶部：" + atTop);
                            slideDown();
                        }
                    }

                }
                return false;
            }
        });

        // Updates atTop only when the scroll state changes, not on every scrolled pixel. Despite
        // its name, lastItemPosition holds the first visible position.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                //判断是当前layoutManager是否为LinearLayoutManager
                // 只有LinearLayoutManager才有查找第一个和最后一个可见view位置的方法
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    //获取第一个可见view的位置
                    int lastItemPosition = linearManager.findFirstVisibleItemPosition();
                    atTop = (lastItemPosition == 0);
                }
            }
        });

        // Every event goes to the gesture detector, and returning true consumes the gesture. This
        // keeps the ACTION_DOWN that onFling needs as e1.
        mBottomImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });

        // The progress view is shown by the camera click. Both success and failure dismiss it;
        // success opens the share dialog with the generated picture path.
        mLayerPolaroidShare.setCreateSharePictureListener(new ShareViewContent.CreateSharePictureListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String path) {
                dismissProcess();
                PolaroidDialog dialog2 = PolaroidDialog.newInstance(path);
                dialog2.show(getChildFragmentManager(), "PolaroidDialog");
            }

            @Override
            public void onFailure(String msg) {
                dismissProcess();
                ToastUtil.show(msg);
            }
        });
        // Logs the tapped activity's id, then opens by mode: 1 and 3 open the detail page, 2 opens
        // GamebleActivity, and other modes do nothing. A null item is ignored.
        timeLimitAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {

                    TimeLimitBean bean = (TimeLimitBean) timeLimitAdapter.getItem(position);
                    if (bean == null) {
                        return;
                    }
                    DlogManager.logEvent("activtiy","activity_banner",bean.activityId);
                    switch (bean.mode) {
                        case 1:
                            GameActivityDetail.startFromBean(getActivity(), bean);
                            break;
                        case 2:
                            GamebleActivity.start(getActivity(), bean);
                            break;
                        case 3:
                            GameActivityDetail.startFromBean(getActivity(), bean);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the red-point response with Gson and shows each header dot when its count is
     * positive. The task dot shows when either the activity or daily count is nonzero. The
     * combined flag is then broadcast for other screens. Failures leave the dots unchanged.
     */
    private void loadRedPoints() {
        ActivityApi.getRedPoint(this, new SimpleJsonListener() {
            @Override
            public void onSuccess(String response) {
                RedPoint redPoint = new Gson().fromJson(response, RedPoint.class);
                activityHeader.setAchievementRedPointVisibility(redPoint.getNewAchv().getCount() > 0 ? View.VISIBLE : View.GONE);
                activityHeader.setSignRedPointVisibility(redPoint.getNewCheckin().getCount() > 0 ? View.VISIBLE : View.GONE);
                int taskVisible = (redPoint.getNewTask().getActvityCount() != 0 ||
                        redPoint.getNewTask().getDailyCount() != 0) ?
                        View.VISIBLE : View.GONE;
                activityHeader.setTaskRedPointVisibility(taskVisible);

                boolean visible = (redPoint.getNewCheckin().getCount() > 0 || redPoint.getNewTask().getActvityCount() > 0
                        || redPoint.getNewTask().getDailyCount() > 0
                        || redPoint.getNewAchv().getCount() > 0);
                sendRedPointEvent(visible);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Posts type 5, subtype 13 with a boolean. Neither subscriber in this class acts on type 5, so
     * only other subscribers react to it.
     */
    private void sendRedPointEvent(boolean visible) {
        BusEvent event = new BusEvent(5);
        event.subType = 13;
        event.data = visible;
        EventBus.getDefault().post(event);
    }

    /**
     * Shows progress and loads the activity list from the response's "list" field. An empty or
     * null list marks loading ended and returns without replacing the current data or showing the
     * footer. Fewer than 10 items also ends loading; otherwise it marks loading complete. Parse
     * errors and failures mark loading failed.
     */
    private void loadTimeLimitList() {
        showProcee();
        ActivityApi.getActivityLists(this, false, new SimpleJsonListener() {
            @Override
            public void onSuccess(String response) {
                dismissProcess();
                try {
                    JSONObject obj = new JSONObject(response);
                    String list = obj.optString("list");
                    List<TimeLimitBean> arrays = JsonUtil.<TimeLimitBean>parseList(TimeLimitBean.class, list);
                    if (arrays == null || arrays.size() <= 0) {
                        timeLimitAdapter.loadMoreEnd();
                        return;
                    }
                    if (arrays.size() < 10) {
                        timeLimitAdapter.loadMoreEnd();
                    } else {
                        timeLimitAdapter.loadMoreComplete();
                    }
                    // Clearing before setNewData drops the previous items in the adapter's current
                    // list before the new one is installed.
                    timeLimitAdapter.getData().clear();
                    timeLimitAdapter.setNewData(arrays);
                    // The "view more" footer appears only after a non-empty list arrives, and its
                    // click is wired at the same time.
                    mFooterView.setVisibility(View.VISIBLE);
                    setViewMoreClick(mFooterView);
                } catch (Exception e) {
                    timeLimitAdapter.loadMoreFail();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                timeLimitAdapter.loadMoreFail();
                onSimpleError(msg);
            }
        });
    }

    /**
     * Logs the tap and opens the full activities list.
     */
    private void setViewMoreClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlogManager.logEvent("activtiy","activity_viewmore");
                AllActiviesActivity.start(getActivity());
            }
        });
    }


    /**
     * Expands the page: shows the title and animates the scroll layer to translation 0 over 600 ms
     * with acceleration. When the motion ends, it hides the photo-share layer and runs the
     * header's progress animation. isCollapsed is cleared at once, not when the animation ends.
     */
    private void slideUp() {
        DlogManager.logEvent("activtiy","activity_slideup",null);
        mLayerTitle.setVisibility(View.VISIBLE);
        ViewCompat.animate(mLayerScrollRootView)
                .translationY(0)
                .setDuration(600)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        mLayerPolaroidAnim.setVisibility(View.GONE);
                        activityHeader.animateProgress();
                    }
                })
                .start();

        // The cast throws when the host is not MainActivity; the catch leaves the tab bar
        // unchanged in that case.
        try {
            ((MainActivity) getActivity()).setTabBarHidden(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isCollapsed = false;
    }

    /**
     * Collapses the page: hides the title and shows the photo-share panel. The panel fades in only
     * after the 600 ms slide ends, so the two animations never overlap. The tab bar is hidden and
     * isCollapsed is set at once.
     */
    private void slideDown() {
        DlogManager.logEvent("activtiy","activity_slidedown",null);
        // 向下滑动
        mLayerTitle.setVisibility(View.GONE);
        ViewCompat.animate(mLayerScrollRootView)
                .translationY(scrollOffset)
                .setDuration(600)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(View view) {
                        super.onAnimationStart(view);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        fadeInPolaroid();
                    }
                })
                .start();
        try {
            ((MainActivity) getActivity()).setTabBarHidden(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isCollapsed = true;
    }

    /**
     * Alpha is set to 0 before the view is made visible, so it does not flash at full opacity. It
     * then fades in linearly over one second.
     */
    private void fadeInPolaroid() {
        mLayerPolaroidAnim.setAlpha(0f);
        mLayerPolaroidAnim.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLayerPolaroidAnim, "alpha", 0f, 1f);
        animator.setDuration(1000)
                .setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Returns true to consume the back press when collapsed, expanding the page instead. It
     * returns false to let the host handle back otherwise.
     */
    public boolean handleBackPressed() {
        if (isCollapsed) {
            slideUp();
            return true;
        }
        return false;
    }


    /**
     * Releases the immersive bar and ends EventBus delivery to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The camera button is guarded against rapid repeat taps. It shows progress and starts
     * building the share picture; the share listener later dismisses that progress. The avatar and
     * nickname both open the user page with a null argument.
     */
    @OnClick({R.id.id_layer_polaroid_camera, R.id.id_title_avatar, R.id.id_title_nick})
    public void onActivityEvent(View view) {
        switch (view.getId()) {
            case R.id.id_layer_polaroid_camera:
                if (RapidClickGuard.isRapidRepeat()) return;
                showProcee();
                mLayerPolaroidShare.beginCreateSharePic2();
                DlogManager.logEvent("activtiy","activity_share_btn",null);
                break;
            case R.id.id_title_avatar:
            case R.id.id_title_nick:
                DlogManager.logEvent("activtiy","my_avatar",null);
                UserMainActivity.openForUser(getActivity(), null);
                break;
        }
    }

    private void openTaskActivity() {
        TaskActivity.start(getActivity());
    }

    /**
     * The header is measured only while no height is known and MainActivity's current tab is 1.
     * The status bar is re-applied, the progress animation is queued and red points are refetched
     * on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        try {
            if (headerHeight <= 0 && ((MainActivity) getActivity()).getCurrentTab() == 1) {
                updateCoverMargin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (immersionBar != null)
            immersionBar.init();
        activityHeader.postProgressAnimation();
        loadRedPoints();
    }


    /**
     * Posts to the header's view so its height is read after layout. A height of 0 reposts the
     * same check until layout produces a size. The cover view's top margin is then set to that
     * height; for example, a 480 px header starts the cover 480 px down. The cover must be a child
     * of a FrameLayout for the cast to hold.
     */
    private void updateCoverMargin() {
        activityHeader.getRootView().post(new Runnable() {
            @Override
            public void run() {
                headerHeight = activityHeader.getRootView().getHeight();
                if (headerHeight <= 0) {
                    updateCoverMargin();
                } else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLayerScrollBottomCoverView.getLayoutParams();
                    params.topMargin = headerHeight;
                    mLayerScrollBottomCoverView.setLayoutParams(params);
                }
                Logger.d(TAG, " background image margin : " + headerHeight);
            }
        });

    }

    /***BUS EVENT****/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        // Both subscribers receive every BusEvent. This one only reruns the progress animation for
        // type 19, subtype 12, and only while the fragment is visible to the user.
        int type = event.type;
        int what = event.subType;
        Logger.d(TAG, "msgType:" + type + " msgWhat:" + what);
        if (type == 19
                && what == 12
                && getUserVisibleHint()) {
            activityHeader.animateProgress();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(BusEvent event) {
        // Type 2 carries user updates: subtype 2 is a level JSON string, subtype 3 is a JSON
        // object with "cons", and subtype 4 rebinds all user info. Type 11 puts the event data's
        // text into the header's charm label.
        switch (event.type) {
            case 2:
                int msgWhat = event.subType;
                switch (msgWhat) {
                    case 2:
                        Gson gson = new Gson();
                        String s = (String) event.data;
                        UserExpLevel level = gson.fromJson(s, UserExpLevel.class);
                        if (activityHeader != null) {
                            activityHeader.setLevelText(level.level + "");
                        }
                        //储存数据
                        UserInfo info = UserManager.getInstance().getUserInfoWrapper().userInfo;
                        // The cached UserInfo object is changed in place, so later reads of the
                        // cached user see the new level.
                        info.nextLevelRate = level.nextLevelRate;
                        info.level = level.level;
                        info.levelName = level.levelName;
                        break;
                    case 3:
                        try {
                            JSONObject object = new JSONObject(event.data.toString());
                            // optInt yields 0 when "cons" is missing, so the title then shows 0
                            // coins.
                            int cons = object.optInt("cons");
                            mLayerTitleCoin.setText(cons + "");
                            UserInfo info2 = UserManager.getUserInfo();
                            info2.cons = cons;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        updateUserInfo();
                        break;
                }
                break;
            case 11:
                activityHeader.setCharmText(event.data.toString());
                break;
        }
    }


}
