/*
 * Shows a user's profile page, either the signed-in user's own (no uid passed) or another user's,
 * in a collapsing header with tabbed fragments below. Setup in handleChildLogic must run in order:
 * intent extras decide isSelf and uid, then the title bar and pager are built from isSelf,
 * listeners are attached, and finally the profile is fetched. The fetch callback fills the header
 * through bindUserInfo and, for other users only, inflates a bottom bar whose add-friend or chat
 * state comes from the server's friendStatus. For one's own profile an EventBus event can later
 * re-bind the header from UserManager's cached user info.
 */
package com.sydanex.weplay.store.ui.user_center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.listener.SimplePageListener;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.gyf.barlibrary.ImmersionBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.api.UserApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.helper.RapidClickGuard;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.ui.chat.ChatActivity;
import com.sydanex.weplay.store.ui.user_center.fragment.OtherPageFragment;
import com.sydanex.weplay.store.ui.user_center.fragment.UserGradeFragment;
import com.sydanex.weplay.store.ui.user_center.fragment.UserMedalFragment;
import com.sydanex.weplay.store.ui.user_center.listener.AppBarStateChangeListener;
import com.sydanex.weplay.store.ui.user_center.view.StarSkyView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserMainActivity extends BaseActivity {


    /**
     * Fifteen level badges indexed by level minus one; bindUserInfo shows the last one for any
     * level above 15.
     */
    private static final int[] levelIcons = {R.drawable.img_personal_level1, R.drawable.img_personal_level2, R.drawable.img_personal_level3, R.drawable.img_personal_level4, R.drawable.img_personal_level5, R.drawable.img_personal_level6, R.drawable.img_personal_level7, R.drawable.img_personal_level8, R.drawable.img_personal_level9, R.drawable.img_personal_level10, R.drawable.img_personal_level11, R.drawable.img_personal_level12, R.drawable.img_personal_level13, R.drawable.img_personal_level14, R.drawable.img_personal_level15};

    @BindView(R.id.layout_age_sex)
    View ageSexLayout;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.user_appbar_layout)
    AppBarLayout userAppbarLayout;
    @BindView(R.id.titlebar_user_avatar)
    HeadImageView titlebarUserAvatar;
    @BindView(R.id.titlebar_user_name)
    TextView titlebarUserName;
    @BindView(R.id.btn_setting)
    ImageView btnSetting;
    @BindView(R.id.titlebar_layout)
    LinearLayout titlebarLayout;
    @BindView(R.id.titlebar_userinfo_layout)
    View titlebarUserInfoLayout;
    @BindView(R.id.collaps_layout)
    CollapsingToolbarLayout collapsingLayout;
    @BindView(R.id.user_big_avatar)
    HeadImageView userBigAvatar;
    @BindView(R.id.user_sex)
    ImageView userSex;
    @BindView(R.id.user_age)
    TextView userAge;
    @BindView(R.id.progress_name)
    TextView progressName;
    @BindView(R.id.progress_value)
    TextView progressValue;
    @BindView(R.id.big_name)
    TextView bigName;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.exp_progress)
    ProgressBar expProgress;
    @BindView(R.id.layout_exp_hint)
    View expHintLayout;
    @BindView(R.id.img_level)
    ImageView imgLevel;
    @BindView(R.id.stub_bottom)
    ViewStub stubBottomLayout;
    /**
     * These three bottom-bar views stay null until inflateBottomLayout inflates the stub, which
     * only happens for another user's profile, so setBottomState must not run before that.
     */
    View addLayout;
    View chatLayout;
    View invalidLayout;
    @BindView(R.id.sky_anim)
    StarSkyView skyView;

    @BindView(R.id.sliding_tabs)
    SlidingTabLayout tabLayout;
    @BindView(R.id.id_tab_divider)
    View mTabDivider;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.id_coordinator)
    CoordinatorLayout mCoordinatorLayout;

    /**
     * Filled by readIntentExtras: a null or empty "uid" extra means the own profile, and uid is
     * then replaced by the signed-in user's id.
     */
    private String uid = null;
    private boolean isSelf = false;
    /**
     * Only used to log an extra analytics event when a friend request is sent.
     */
    private boolean fromRecommend;

    public static void open(Activity activity) {
        openForUser(activity, null);
    }

    public static void openForUser(Activity activity, String uid) {
        openForUserFromSource(activity, uid, false);
    }

    /**
     * Returns without opening anything when RapidClickGuard reports a rapid repeat; the two extra
     * keys must match the ones read in readIntentExtras.
     */
    public static void openForUserFromSource(Activity activity, String uid, boolean fromRecommend) {
        if (RapidClickGuard.isRapidRepeat()) {
            return;
        }
        Intent intent = new Intent(activity, UserMainActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("from_recommend", fromRecommend);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_user_main;
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; onGetEvent receives events only between these
        // two calls.
        EventBus.getDefault().register(this);

        // readIntentExtras must come first because setupTitleBar and setupViewPager branch on
        // isSelf, and loadUserInfo comes last because its callback renames a tab built by
        // setupViewPager.
        readIntentExtras();
        setupTitleBar();
        setupViewPager();

        setupListeners();

        loadUserInfo();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        fromRecommend = intent.getBooleanExtra("from_recommend", false);

        uid = intent.getStringExtra("uid");
        if (TextUtils.isEmpty(uid)) {
            isSelf = true;
            uid = UserManager.getInstance().getUserId();
        } else {
            isSelf = false;
        }

        // The own profile never inflates the bottom bar, so the coordinator's bottom margin is set
        // to zero to fill the screen.
        if (isSelf) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCoordinatorLayout.getLayoutParams();
            lp.bottomMargin = 0;
            mCoordinatorLayout.setLayoutParams(lp);
        }
    }


    private void setupViewPager() {
        ArrayList<Fragment> list = new ArrayList<>(2);
        String[] titles = {"战绩", "成就"};
        // Own profile gets two tabbed fragments; another user gets a single fragment with the tab
        // strip and its divider hidden.
        if (isSelf) {
            list.add(UserGradeFragment.newInstance(uid));
            list.add(UserMedalFragment.newInstance(uid));
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            list.add(OtherPageFragment.newInstance(uid));
            tabLayout.setVisibility(View.GONE);
            mTabDivider.setVisibility(View.GONE);
        }
        tabLayout.setViewPager(viewPager, titles, this, list);
        // Only the first tab title is drawn in bold.
        tabLayout.getTitleView(0).getPaint().setFakeBoldText(true);
    }

    private void setupTitleBar() {
        if (isSelf) {
            expProgress.setVisibility(View.VISIBLE);
            expHintLayout.setVisibility(View.VISIBLE);
        } else {
            expProgress.setVisibility(View.INVISIBLE);
            expHintLayout.setVisibility(View.INVISIBLE);
            btnSetting.setVisibility(View.INVISIBLE);
        }
        // For other users the button shows a report icon but stays invisible, and onSettingBtn
        // ignores it.
        btnSetting.setImageResource(isSelf ? R.drawable.ic_nav_setup_w : R.drawable.ic_nav_report_w);
        // The bar is padded down by the status bar height and grows by the same amount; e.g. at
        // density 3 with a 72 px status bar, 44 dp gives 132 px and the total height is 204 px.
        int statusHeight = ImmersionBar.getStatusBarHeight(this);
        titlebarLayout.setPadding(0, statusHeight, 0, 0);
        FrameLayout.LayoutParams flpTitle = (FrameLayout.LayoutParams) titlebarLayout.getLayoutParams();
        flpTitle.height = DensityUtil.dp2px(44.0f) + statusHeight;
        titlebarLayout.setLayoutParams(flpTitle);
        // Setting the collapsing layout's minimum height to the title bar height makes the header
        // stop collapsing exactly at the bar.
        collapsingLayout.setMinimumHeight(flpTitle.height);
    }

    /**
     * @param state 0-添加好友；1-聊天；2-好友请求已发送
     */
    private void setBottomState(int state) {
        // All three views are hidden first so exactly one is visible afterwards; any state other
        // than 0, 1 or 2 leaves all three hidden.
        addLayout.setVisibility(View.GONE);
        invalidLayout.setVisibility(View.GONE);
        chatLayout.setVisibility(View.GONE);
        if (state == 0)
            addLayout.setVisibility(View.VISIBLE);
        else if (state == 2)
            invalidLayout.setVisibility(View.VISIBLE);
        else if (state == 1)
            chatLayout.setVisibility(View.VISIBLE);
    }

    private void inflateBottomLayout(int state) {
        // A ViewStub can be inflated only once, so this must run at most once per activity
        // instance.
        View view = stubBottomLayout.inflate();
        addLayout = view.findViewById(R.id.layout_add);
        chatLayout = view.findViewById(R.id.layout_chat);
        invalidLayout = view.findViewById(R.id.layout_invalid);
        setBottomState(state);

        view.findViewById(R.id.view_add_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFriend();
            }
        });

        View.OnClickListener chatListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChat();
            }
        };

        view.findViewById(R.id.view_chat_1).setOnClickListener(chatListener);
        view.findViewById(R.id.view_chat_2).setOnClickListener(chatListener);
        // Both chat buttons and the whole chat layout share one listener, so a tap anywhere in
        // that area opens the chat.
        view.findViewById(R.id.layout_chat).setOnClickListener(chatListener);
    }

    private void openChat() {
        // 进入对话
        ChatActivity.start(this, uid);
        DlogManager.logEvent("profile", "say_hi", null);
    }

    private void addFriend() {
        // The progress dialog is dismissed in both callbacks; a failure only dismisses it and
        // leaves the bottom bar unchanged.
        showProcee();
        if (fromRecommend)
            DlogManager.logEvent("chat", "find_friend_recommend");
        FriendRoomApi.addFriend(this, uid, new SimpleJsonListener() {
            @Override
            public void onSuccess(String json) {
                dismissProcess();
                // Switches the bar to the request-sent state; the bottom layout is surely inflated
                // here because the add button lives inside it.
                setBottomState(2);
                ToastUtil.show(getResources().getString(R.string.add_friend_request_success));
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                dismissProcess();
            }
        });
        // Logged as soon as the request is issued, before the server replies, so it counts failed
        // attempts too.
        DlogManager.logEvent("profile", "add_friend", null);
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        showProcee();
        UserApi.loadProfile(this, uid, new SimpleJsonListener() {
            @Override
            public void onSuccess(String s) {
                dismissProcess();
                try {
                    // The response holds the user as a nested JSON string under "userInfo", while
                    // friendStatus and achvCount sit at the top level and are copied onto the
                    // parsed object.
                    JSONObject jsonObj = new JSONObject(s);
                    String userInfoStr = jsonObj.optString("userInfo");
                    UserInfo userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
                    if (userInfo != null) {
                        userInfo.friendStatus = jsonObj.optInt("friendStatus");
                        userInfo.achvCount = jsonObj.optInt("achvCount");
                        // Only the own profile has a second tab, whose title then shows the
                        // achievement count, e.g. a count of 7 gives the second title followed by
                        // "(7)".
                        if (isSelf && tabLayout != null && tabLayout.getTabCount() > 1) {
                            tabLayout.getTitleView(1).setText("成就(" + userInfo.achvCount + ")");
                        }

                        bindUserInfo(userInfo);

                        // The bottom bar is inflated with the server's friendStatus, which
                        // setBottomState reads as 0 add, 1 chat, 2 request sent.
                        if (!isSelf) {
                            inflateBottomLayout(userInfo.friendStatus);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or binding error is printed and swallowed after the progress
                    // dialog is already gone, so the header keeps its layout defaults.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {
                dismissProcess();
                ToastUtil.show(desc);
            }
        });
    }


    /**
     * 绑定用户信息
     */
    private void bindUserInfo(UserInfo userInfo) {
        // The same avatar URL fills both the large header avatar and the small one shown in the
        // collapsed title bar.
        ImageLoader.getInstance().loadImage(userInfo.avatar, userBigAvatar);
        ImageLoader.getInstance().loadImage(userInfo.avatar, titlebarUserAvatar);
        userAge.setText(String.valueOf(userInfo.age));
        // Gender 0 selects the male icon and background; every other value selects the female
        // ones.
        if (userInfo.gender == 0) {
            userSex.setImageResource(R.drawable.ic_personal_gender_male);
            ageSexLayout.setBackgroundResource(R.drawable.boy_sex_and_age_bg);
        } else {
            userSex.setImageResource(R.drawable.ic_personal_gender_female);
            ageSexLayout.setBackgroundResource(R.drawable.girl_sex_and_age_bg);
        }
        bigName.setText(userInfo.nickname);
        titlebarUserName.setText(userInfo.nickname);
        // Only province is checked: an empty province shows a fixed placeholder, otherwise
        // province and city are joined with a space.
        String addr = TextUtils.isEmpty(userInfo.province) ? "地区 未知" : userInfo.province + " " + userInfo.city;
        address.setText(addr);
        progressName.setText("Lv." + userInfo.level + userInfo.levelName);
        progressValue.setText(userInfo.nowLevelExp + "/" + userInfo.nextLevelExp);
        // Multiplying by 1.0f keeps the division in floating point; e.g. 30 of 120 exp gives 0.25,
        // times 100 cast to int yields progress 25.
        expProgress.setProgress((int) (userInfo.nowLevelExp / (userInfo.nextLevelExp * 1.0f) * 100));

        if (isSelf) {
            imgLevel.setVisibility(View.GONE);
        } else {
            imgLevel.setVisibility(View.VISIBLE);
            // Level 3 gives index 2 and the third badge; level 20 gives index 19, which is not
            // below 15, so the last badge is shown.
            int idx = userInfo.level - 1;
            if (idx < levelIcons.length)
                imgLevel.setImageResource(levelIcons[userInfo.level - 1]);
            else
                imgLevel.setImageResource(levelIcons[levelIcons.length - 1]);
        }

    }

    private void setupListeners() {
        // Only selecting the first page logs an event; other pages are ignored.
        viewPager.addOnPageChangeListener(new SimplePageListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0)
                    DlogManager.logEvent("profile", "my_profile_zhanji");
            }
        });

        // Collapsed gives an opaque bar with dark icons and the small user info; the expanded
        // state changes nothing and keeps the look set by the last intermediate state, which shows
        // a transparent bar with white icons.
        userAppbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    setTabTopMargin(false);
                    titlebarLayout.setBackgroundColor(getResources().getColor(R.color.c1));
                    btnBack.setImageResource(R.drawable.title_bar_nav_back);
                    btnSetting.setImageResource(isSelf ? R.drawable.ic_nav_setup_b : R.drawable.ic_nav_report_b);
                    titlebarUserInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    setTabTopMargin(true);
                    titlebarLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    btnBack.setImageResource(R.drawable.ic_nav_back_w);
                    btnSetting.setImageResource(isSelf ? R.drawable.ic_nav_setup_w : R.drawable.ic_nav_report_w);
                    titlebarUserInfoLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * True while the tab's top margin is zero, so repeated intermediate states do not reset it
     * again.
     */
    private boolean tabMarginCleared;

    /**
     * Passing true zeroes the top margin only once until a false call restores 10 dp; the params
     * are reapplied on every call.
     */
    private void setTabTopMargin(boolean cleared) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        if (!tabMarginCleared && cleared) {
            // 顶部距离顶部0
            lp.topMargin = 0;
            tabMarginCleared = true;
        } else if (!cleared) {
            lp.topMargin = DensityUtil.dp2px(10.0f);
            tabMarginCleared = false;
        }
        tabLayout.setLayoutParams(lp);
    }

    @OnClick(R.id.btn_setting)
    public void onSettingBtn(View view) {
        // Opens settings and logs only on the own profile; for other users the click does nothing.
        if (isSelf) {
            startActivity(new Intent(this, SettingActivity.class));
            DlogManager.logEvent("profile", "my_profile_setting", null);
        }
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The star-sky animations run only while the activity is in the foreground, paused here
        // and resumed in onResume.
        skyView.pauseAnimations();
    }

    @Override
    protected void onResume() {
        super.onResume();
        skyView.resumeAnimations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(BusEvent busEvent) {
        // Only the own profile reacts, and only to events with type 2 and subType 4.
        if (!isSelf) return;
        if (busEvent.type == 2 && busEvent.subType == 4) {
            // Re-binds the header from UserManager's cached user info rather than refetching; the
            // tab title and bottom bar are left untouched.
            UserInfo ui = UserManager.getInstance().getUserInfoWrapper().userInfo;
            if (ui != null)
                bindUserInfo(ui);
        }
    }
}
