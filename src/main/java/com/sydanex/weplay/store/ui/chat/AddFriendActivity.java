/*
 * Shows recommended players fetched from FriendRoomApi, lets the user open a player's profile or
 * send a friend request, and offers invitation sharing to QQ, WeChat, WeChat Moments or a contacts
 * screen. Setup runs once in handleChildLogic, where the title bar and adapter are prepared before
 * the network load because the load callbacks write into the adapter. Click handlers are attached
 * by AddFriendActivity_ViewBinding: search goes to onViewClicked and the four share views go to
 * onClickEvent. onClickEvent either requests the contacts permission or builds a share payload
 * whose URL carries the current user's encoded profile fields. The adapter field is the state
 * shared by the list callbacks and the friend-request result.
 */
package com.sydanex.weplay.store.ui.chat;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gsd.talvetro.weplay.config.ServerConfig;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.ActivityNavigator;
import com.gsd.talvetro.weplay.util.Logger;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.thirdpart.decoration.DividerDecoration;
import com.gsd.talvetro.weplay.widget.NearTitleBar;
import com.talvetro.sharesdk.ShareContent;
import com.talvetro.sharesdk.ShareHelper;
import com.talvetro.sharesdk.ShareManager.ShareListener;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.chat.RecommendPlayer;
import com.sydanex.weplay.store.ui.chat.adapter.RecommendUserAdapter;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.permission.d_2;
import com.yanzhenjie.permission.e_2;
import com.yanzhenjie.permission.f;
import com.yanzhenjie.permission.g;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

public class AddFriendActivity extends BaseActivity {
    private static final String TAG = "AddFriendActivity";

    /**
     * Assigned by AddFriendActivity_ViewBinding rather than looked up here, and set back to null
     * by its unbind.
     */
    @BindView(R.id.id_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.id_refresh_layout)
    RefreshLayout mRefreshLayout;

    /**
     * Created in initRecyclerView; the load callbacks, click handlers and clearRecommendUsers all
     * assume that has already run.
     */
    private RecommendUserAdapter adapter;

    /**
     * Static launcher needing only a Context; no extras are passed because the screen loads its
     * own data.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {

        mRefreshLayout.k(false);
        mRefreshLayout.l(false);

        initTitleBar();
        initRecyclerView();
        loadRecommendUsers();
    }

    private void initTitleBar() {

        NearTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(getString(R.string.add_friend));
        }
    }

    private void initRecyclerView() {

        adapter = new RecommendUserAdapter();

        // Child clicks (avatar or add button) and whole-row clicks use separate listeners, and
        // both resolve the row through the adapter by position.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemChildClick(view, position);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Qualified with AddFriendActivity.this because the listener parameter named
                // adapter shadows the field; a row without userInfo is ignored.
                RecommendPlayer item = AddFriendActivity.this.adapter.getItem(position);
                if (item == null || item.userInfo == null) {
                    return;
                }

                UserInfo userInfo = item.userInfo;
                UserMainActivity.openForUser(AddFriendActivity.this, userInfo.id);
            }
        });

        mRecyclerView.setAdapter(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        DividerDecoration divider = new DividerDecoration(this, false);
        divider.setDrawFirstDivider(false).setDividerHeight(65.0F);

        mRecyclerView.addItemDecoration(divider);
        ActivityNavigator.setPageType(this, 3);
    }

    private void loadRecommendUsers() {

        // The response is parsed as a bare JSON array of RecommendPlayer. An array with items
        // replaces the list, while null, an empty array or any parse exception clears it, so rows
        // from an earlier load are never left showing.
        FriendRoomApi.getRecommendUsers(this, new SimpleJsonListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    Type token = new TypeToken<List<RecommendPlayer>>() {
                    }.getType();
                    List<RecommendPlayer> data = new Gson().fromJson(json, token);
                    if (data != null && data.size() > 0) {
                        adapter.setNewData(data);
                    } else {
                        clearRecommendUsers();
                    }
                } catch (Exception e1) {
                    clearRecommendUsers();
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String json) {
                // The error is reported through onReqError and then the list is emptied, as in the
                // other failure paths.
                onReqError(json);
                clearRecommendUsers();
            }
        });
    }

    /**
     * position is final because the add-friend callback uses it later to patch that same row.
     */
    private void handleItemChildClick(View view, final int position) {

        RecommendPlayer item = adapter.getItem(position);
        if (item == null || item.userInfo == null) {
            return;
        }
        final UserInfo userInfo = item.userInfo;

        switch (view.getId()) {
            // An avatar tap opens the same profile page as a tap on the row itself.
            case R.id.id_item_avatar: {

                UserMainActivity.openForUser(this, userInfo.id);
                break;
            }
            case R.id.id_item_button: {

                // The request is sent only when the item allows clicking and has an id; a row
                // whose canClick() returns false does nothing when its button is tapped.
                if (!item.canClick() || TextUtils.isEmpty(userInfo.id)) {
                    return;
                }

                FriendRoomApi.addFriend(TAG, userInfo.id, new SimpleJsonListener() {
                    @Override
                    public void onSuccess(String json) {
                        ToastUtil.show("已成功发送加好友请求，请等待对方同意！");
                        // mark the friend request as sent
                        adapter.getData().get(position).friendStatus = 2;
                        // Redraws only this row, so the button reflects the new friendStatus
                        // without reloading the list.
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailure(int errorNo, String json) {
                        onReqError(json);
                    }
                });
                break;
            }
        }
    }

    /**
     * Shared by all three failure paths of loadRecommendUsers.
     */
    private void clearRecommendUsers() {
        adapter.setNewData(null);
    }

    @Override
    protected boolean addTitleBar() {
        return true;
    }

    /**
     * Bound to the search view by AddFriendActivity_ViewBinding and opens the user search screen.
     */
    @OnClick
    public void onViewClicked() {
        SearchUserActivity.start(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_add_friend;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 分享
    ///////////////////////////////////////////////////////////////////////////

    @OnClick
    public void onClickEvent(View view) {

        // Contacts is handled apart because it needs a runtime permission; every other id is
        // passed to shareToPlatform. Each path logs find_friend_share with its own label: contacts
        // 3, QQ 0, WeChat 1, Moments 2.
        switch (view.getId()) {
            case R.id.id_item_contacts: {
                DlogManager.logEvent("chat", "find_friend_share", "3");
                requestContactsPermission();
                break;
            }
            default: {
                shareToPlatform(view.getId());
                break;
            }
        }
    }

    private void requestContactsPermission() {

        // When this check on READ_CONTACTS passes, the contacts screen opens at once; otherwise
        // the request chain below runs with three listeners.
        if (com.yanzhenjie.permission.b_2.b(this, Manifest.permission.READ_CONTACTS)) {
            openContacts();
        } else {
            com.yanzhenjie.permission.b_2.a(this)
                    .a()
                    .a(Manifest.permission.READ_CONTACTS)
                    .a(new com.yanzhenjie.permission.a_2<List<String>>() {
                        @Override
                        public void a(List<String> permissions) {
                            // This listener opens the contacts screen, the same result as the
                            // check passing above.
                            openContacts();
                        }
                    })
                    .b(new com.yanzhenjie.permission.a_2<List<String>>() {
                        @Override
                        public void a(List<String> permissions) {

                            // This listener shows the settings dialog or a toast asking for
                            // authorization, depending on the boolean returned for READ_CONTACTS.
                            boolean hasAlwaysDenied = com.yanzhenjie.permission.b_2.a(AddFriendActivity.this, Manifest.permission.READ_CONTACTS);
                            if (hasAlwaysDenied) {
                                showPermissionDeniedDialog(AddFriendActivity.this, Arrays.asList(Manifest.permission.READ_CONTACTS));
                            } else {
                                ToastUtil.show("使用通讯录需要您的授权！");
                            }
                        }
                    })
                    .a(new e_2<List<String>>() {
                        @Override
                        public void a(Context context, List<String> permissions, f executor) {
                            // This listener goes straight to the settings dialog and does not use
                            // the executor it receives.
                            showPermissionDeniedDialog(AddFriendActivity.this, Arrays.asList(Manifest.permission.READ_CONTACTS));
                        }
                    })
                    .g_();
        }
    }


    private void shareToPlatform(int id) {

        // Starts empty, so if any link in the user-info chain is null the exception is caught and
        // the title still builds, just without a name prefix.
        String nickName = "";
        try {
            nickName = UserManager.getInstance().getUserInfoWrapper().userInfo.nickname;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShareContent content = new ShareContent();
        content.title = nickName + "邀请你加入一起玩-有空就来玩一把～";
        content.content = "快来加入与我一起来玩吧";
        // The URL comes from UserManager.getUserInfo(), a lookup separate from the nickname above,
        // so the title and the URL can disagree when one source is missing.
        content.url = buildShareUrl();
        content.image = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        ShareListener listener = new ShareListener() {
            @Override
            public void onComplete2(Platform platform) {
                ToastUtil.show("分享成功");
            }

            @Override
            public void onError2(Platform platform, String msg) {
                Logger.log(TAG, msg);
            }

            @Override
            public void onCancel2(Platform platform) {
                ToastUtil.show("取消分享");
            }
        };

        // Ids other than the three share items fall to default: the content and listener built
        // above go unused and nothing is logged.
        switch (id) {
            case R.id.id_item_qq: {
                DlogManager.logEvent("chat", "find_friend_share", "0");
                ShareHelper.shareToQq(this, content, listener);
                break;
            }
            case R.id.id_item_wx: {
                DlogManager.logEvent("chat", "find_friend_share", "1");
                ShareHelper.shareToWechat(this, content, listener);
                break;
            }
            case R.id.id_item_wx_circle: {
                DlogManager.logEvent("chat", "find_friend_share", "2");
                ShareHelper.shareToWechatMoments(this, content, listener);
                break;
            }
            default:
                break;
        }
    }

    private void openContacts() {
        Intent intent = new Intent(this, ContactsActivity.class);
        startActivity(intent);
    }

    /**
     * The message fills the string resource with d_2.a's result, joined one entry per line.
     * Because the dialog is not cancelable, back presses and outside touches don't close it, so
     * the user must pick settings, which calls openPermissionSettings, or cancel, whose handler is
     * empty.
     */
    public void showPermissionDeniedDialog(Context context, List<String> permissions) {
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", d_2.a(context, permissions)));
        new AlertDialog.Builder(context).setCancelable(false).setTitle("提示")
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPermissionSettings();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * With no user info, only the base SHARE_URL is returned. Otherwise each field is URL-encoded
     * and appended with '&', ending with the current time in milliseconds so each link differs;
     * for example a nickname "a b&c" becomes name=a+b%26c.
     */
    private String buildShareUrl() {
        UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo == null) {
            return ServerConfig.SHARE_URL;
        }
        String url = ServerConfig.SHARE_URL
                + "&sign=" + encodeParam(userInfo.sign)
                + "&uid=" + encodeParam(userInfo.id)
                + "&name=" + encodeParam(userInfo.nickname)
                + "&avatar=" + encodeParam(userInfo.avatar)
                + "&winIcon=" + encodeParam(userInfo.winsLevelIcon)
                + "&winLevel=" + encodeParam(userInfo.winsLevelName)
                + "&timestamp=" + System.currentTimeMillis();
        return url;
    }

    /**
     * Takes Object because String.valueOf turns null into the text "null", so an unset field is
     * sent as that literal. Every Java platform must support UTF-8, so the raw-text fallback is
     * not expected to run.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * The listener passed here has an empty body, so nothing in this activity reacts when the
     * chain finishes.
     */
    private void openPermissionSettings() {
        com.yanzhenjie.permission.b_2.a(this)
                .a()
                .a()
                .a(new g.a_2() {
                    @Override
                    public void a() {
                    }
                })
                .b();
    }
}
