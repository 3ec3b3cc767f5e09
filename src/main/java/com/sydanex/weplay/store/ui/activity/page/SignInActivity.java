/*
 * Shows the sign-in days as a grid of four per row and lets the user claim the pending gift.
 * handleChildLogic fills the list with local defaults and draws it at once. loadSignInData then
 * copies server statuses onto the list by position, redraws the grid and sets the button through
 * updateSignButton. bindItem remembers the day with status 2 in selectedSignIn and selectedView.
 * receiveGift posts the check-in, marks that view signed, disables the button and opens
 * SignGetGiftDialog with the returned "cons" value and that day's large image.
 */
package com.sydanex.weplay.store.ui.activity.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gsd.talvetro.weplay.base.BaseActivity;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.JsonUtil;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.StreetApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.model.street.SignIn;
import com.sydanex.weplay.store.ui.street.view.SignGetGiftDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends BaseActivity {

    @BindView(R.id.item_root_container)
    LinearLayout mItemRootContainer;
    @BindView(R.id.btn_sign)
    TextView mBtnSign;

    /**
     * Local day list. Its size fixes the grid, and the server list only changes statuses.
     */
    private List<SignIn> signInList;
    /**
     * The drawn view and the data for the day with status 2. With several such days the last one
     * bound wins, and neither field is cleared when the grid is redrawn.
     */
    private View selectedView;
    private SignIn selectedSignIn;

    public SignInActivity() {
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SignInActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void handleChildLogic(@Nullable Bundle savedInstanceState) {
        getTitleBar().setTitle("签到");
        signInList = SignIn.getDefaultData();
        //先把数据显示出来
        refreshItems();
        //加载数据
        loadSignInData();
    }

    /**
     * 加载签到数据
     */
    private void loadSignInData() {

        showProcee();

        StreetApi.loadCheckinList(this, new SimpleJsonListener() {
            @Override
            public void onSuccess(String response) {
                dismissProcess();
                // The server list is read by local index; days it does not list keep their local
                // status.
                List<SignIn> list = JsonUtil.parseList(SignIn.class, response);

                // Starts true and turns false only if some listed day has status 2, so an empty
                // server list leaves the button in its claimed state.
                boolean isReceived = true;

                // The loop stops at the shorter list, so with 7 local days and 5 server entries
                // only days 0 to 4 change.
                for (int index = 0; index < signInList.size() && index < list.size(); index++) {
                    int status = list.get(index).getStatus();//0: 未签 1: 已签 2: 未领
                    signInList.get(index).setStatus(status);

                    if (status == 2) {
                        isReceived = false;
                    }
                }

                // updateSignButton runs before refreshItems, so it works on the selectedView from
                // the previous drawing. refreshItems then rebuilds every view from the new
                // statuses.
                updateSignButton(isReceived);

                refreshItems();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                dismissProcess();
                ToastUtil.show(errorMsg);
            }
        });
    }

    private void receiveGift() {
        DlogManager.logEvent("activtiy", "qiandao_lingqu");

        showProcee();

        StreetApi.checkin(this, new SimpleJsonListener() {
            @Override
            public void onSuccess(String response) {
                dismissProcess();
                // The button switches to its claimed state on any success response, before the
                // body is parsed. A body that is not JSON only prints the stack trace, and no gift
                // dialog opens.
                updateSignButton(true);

                if (selectedSignIn != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optString does not throw on a missing key, so only a body that cannot be
                        // parsed reaches the catch.
                        String cons = jsonObject.optString("cons");
                        SignGetGiftDialog.newInstance(SignInActivity.this, cons, selectedSignIn.getGifBigDrawableId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                dismissProcess();
                ToastUtil.show(errorMsg);
            }
        });
    }

    private void refreshItems() {
        // Rebuilds from scratch with size / 4 + 1 rows: 7 days give 2 rows (days 0 to 3 and 4 to
        // 6), and 8 days give 3 rows with the last one left empty.
        mItemRootContainer.removeAllViews();
        for (int index = 0; index < signInList.size() / 4 + 1; index++) {
            LinearLayout linearLayout = createRowLayout();
            mItemRootContainer.addView(linearLayout);
        }
        for (int index = 0; index < signInList.size(); index++) {
            // index / 4 picks the row, so day 5 goes to row 1.
            bindItem(index, (LinearLayout) mItemRootContainer.getChildAt(index / 4));
        }
    }

    private void bindItem(int index, LinearLayout rowLayout) {
        SignIn signIn = signInList.get(index);

        View view = createItemView(rowLayout);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(signIn.getName());

        TextView tvGiftName = (TextView) view.findViewById(R.id.tv_gift_name);
        tvGiftName.setText(signIn.getGiftName());

        ImageView ivGift = (ImageView) view.findViewById(R.id.iv_gift);
        ivGift.setImageResource(signIn.getGifDrawableId());


        // Status 1 shows the signed overlay, status 2 highlights the item and makes it the
        // selected day, and status 0 keeps the plain item.
        if (signInList.get(index).getStatus() != 0) {
            if (signInList.get(index).getStatus() == 1) {
                view.findViewById(R.id.rl_signed).setVisibility(View.VISIBLE);
            } else if (signInList.get(index).getStatus() == 2) {
                selectedSignIn = signIn;
                selectedView = view;
                view.findViewById(R.id.rl_gift_item_bg).setBackgroundResource(R.drawable.sign_item_bg_select);
            }
        }
    }

    private View createItemView(LinearLayout rowLayout) {

        // Inflated with no parent, the view only gets default layout params when it is added to
        // the row, so getLayoutParams below must come after addView. The copy keeps width and
        // height and adds 10dp on each side.
        View view = LayoutInflater.from(this).inflate(R.layout.item_sign_in, null);
        rowLayout.addView(view);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
        layoutParams.setMargins(DensityUtil.dp2px(10.0F), 0, DensityUtil.dp2px(10.0F), 0);
        view.setLayoutParams(layoutParams);

        return view;
    }

    private LinearLayout createRowLayout() {
        LinearLayout linearLayout = new LinearLayout(this);
        // Rows fill the width and centre their items, so a short last row stays centred.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        return linearLayout;

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_sign;
    }

    /**
     * true removes the highlight, shows the signed overlay, sets the claimed text and background
     * and removes the click listener. false only installs a listener that calls receiveGift and
     * leaves the text and background as the layout sets them.
     */
    private void updateSignButton(boolean isReceived) {
        if (isReceived) {
            if (selectedView != null) {
                selectedView.findViewById(R.id.rl_signed).setVisibility(View.VISIBLE);
                selectedView.findViewById(R.id.rl_gift_item_bg).setBackgroundResource(R.drawable.sign_item_bg_un_select);
            }
            mBtnSign.setText("已领取");
            mBtnSign.setBackgroundResource(R.drawable.ic_block_seven_days_sign_in_receive_award_normal);
            mBtnSign.setOnClickListener(null);
        } else {
            mBtnSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveGift();
                }
            });
        }
    }

    @Override
    protected boolean addTitleBar() {
        return true;
    }
}
