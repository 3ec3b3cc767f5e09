/*
 * Runs the street screen. It has a user header, an online-player counter, two danmaku layers with
 * a popup, a send-danmaku dialog, a ripple view and a match animation. doInit sets up the
 * immersion bar, registers on EventBus and fills the header, and doLoadData fetches the online
 * count. The danmaku parts are built in onResume whenever danmuController is null, which means on
 * the first resume and again after onLowMemory destroys it. onResume and onPause start and stop
 * the animated parts in pairs. Data arrives two ways: StreetNotifyManager pushes JSON notices that
 * become StreetDanmu for the popup, and EventBus events update the header. onDestroy tears down
 * the controller, the notify registration, EventBus and the immersion bar.
 */
package com.sydanex.weplay.store.ui.street;

import android.graphics.Color;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseFragment;
import com.gsd.talvetro.weplay.callback.ResultCallback;
import com.gsd.talvetro.weplay.event.BusEvent;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.StreetApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.helper.RapidClickGuard;
import com.sydanex.weplay.store.manager.StreetNotifyManager;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfoWrapper;
import com.sydanex.weplay.store.model.street.StreetDanmu;
import com.sydanex.weplay.store.model.user_center.UserExpLevel;
import com.sydanex.weplay.store.ui.game.GameActivity;
import com.sydanex.weplay.store.ui.game.view.UserInfoHeadView;
import com.sydanex.weplay.store.ui.street.danmu.StreetDanmuController;
import com.sydanex.weplay.store.ui.street.view.BigDanmuPopup;
import com.sydanex.weplay.store.ui.street.view.SendDanmakuDialog;
import com.sydanex.weplay.store.ui.street.view.WaterRippleView;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.sydanex.weplay.store.widget.OnlineNumberTextView;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class StreetFragment extends BaseFragment {
    @BindView(R.id.street_root_view)
    View streetRootView;
    @BindView(R.id.big_danmu_view)
    DanmakuView mBigDanmakuView;
    @BindView(R.id.small_danmu_view)
    DanmakuView mSmallDanmakuView;
    @BindView(R.id.user_info_head_view)
    UserInfoHeadView userInfoHeadView;
    @BindView(R.id.water_ripple_view)
    WaterRippleView mWaterRippleView;
    @BindView(R.id.layout_online)
    View mLayoutOnline;         //在线人数
    @BindView(R.id.online_number_text)
    OnlineNumberTextView mOnlineUserNumber;   //在线人数
    @BindView(R.id.lav_match)
    LottieAnimationView matchLottieView;

    /**
     * Stays null until the first onResume, and onLowMemory resets it to null so the next onResume
     * rebuilds every danmaku part.
     */
    StreetDanmuController danmuController;
    SendDanmakuDialog sendDanmakuDialog;
    /**
     * Created in initDanmaku, so showDanmu ignores notices until then.
     */
    BigDanmuPopup guideView;

    @Override
    protected int getLayoutName() {
        return R.layout.fragment_street;
    }

    @Override
    protected boolean isNeedShowLoadingView() {
        return false;
    }

    @Override
    protected void doLoadData() {
        loadOnlineNumber();
    }

    private void loadOnlineNumber() {
        StreetApi.showPlayNumber(this, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // "number" is shown as the count text and "change" is passed to setRange.
                    // optInt gives 0 for a missing key.
                    int p_number = jsonObject.optInt("number");
                    int max = jsonObject.optInt("change");
                    mOnlineUserNumber.setRange(max);
                    mOnlineUserNumber.setTextOnly("" + p_number);
                    mOnlineUserNumber.animateNumber();
                    // The counter becomes visible only after a response has parsed.
                    mLayoutOnline.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    private ImmersionBar immersionBar;

    @Override
    protected void doInit() {
        getArguments();
        // Places the header below the status bar. init is applied again in onResume.
        immersionBar = ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).titleBarMarginTop(userInfoHeadView);
        immersionBar.init();

        // Paired with unregister in onDestroy. onGetEvent receives events on the main thread.
        EventBus.getDefault().register(this);

        UserInfoWrapper wrapper = UserManager.getInstance().getUserInfoWrapper();
        userInfoHeadView.setCoinAndNameTextColor(Color.parseColor("#333333"));
        if (wrapper != null) {
            userInfoHeadView.setUserData(wrapper.userInfo);
        }

        userInfoHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StreetFragment.this.openProfile(null);
                DlogManager.logEvent("street", "street_into_my_profile", "");
            }
        });
    }

    private void openProfile(String userId) {
        // Clears the header's avatar red dot before opening the profile screen.
        userInfoHeadView.setHasAvatarRedPoinit(false);
        UserMainActivity.openForUser(getActivity(), userId);
    }

    // 等 headview 布局完成后再定位，宽度为 0 时重试
    private void showGuideWhenReady() {
        userInfoHeadView.post(new Runnable() {
            @Override
            public void run() {
                if (userInfoHeadView.getWidth() == 0) {
                    showGuideWhenReady();
                    return;
                }
                // Runs only once the header has a width. The popup is anchored to it with a 60dp
                // offset converted to pixels.
                guideView.setAnchor(userInfoHeadView, DensityUtil.dp2px(60.0F));
            }
        });
    }

    private void initDanmaku() {
        // The controller is given both danmaku views, and init runs here before startTimer is
        // posted.
        danmuController = new StreetDanmuController(mBigDanmakuView, mSmallDanmakuView, getActivity());
        danmuController.init();
        sendDanmakuDialog = new SendDanmakuDialog(getActivity());
        sendDanmakuDialog.setListener(new SendDanmakuDialog.OnSendListener() {
            @Override
            public void onSendText(final String text) {
                sendDanmaku(text);
            }
        });
        guideView = new BigDanmuPopup(this);
        showGuideWhenReady();
        // startTimer is deferred with post to a later main-thread pass on the big danmaku view.
        mBigDanmakuView.post(new Runnable() {
            @Override
            public void run() {
                danmuController.startTimer();
            }
        });

        // Registered each time initDanmaku runs. The pushed data is cast to String, and failures
        // are ignored.
        StreetNotifyManager.getInstance().register(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                parseNotice((String)data);
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            public void parseNotice(String data) {
                StreetDanmu payload = new Gson().fromJson(data, StreetDanmu.class);
                // Gson returns null for empty input, and such notices are dropped.
                if (payload != null)
                    showDanmu(payload);
            }
        });
    }

    private void sendDanmaku(final String text) {
        showProcee();
        StreetApi.sendDanmaku(this, text, new SimpleJsonListener() {
            @Override
            public void onSuccess(String data) {
                dismissProcess();
                ToastUtil.show("发送成功");
                // On success the sent text goes to sendNotice. The null check covers onLowMemory
                // having destroyed the controller while the request was in flight.
                if (danmuController != null) {
                    danmuController.sendNotice(text);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                dismissProcess();
                ToastUtil.show(errorMsg);
            }
        });

    }

    public void showDanmu(StreetDanmu streetDanmu) {
        if (guideView != null) {
            guideView.addDanmu(streetDanmu);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // True on the first resume and after onLowMemory. initDanmaku then also creates a new
        // dialog and popup and registers a new notify callback.
        if (danmuController == null) {
            initDanmaku();
        }
        if (immersionBar != null) {
            immersionBar.init();
        }
        if (danmuController != null) {
            danmuController.resume();
        }

        if (guideView != null) {
            guideView.resume();
        }
        // The ripple, the match animation and the counter animation started here are stopped in
        // onPause.
        mWaterRippleView.start();
        playMatchAnimation();
        mOnlineUserNumber.resumeAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (danmuController != null) {
            danmuController.pause();
        }

        if (guideView != null) {
            guideView.pause();
        }

        mWaterRippleView.stop();
        pauseMatchAnimation();
        mOnlineUserNumber.pauseAnimation();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the controller is destroyed. The popup and dialog stay until the next onResume
        // replaces them.
        if (danmuController != null) {
            danmuController.destroy();
            danmuController = null;
        }
        Logger.log("StreetFragment", "onLowMemory");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (danmuController != null) {
            // Checked for null because onLowMemory may already have destroyed the controller and
            // cleared the field.
            danmuController.destroy();
        }
        mWaterRippleView.stop();
        StreetNotifyManager.getInstance().unregister();
        EventBus.getDefault().unregister(this);
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @OnClick(R.id.btn_match)
    public void onMatch() {
        // Returns early on a rapid repeated tap, so only one match screen starts.
        if (RapidClickGuard.isRapidRepeat()){
            return;
        }
        GameActivity.startWithoutInfo(this.getActivity());
    }

    @OnClick(R.id.fl_send_danmu)
    public void onShowSendDanmu(View v) {
        DlogManager.logEvent("street", "Barrage", "");
        sendDanmakuDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(BusEvent event) {
        // For type 2: subtype 2 parses a UserExpLevel from String data, 3 passes the "cons" field
        // to the header, and 4 refreshes the header. Type 10000 releases the controller. Other
        // values are ignored.
        if (event.type == 2) {
            switch (event.subType) {
                case 2:
                    UserExpLevel level = new Gson().fromJson((String) event.data, UserExpLevel.class);
                    userInfoHeadView.setUserExpLevle(level);
                    break;
                case 3:
                    String cons = null;
                    try {
                        // Unlike subtype 2, the data is converted with toString rather than cast.
                        JSONObject jsonObject = new JSONObject(event.data.toString());
                        cons = jsonObject.optString("cons");
                        userInfoHeadView.setCoinsChange(cons);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    userInfoHeadView.refreshMineInfo();
                    break;

                default:
                    break;
            }
        } else if (event.type == 10000) {
            if (danmuController != null) {
                // release keeps the field non-null, so the next onResume calls resume instead of
                // rebuilding the controller.
                danmuController.release();
            }
        }
    }


    private void pauseMatchAnimation() {
        // Called from onPause; playMatchAnimation below is its counterpart in onResume.
        matchLottieView.pauseAnimation();
    }

    private void playMatchAnimation() {
        matchLottieView.playAnimation();
    }
}
