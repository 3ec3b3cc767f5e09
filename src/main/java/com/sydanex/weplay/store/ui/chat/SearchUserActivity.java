/*
 * Searches for users by the text typed into a box and lists the matches with buttons to open a
 * profile or send a friend request. Each text change restarts a one-second Handler delay, and only
 * the last change runs searchUsers. The keyboard's search action runs it at once. The server
 * answers with a single object, which is wrapped into a one-element list and handed to PageHelper
 * for display.
 */
package com.sydanex.weplay.store.ui.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.PageHelper;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.gsd.talvetro.weplay.widget.edit.SimpleTextWatcher;
import com.gyf.barlibrary.ImmersionBar;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.FriendRoomApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.model.account.UserInfo;
import com.sydanex.weplay.store.model.chat.SearchUserInfo;
import com.sydanex.weplay.store.ui.chat.adapter.SearchUserAdapter;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description : 查找好友
 */

public class SearchUserActivity extends BaseActivity {

  private static final String TAG = SearchUserActivity.class.getSimpleName();
  @BindView(R.id.id_recycler)
  RecyclerView mRecyclerView;
  @BindView(R.id.id_refresh_layout)
  SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.id_edit)
  EditText mInputView;
  private SearchUserAdapter adapter;

  public static void start(Context context) {
    context.startActivity(new Intent(context, SearchUserActivity.class));
  }

  private PageHelper<SearchUserInfo> pageHelper;
  private List<SearchUserInfo> searchResults = new ArrayList<>();
  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 0) {
        searchUsers();
      }
    }
  };

  @Override
  public int getContentLayoutId() {
    return R.layout.activity_search_user;
  }

  @Override
  protected void initImmersionBar() {
    mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true, 0.2f);
    mImmersionBar.init();
  }

  @Override
  protected boolean addTitleBar() {
    return false;
  }

  @Override
  protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
    initList();
    initListeners();
  }

  private void initList() {
    adapter = new SearchUserAdapter();
    mRefreshLayout.b(false);
    mRefreshLayout.a(false);

    View emptyView = LayoutInflater.from(this).inflate(
        R.layout.empty_no_search_result, (ViewGroup) mRecyclerView.getParent(), false);
    // onRequest is empty, so PageHelper triggers no loading of its own. Results reach the list
    // only through searchUsers.
    pageHelper = new PageHelper<SearchUserInfo>(mRefreshLayout, adapter, mRecyclerView, emptyView) {
      @Override
      public void onRequest(int page) {

      }
    };
    pageHelper.setCurPage(1);
  }

  private void initListeners() {
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        handleItemChildClick(view, position);
      }
    });
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps on a row open that user's profile. Rows whose entry or nested user_info is null are
        // ignored.
        SearchUserInfo searchUserInfo = SearchUserActivity.this.adapter.getItem(position);
        if (searchUserInfo == null || searchUserInfo.user_info == null) {
          return;
        }
        UserInfo userInfo = searchUserInfo.user_info;
        UserMainActivity.openForUser(SearchUserActivity.this, userInfo.id);
      }
    });

    mInputView.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Removing the pending message before re-posting means typing "abc" quickly triggers one
        // search, one second after the "c".
        if (handler.hasMessages(0)) {
          handler.removeMessages(0);
        }
        handler.sendEmptyMessageDelayed(0, 1000);
      }
    });
    mInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key searches immediately, but any pending delayed message still fires later
        // and repeats the request. Returning false leaves the default key handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          searchUsers();
        }
        return false;
      }
    });

    // The soft keyboard is asked to show as the screen opens, so typing can start at once.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }

  private void handleItemChildClick(final View view, final int position) {
    SearchUserInfo item = adapter.getItem(position);
    if (item == null || item.user_info == null) {
      return;
    }
    UserInfo userInfo = item.user_info;
    switch (view.getId()) {
      case R.id.id_item_avatar:
        UserMainActivity.openForUser(this, userInfo.id);
        break;
      case R.id.id_item_button:
        // Friend requests are sent only when the entry allows clicking and has a user id.
        if (!item.canClick() || TextUtils.isEmpty(userInfo.id)) {
          return;
        }
        FriendRoomApi.addFriend(TAG, userInfo.id, new SimpleJsonListener() {
          @Override
          public void onSuccess(String data) {
            ToastUtil.show("已成功发送加好友请求，请等待对方同意！");
            List<SearchUserInfo> data1 = adapter.getData();
            int size = data1.size();
            // The list may have been replaced by a newer search before the response arrived, so
            // the stored index is checked before that row's status is changed and redrawn.
            if (position < size) {
              data1.get(position).status = 2;
              adapter.notifyItemChanged(position);
            }
          }

          @Override
          public void onFailure(int code, String errMsg) {
            onReqError(errMsg);
          }
        });
        break;
    }
  }

  private void searchUsers() {
    String query = mInputView.getText().toString().trim();
    // An empty or whitespace-only query clears the list without any network call.
    if (TextUtils.isEmpty(query)) {
      adapter.setNewData(null);
      return;
    }
    FriendRoomApi.searchUser(TAG, query, new SimpleJsonListener() {
      @Override
      public void onSuccess(String data) {
        try {
          JSONObject jsonObject = new JSONObject(data);

          // 注意，这里返回的不是一个List，而是Json
          SearchUserInfo info = new Gson().fromJson(jsonObject.toString(), SearchUserInfo.class);
          searchResults.clear();
          searchResults.add(info);

          pageHelper.setData(searchResults, false);
        } catch (Exception e) {
          // If the data cannot be parsed, paging is marked finished and the list is emptied, so
          // the previous result does not linger.
          pageHelper.setNoMoreData();
          adapter.setNewData(null);
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int code, String errMsg) {
        onReqError(errMsg);
      }
    });
  }

  @OnClick
  public void onCancel(View v) {
    onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pending debounced searches are dropped so none runs after the screen is gone.
    handler.removeCallbacksAndMessages(null);
  }
}
