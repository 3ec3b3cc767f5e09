/*
 * Hosts a four-tab main screen in which each tab index maps, by array position, to a fragment
 * class, a tag from string resources, an icon and a red-dot view, so those four arrays must stay
 * aligned. handleChildLogic builds the tabs, picks the starting tab from the intent, optionally
 * plays the welcome animation, registers for EventBus events, routes deep links after layout and
 * starts an IM login in the background when not logged in. currentTab is the shared state that
 * touch handling, back handling, pause/resume and the game-tab visibility calls all read. Bus
 * events and API callbacks toggle the red dots on tabs 1 and 3, and registration with
 * MessageObservable happens only when an IM-state event arrives.
 */
package com.sydanex.weplay.store.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.ActivityStack;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.util.TaskExecutor;
import com.gsd.talvetro.weplay.util.AssetFileUtil;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.Logger;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.im.ImStatus;
import com.sydanex.weplay.store.im.MessageObservable;
import com.sydanex.weplay.store.manager.GameRuntime;
import com.sydanex.weplay.store.manager.ChatListManager;
import com.gsd.talvetro.weplay.config.AppConfig;
import com.sydanex.weplay.store.api.ActivityApi;
import com.sydanex.weplay.store.api.GlobalApi;
import com.sydanex.weplay.store.api.NoticeApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.model.activity.RedPoint;
import com.sydanex.weplay.store.model.other.StartShowAd;
import com.sydanex.weplay.store.ui.activity.page.ActivityMainFragment;
import com.sydanex.weplay.store.ui.chat.ChatFragment;
import com.sydanex.weplay.store.ui.game.GameHomeFragment;
import com.sydanex.weplay.store.ui.game.StartShowAdActivity;
import com.sydanex.weplay.store.ui.street.StreetFragment;
import com.sydanex.weplay.store.helper.BitmapEffects;
import com.sydanex.weplay.store.helper.DeepLinkRouter;
import com.sydanex.weplay.store.helper.PathUtils;
import com.sydanex.weplay.store.ui.login.view.WelcomeAnimView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As an Observer it receives MessageObservable notifications in update and forwards their data to
 * ChatListManager.
 */
public class MainActivity extends BaseActivity implements Observer {
    private final static String TAG = "MainActivity";

    @BindView(R.id.layout_tab)
    View layoutTab;

    @BindView(android.R.id.tabhost)
    LazyFragmentTabHost mTabHost;

    @BindView(R.id.id_main_root)
    ViewGroup mMainRoot;

    private LayoutInflater inflater;
    /**
     * Index of the selected tab, 0 to 3, kept in step with mTabHost by the touch listener and
     * restoreTabFromIntent; it starts at 0.
     */
    private int currentTab;
    /**
     * One red-dot view per tab, filled by createTabView during setupTabs; only indices 1 and 3 are
     * toggled by this class.
     */
    public View[] redPointViews = new View[4];
    /**
     * True while setTabBarHidden's slide runs; tab touches during that time force a switch to tab
     * 1.
     */
    boolean animating = false;

    /**
     * Entry i here, tabTags[i] and tabIcons[i] describe the same tab.
     */
    private Class<?>[] fragmentClasses = new Class<?>[]{
            GameHomeFragment.class,
            ActivityMainFragment.class,
            StreetFragment.class,
            ChatFragment.class,
    };

    /**
     * Filled from string resources in setupTabs; the same strings serve as fragment tags for
     * currentFragment and notifyGameTabHidden.
     */
    private String[] tabTags = new String[4];

    private int[] tabIcons = new int[]{
            R.drawable.selector_tab_game,
            R.drawable.selector_tab_activity,
            R.drawable.selector_tab_match,
            R.drawable.selector_tab_chat,
    };

    /**
     * Passing anim as true makes handleChildLogic play the welcome animation on top of the tabs.
     */
    public static void start(Context context, boolean anim) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("extra_anim", anim);
        context.startActivity(intent);
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        setupViews();
        setupEmpty();
        // The extra defaults to false, so launches that don't set it skip the animation.
        if (getIntent().getBooleanExtra("extra_anim", false)) {
            showWelcomeAnim();
        }
        // onDestroy unregisters, so bus events are delivered only while this instance exists.
        EventBus.getDefault().register(this);
        // Leaves this activity as the only one kept on ActivityStack.
        ActivityStack.getInstance().finishAllExcept(MainActivity.class);

        // Posting to the root view defers deep-link routing until the hierarchy is attached, after
        // setupViews has created the tabs.
        mMainRoot.post(new Runnable() {
            @Override
            public void run() {
                DeepLinkRouter.getInstance().navigate(MainActivity.this);
            }
        });
        // The login runs on TaskExecutor so the UI thread is not blocked; the elapsed milliseconds
        // are logged afterwards.
        if (!ImStatus.getInstance().isLoggedIn()) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    long time = System.currentTimeMillis();
                    GameRuntime.loginIm();
                    long value = System.currentTimeMillis() - time;
                    Logger.d(TAG, "loginIm use:" + value + "ms");
                }
            });
        }
    }


    private void setupEmpty() {

    }

    /**
     * Covers the page with the welcome animation while the tabs fade in, then hides it.
     */
    private void showWelcomeAnim() {
        // Added last to mMainRoot, so the overlay draws above the tab host; at the end it is set
        // to GONE rather than removed.
        final WelcomeAnimView animView = new WelcomeAnimView(this);
        mMainRoot.addView(animView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animView.setAnimTarget(mTabHost);
        animView.setAnimListener(new WelcomeAnimView.AnimListener() {
            @Override
            public void onAnimStart() {
            }

            @Override
            public void onAnimEnd() {
                animView.setVisibility(View.GONE);
            }
        });
        // Started after layout so the clouds' widths are known.
        animView.post(new Runnable() {
            @Override
            public void run() {
                animView.startAnim();
            }
        });
    }


    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageObservable.getInstance().deleteObserver(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * On tab 1 any attached ActivityMainFragment gets the first chance to consume back; otherwise,
     * or if it declines, the launcher is brought forward so this activity is not finished.
     */
    @Override
    public void onBackPressed() {
        if (currentTab == 1) {
            FragmentManager manager = getSupportFragmentManager();
            List<Fragment> fragments = manager.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof ActivityMainFragment) {
                    boolean consumed = ((ActivityMainFragment) fragment).handleBackPressed();
                    if (consumed) {
                        return;
                    }
                }
            }
        }
        // Send the app to the background instead of finishing this activity.
        Intent home = new Intent(Intent.ACTION_MAIN);
        // ACTION_MAIN with CATEGORY_HOME and FLAG_ACTIVITY_NEW_TASK opens the home screen from
        // this context.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i(TAG, "onKeyDown keyCode:" + keyCode + " keyEvent" + event.getAction());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns null when no fragment with the current tab's tag is attached yet.
     */
    private Fragment currentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentByTag(tabTags[currentTab]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.i(TAG, "onPause");
        // The visible tab's fragment is told it is hidden on pause and shown again on resume, so
        // it reacts to the activity leaving the foreground as it would to a tab switch.
        Fragment fragment = currentFragment();
        if (fragment != null) {
            fragment.onHiddenChanged(true);
        }
        mTabHost.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DeepLinkRouter.getInstance().navigate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");
        Fragment fragment = currentFragment();
        if (fragment != null) {
            fragment.onHiddenChanged(false);
        }
        AppConfig.enabled = false;
        // startAdShown turns true before the request completes, so the start ad is requested at
        // most once per activity instance, whether the call succeeds or fails.
        if (!startAdShown) {
            loadStartShowAd();
        }
    }

    private boolean startAdShown = false;

    private void loadStartShowAd() {
        startAdShown = true;
        GlobalApi.loadStartShowAd(this, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                java.lang.reflect.Type type = new TypeToken<List<StartShowAd>>() {
                }.getType();
                boolean hasProperUrl;
                // Gson parses the payload as a list of StartShowAd; only the first entry is used.
                List<StartShowAd> socialBeanList = new Gson().fromJson(data, type);
                // An empty list yields false; otherwise the first entry needs both a non-empty
                // icon and a non-empty schema before anything is shown.
                hasProperUrl = socialBeanList.size() > 0
                        && !TextUtils.isEmpty(socialBeanList.get(0).icon)
                        && !TextUtils.isEmpty(socialBeanList.get(0).schema);
                if (hasProperUrl) {
                    final StartShowAd startShowAd = socialBeanList.get(0);

                    // If a file named after the cover URL's file name exists, the ad screen starts
                    // at once; otherwise the cover is downloaded first.
                    if (AssetFileUtil.exists(
                            PathUtils.getFileName(startShowAd.cover))) {
                        StartShowAdActivity.start(MainActivity.this,
                                startShowAd.cover,
                                startShowAd.width,
                                startShowAd.height,
                                startShowAd.schema);
                    } else {
                        ImageLoader.getInstance().loadBitmap(MainActivity.this, startShowAd.cover,
                                new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource,
                                                  @Nullable
                                                          Transition<? super Bitmap> transition) {
                                        if (resource != null) {
                                            // Corner radius 20 and blur strength 50 are passed to
                                            // BitmapEffects for the two cached copies.
                                            float radius = 20f;
                                            int blur = 50;
                                            // 生成圆角图片缓存
                                            Bitmap r = BitmapEffects.toRoundedCorners(resource, radius);
                                            // The rounded copy is saved under the cover's file
                                            // name, which is what the exists check above looks for
                                            // on the next launch.
                                            AssetFileUtil.saveBitmap(r, PathUtils
                                                    .getFileName(startShowAd
                                                            .cover));

                                            // 生成毛玻璃图片缓存
                                            Bitmap fastBlur = BitmapEffects.fastBlur(resource, blur);
                                            // The blurred copy is saved under the same name with a
                                            // "fastblur_" prefix, then the ad screen is started.
                                            AssetFileUtil.saveBitmap(fastBlur, "fastblur_" +
                                                    PathUtils
                                                            .getFileName(startShowAd
                                                                    .cover));
                                            StartShowAdActivity.start(MainActivity.this,
                                                    startShowAd.cover,
                                                    startShowAd.width,
                                                    startShowAd.height,
                                                    startShowAd.schema);
                                        }
                                    }
                                });
                    }
                }
            }

            @Override
            public void onFailure(int status, String message) {

            }
        });
    }

    private void setupViews() {
        setupTabs();
        restoreTabFromIntent();
        checkRedPoints();
    }

    /**
     * Any positive count among check-in, activity task, daily task and achievement shows the dot
     * on tab 1; this path only ever sets it, and hiding it comes through bus event 5/13.
     */
    private void checkRedPoints() {
        ActivityApi.getRedPoint(this, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                RedPoint task = new Gson().fromJson(data, RedPoint.class);
                if (task.getNewCheckin().getCount() > 0
                        || task.getNewTask().getActvityCount() > 0
                        || task.getNewTask().getDailyCount() > 0
                        || task.getNewAchv().getCount() > 0) {
                    setActivityRedDot(true);
                }
            }

            @Override
            public void onFailure(int status, String message) {
            }
        });
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Reloads conversations and the friend request count, then registers with MessageObservable;
     * java.util.Observable.addObserver skips an observer already in its list, so repeated events
     * don't duplicate notifications.
     */
    private void updateImState() {
        boolean online = ImStatus.getInstance().isLoggedIn();
        Logger.i(TAG, " updateUnRedMsg: im login state " + online);
        ChatListManager.getInstance().loadConversations();
        NoticeApi.loadFriendRequestCount();
        MessageObservable.getInstance().addObserver(this);
    }

    private void setupTabs() {
        inflater = LayoutInflater.from(this);
        tabTags[0] = getString(R.string.main_tab_game_text);
        tabTags[1] = getString(R.string.main_tab_play_text);
        tabTags[2] = getString(R.string.main_tab_street_text);
        tabTags[3] = getString(R.string.main_tab_chat_text);
        // setup must run before addTab, with R.id.realtabcontent as the container that holds the
        // tab fragments.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Example: i = 2 adds the tab tagged with main_tab_street_text, with the
        // selector_tab_match icon and StreetFragment as its content.
        for (int i = 0, length = tabTags.length; i < length; i++) {
            TabHost.TabSpec spec = mTabHost.newTabSpec(tabTags[i])
                    .setIndicator(createTabView(i));

            mTabHost.addTab(spec, fragmentClasses[i], null);
        }
        //去除分割线
        mTabHost.getTabWidget().setDividerDrawable(R.color.transparent);
        // Each indicator gets a touch listener and its index as a string tag, "0" to "3", which
        // TabTouchListener compares with String.valueOf(mTabHost.getCurrentTab()).
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(new TabTouchListener());
            mTabHost.getTabWidget().getChildAt(i).setTag(i + "");
        }
    }

    /**
     * Passes hidden = (currentTab == 0), so the result depends on being called before currentTab
     * changes: leaving tab 0 sends true, and entering tab 0 from, say, tab 3 sends false.
     */
    private void notifyGameTabHidden() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment gameFragment = manager.findFragmentByTag(tabTags[0]);
        if (gameFragment != null) {
            gameFragment.onHiddenChanged(
                    currentTab == 0
            );
        }
    }

    public void reconnectIm() {
        GameRuntime.reconnectIm();
    }

    private class TabTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP is handled; other actions and taps on the already selected tab return
            // false and fall through to the widget's default handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                String curTabTag = String.valueOf(mTabHost.getCurrentTab());
                String toTabTag = (String) v.getTag();
                if (!TextUtils.isEmpty(curTabTag) &&
                        !curTabTag.equals(toTabTag)) {
                    // While the tab bar animates, always switch to the activity tab.
                    if (animating) {
                        currentTab = 1;
                        mTabHost.setCurrentTab(currentTab);
                        return true;
                    }
                    // When leaving tab 0 this runs while currentTab is still 0, so the game
                    // fragment receives hidden = true.
                    if (currentTab == 0) {
                        notifyGameTabHidden();
                    }
                    if (String.valueOf(1).equals(toTabTag)) {
                        currentTab = 1;
                        DlogManager.logEvent("activtiy",
                                "activity_tab");
                    } else if (String.valueOf(2).equals(toTabTag)) {
                        currentTab = 2;
                        DlogManager.logEvent("street",
                                "wan_tab");
                    } else if (String.valueOf(0).equals(toTabTag)) {
                        // Runs before currentTab is set to 0, so it passes false and the game
                        // fragment is told it is visible again.
                        notifyGameTabHidden();
                        currentTab = 0;
                        DlogManager.logEvent("game",
                                "game_tab");
                    } else if (String.valueOf(3).equals(toTabTag)) {
                        currentTab = 3;
                        DlogManager.logEvent("chat",
                                "chat_tab");
                    }
                    // Returning true consumes the touch, so the switch happens only through this
                    // setCurrentTab call and the logging above.
                    mTabHost.setCurrentTab(currentTab);
                    // Each successful switch also asks GameRuntime to reconnect when ImStatus
                    // reports no connection.
                    if (!ImStatus.getInstance().isConnected()) {
                        reconnectIm();
                    }
                    return true;
                }
            }
            return false;
        }
    }

    @SuppressLint("InflateParams")
    private View createTabView(int index) {
        // Inflated without a parent; setIndicator hands the view to the tab widget.
        View view = inflater.inflate(R.layout.main_tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(tabIcons[index]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(tabTags[index]);
        // Kept so badge updates can reach this tab's dot later; every dot starts hidden.
        redPointViews[index] = view.findViewById(R.id.red_point);
        redPointViews[index].setVisibility(View.GONE);
        return view;
    }

    /**
     * intent_flag_jump_index defaults to 0; the value -1 leaves both currentTab and mTabHost
     * unchanged.
     */
    private void restoreTabFromIntent() {
        int index = getIntent().getIntExtra("intent_flag_jump_index",
                0);

        if (index != -1) {
            currentTab = index;
            mTabHost.setCurrentTab(index);
        }
    }

    /**
     * Delivered on the main thread and routed by type and subtype: 1/5 badge, 5/13 activity dot,
     * 1/7 friend request reload, 1/10086 IM setup, 2/5 and 2/6 toast then logout; other pairs are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        int key = event.type;
        int value = event.subType;
        Logger.i(TAG, "msgType:" + key + " msgWhat:" + value);
        if (
                key == 1 &&
                        value == 5) {
            updateMsgBadge(event);
        } else if (
                key == 5 &&
                        value == 13) {
            // event.data must be a Boolean here; the cast unboxes it, so a null value throws
            // NullPointerException.
            setActivityRedDot((Boolean) event.data);
        } else if (
                key == 1 &&
                        value == 7) {
            NoticeApi.loadFriendRequestCount();
        } else if (
                key == 1 &&
                        value == 10086) {
            updateImState();
        } else if (key == 2) {
            if (value == 5) {
                ToastUtil.show("检测到您的账号在其他设备登录，请重新登录");
                GameRuntime.logout();
            } else if (value == 6) {
                ToastUtil.show("检测到您的账号签名过期，请重新登录");
                GameRuntime.logout();
            }
        }
    }

    private void updateMsgBadge(BusEvent event) {
        // event.data must be a Long here; the cast unboxes it before the count is captured for the
        // Runnable.
        final long msgCount = (long) event.data;
        Logger.i(TAG, " msgCount:" + msgCount);
        // runOnUiThread runs the Runnable immediately when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A count above 0 shows tab 3's dot; zero or a negative count hides it.
                if (msgCount > 0) {
                    redPointViews[3].setVisibility(View.VISIBLE);
                } else {
                    redPointViews[3].setVisibility(View.GONE);
                }
            }
        });
    }

    private void setActivityRedDot(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Drives only tab 1's dot, from the red-point check and from bus event 5/13.
                if (visible) {
                    redPointViews[1].setVisibility(View.VISIBLE);
                } else {
                    redPointViews[1].setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Slides layoutTab down by its own height to hide it, or back to 0 to show it, linearly over
     * 300 ms; animating stays true until onAnimationEnd clears it.
     */
    public void setTabBarHidden(boolean hidden) {
        setAnimating(true);
        if (hidden) {
            ViewCompat.animate(layoutTab)
                    .translationY(layoutTab.getHeight())
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(300)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            super.onAnimationEnd(view);
                            setAnimating(false);
                        }
                    })
                    .start();
        } else {
            ViewCompat.animate(layoutTab)
                    .translationY(0)
                    .setInterpolator(new LinearInterpolator())
                    .setDuration(300)
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(View view) {
                            super.onAnimationEnd(view);
                            setAnimating(false);
                        }
                    })
                    .start();
        }
    }

    /**
     * Read by TabTouchListener; while true, any tab tap jumps to tab 1.
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Notifications from other Observable types are ignored.
     */
    @Override
    public void update(Observable o, Object data) {
        if (o instanceof MessageObservable) {
            ChatListManager.getInstance().onNewMessage(data);
        }
    }

    /**
     * The layout must contain the three ids that MainActivity_ViewBinding looks up.
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity;
    }


}
