/*
 * Shows a game's leaderboard as a full-screen dialog. The game id comes from the "game_id"
 * argument, and onViewCreated both resizes the rounded panel to a whole number of 66 dp steps and
 * starts the ranking request. The response is parsed with Gson into rankInfo, and fillData then
 * shows the user's rank, likes, wins points and the list. The dialog dismisses itself when the id
 * is empty or the request fails. onCreate sets the frameless style before the dialog is built, and
 * onStart stretches the window to the screen's pixel size each time the dialog starts.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.manager.UserManager;
import com.sydanex.weplay.store.model.game.GameRankInfo;
import com.sydanex.weplay.store.ui.game.adapter.RankAdapter;
import com.sydanex.weplay.store.ui.user_center.UserMainActivity;
import com.sydanex.weplay.store.ui.user_center.WhoLikeMeActivity;
import com.sydanex.weplay.store.widget.CornerView;

public class RankDialogFragment extends DialogFragment {

    HeadImageView avatar;
    TextView rankText;
    RecyclerView rankList;
    TextView likeText;
    TextView winsPointText;
    ImageView leftIcon;
    CornerView cornerView;
    LinearLayout likeMyInfo;

    RankAdapter adapter;
    String gameId;

    GameRankInfo rankInfo;
    /**
     * Zero means the panel has not been measured yet; the first posted run stores its height here,
     * so the resize happens once per fragment instance.
     */
    double cornerHeight = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible, with no default
        // dialog colour behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.activity_rank, container);

        avatar = rootView.findViewById(R.id.rank_avater);
        rankText = rootView.findViewById(R.id.rank_tv_ranking);
        rankList = rootView.findViewById(R.id.rank_rcv_view);
        likeText = rootView.findViewById(R.id.rank_tv_like);
        winsPointText = rootView.findViewById(R.id.rank_tv_wins_point);
        leftIcon = rootView.findViewById(R.id.iv_title_left);
        cornerView = rootView.findViewById(R.id.rank_cornerview);
        likeMyInfo = rootView.findViewById(R.id.like_my_info);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments must be set before the fragment is shown; an empty or missing id ends the
        // dialog before any resizing or request.
        gameId = bundle.getString("game_id");
        if (TextUtils.isEmpty(gameId)) {
            dismiss();
            return;
        }

        // Posted so it runs after the panel has been laid out and getHeight returns its measured
        // size.
        cornerView.post(new Runnable() {
            @Override
            public void run() {
                if (cornerHeight == 0) {
                    cornerHeight = cornerView.getHeight();
                    // Example with dpToPx(66) = 198: a measured height of 500 gives 2 whole steps
                    // (396). The 104 left over is at least 99 (half of 198, by integer division),
                    // so it rounds up to 3 steps and height becomes 594. A measured 450 leaves
                    // only 54 and stays at 396.
                    int number = (int) (cornerHeight / DensityUtil.dpToPx(66));
                    //number这是整数的行数
                    int height = DensityUtil.dpToPx(66) * number;
                    //heigth是number行的高度
                    if (height < cornerHeight) {
                        //如果number行高度小于cornerview的高度
                        if ((cornerHeight - height) >= (DensityUtil.dpToPx(66) / 2)) {
                            //如果剩下的位置大于等于一行的一半，再加一行
                            number = number + 1;
                            height = DensityUtil.dpToPx(66) * number;
                        }
                    }
                    // Half the change in height, positive when the panel grows and negative when
                    // it shrinks. For 500 grown to 594, differ is 47, so the top margin and the
                    // info row's bottom margin each lose 47 and the growth stays centred. For 450
                    // shrunk to 396, differ is -27 and both margins gain 27.
                    double differ = (height - cornerHeight) / 2;
                    LinearLayout.LayoutParams cornerLayoutParams = new LinearLayout.LayoutParams(
                            cornerView.getLayoutParams());
                    //设置Margin
                    cornerLayoutParams.setMargins(0, DensityUtil.dpToPx(53) - (int) differ, 0, 0);
                    cornerView.setLayoutParams(cornerLayoutParams);

                    LinearLayout.LayoutParams likeLayoutParams = new LinearLayout.LayoutParams(
                            likeMyInfo.getLayoutParams());
                    //设置Margin
                    likeLayoutParams.setMargins(0, DensityUtil.dpToPx(16),
                            0, DensityUtil.dpToPx(88) - (int) differ);
                    likeMyInfo.setLayoutParams(likeLayoutParams);

                    // Reads back the params set just above, so the new height is applied on top of
                    // the new margins.
                    LinearLayout.LayoutParams cornerParams = (LinearLayout.LayoutParams) cornerView.getLayoutParams();
                    cornerParams.height = (int) height;
                    cornerView.setLayoutParams(cornerParams);
                }

            }
        });
        // fillData runs only on success, so the close and info-row click listeners exist only once
        // data has arrived.
        GameApi.loadRanking(this, 1, gameId, new SimpleJsonListener() {
            @Override
            public void onSuccess(String responseBody) {
                rankInfo = new Gson().fromJson(responseBody, GameRankInfo.class);
                fillData();
            }

            @Override
            public void onFailure(int errorCode, String remindMsg) {
                dismiss();
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called here, before the dialog is created, for the frameless style
        // and theme to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.GAME_RANK_STYLE);
    }


    @Override
    public void onStart() {
        super.onStart();
        //让dialog支持全面屏
        DisplayMetrics dm = new DisplayMetrics();
        FragmentActivity activity = getActivity();
        if (null != activity) {
            // Real metrics include system decoration areas that getMetrics leaves out, so on newer
            // APIs the window covers the whole physical screen.
            if (Build.VERSION.SDK_INT >= 19) {
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            final Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(dm.widthPixels, dm.heightPixels);
            }
        }
    }

    private void fillData() {
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        likeMyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhoLikeMeActivity.open(getActivity());
            }
        });
        // The avatar is the signed-in user's from UserManager, not one from the ranking response.
        ImageLoader.getInstance().display(UserManager.getInstance().getUserInfoWrapper().userInfo.avatar,
                avatar);
        // A ranking of 0 is shown as the not-ranked text instead of a number.
        if (rankInfo.getUser().getRanking() == 0) {
            rankText.setText("未上榜");
        } else {
            String rankTxt = "第 " + rankInfo.getUser().getRanking() + " 名";
            SpannableString spannableString = new SpannableString(rankTxt);
            // AbsoluteSizeSpan with an int takes pixels, hence the dp conversion. For ranking 12
            // the text "第 12 名" has length 6, so both spans cover indexes 1 to 4 (the spaces and
            // digits). Only the number is enlarged and bolded; the first and last characters keep
            // the view's own style.
            int size = (int) DensityUtil.dpToPx(30);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
            spannableString.setSpan(sizeSpan, 1, rankTxt.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            //加粗
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 1, rankTxt.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rankText.setText(spannableString);
        }


        likeText.setText(String.valueOf(rankInfo.getUser().getLikes()));
        winsPointText.setText(String.valueOf(rankInfo.getUser().getWinsPoint()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rankList.setLayoutManager(layoutManager);
        // The adapter gets the same list that the click handler below indexes, so a clicked
        // position maps directly to that entry's uid.
        adapter = new RankAdapter(rankInfo.getList());
        adapter.setmGameId(gameId);
        adapter.setScoreUnit(rankInfo.getScoreUnit());
        rankList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserMainActivity.openForUser(getActivity(), rankInfo.getList().get(position).getUid());
            }
        });
    }

}
