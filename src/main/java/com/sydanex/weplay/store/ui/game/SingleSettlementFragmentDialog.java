/*
 * Shows a full-screen, non-cancelable result dialog for a single-player round. It reads a
 * SingleSettlementInfo passed through its arguments, fills in the avatar, score, unit and best
 * score, and marks a new record with confetti, a badge and a sound. Three buttons report the
 * player's choice to the host through OnSettlementListener and then dismiss; the ranking button
 * instead opens a RankDialogFragment on top. Callers go through showSettlement so the arguments
 * exist before onCreateView reads them. onAttach requires the host to implement the listener, and
 * onDestroyView releases the sound player.
 */
package com.sydanex.weplay.store.ui.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gsd.talvetro.weplay.util.DensityUtil;
import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.WePlayGameApplication;
import com.sydanex.weplay.store.data.callback.RequestHeaders;
import com.sydanex.weplay.store.model.game.SingleSettlementInfo;
import com.sydanex.weplay.store.ui.game.view.RankDialogFragment;
import com.sydanex.weplay.store.ui.game.view.SettlementFontTextView;
import com.sydanex.weplay.store.ui.street.view.SprinkleFlowers;

public class SingleSettlementFragmentDialog extends DialogFragment {
    /**
     * Used as the fragment tag when the rank dialog is shown.
     */
    public static final String className = SingleSettlementFragmentDialog.class.getCanonicalName();

    private Unbinder unbinder;
    @BindView(R.id.win_status)
    ImageView mWinStatus;
    @BindView(R.id.root_view)
    FrameLayout rootView;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.view_flowers)
    SprinkleFlowers sprinkleFlowers;
    @BindView(R.id.head_bg)
    ImageView ivHeadBg;

    @BindView(R.id.user_avatar)
    HeadImageView mHeadView;
    @BindView(R.id.user_score)
    SettlementFontTextView mScore;
    @BindView(R.id.user_score_unit)
    TextView mScoreUnit;
    @BindView(R.id.user_score_history_bestScore)
    TextView mHistoryBestScore;
    @BindView(R.id.user_score_new)
    ImageView mScoreNew;

    /**
     * Created only when a new record is shown; released and nulled in onDestroyView.
     */
    private MediaPlayer mediaPlayer;
    private SingleSettlementInfo settlementInfo;

    /**
     * Set from the host context in onAttach.
     */
    private OnSettlementListener listener;

    public static SingleSettlementFragmentDialog showSettlement(FragmentActivity context, SingleSettlementInfo info) {
        SingleSettlementFragmentDialog dialog = new SingleSettlementFragmentDialog();
        Bundle bundle = new Bundle();
        // This key must match the one read in onCreateView, and the info object is stored as a
        // Serializable.
        bundle.putSerializable("settlement_info", info);
        dialog.setArguments(bundle);
        dialog.show(context.getSupportFragmentManager(), "SingleSettlementFragmentDialog");
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because a DialogFragment's style must be in place before its dialog is
        // built.
        setStyle(STYLE_NO_FRAME, R.style.SETTLEMENTFRAGMENTDIALOG_STYLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so it runs after layout, when llContent has a real position in the window.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                llContent.getLocationInWindow(location);
                // Pushes the header background down so it sits 52dp above the content block. For
                // example, if the content starts 300px down and dp2px(52) yields 156, the top
                // margin is 144. If the content is within that distance of the top, the background
                // keeps its layout position.
                if (location[1] > DensityUtil.dp2px(52.0F)) {
                    int topMargin = location[1] - DensityUtil.dp2px(52.0F);
                    // Copying the existing params keeps the width and height. Building
                    // RelativeLayout params assumes ivHeadBg's parent is a RelativeLayout.
                    RelativeLayout.LayoutParams headBgLp = new RelativeLayout.LayoutParams(ivHeadBg.getLayoutParams());
                    headBgLp.setMargins(0, topMargin, 0, 0);
                    headBgLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    ivHeadBg.setLayoutParams(headBgLp);
                }
            }

        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_ attributes on the layout's root are not
        // applied.
        View view = inflater.inflate(R.layout.dialog_layout_single_settlement, null);
        // Binding has to happen before updateViews, which writes to the bound fields.
        unbinder = ButterKnife.bind(this, view);
       // 去掉Dialog的标题，需要在setContentView()之前调用
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so a back press or an outside touch does not close it.
        setCancelable(false);
        // Depends on the bundle set by showSettlement; without arguments, getArguments() returns
        // null and this line throws.
        settlementInfo = (SingleSettlementInfo) getArguments().getSerializable("settlement_info");
        updateViews();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast when the host does not implement OnSettlementListener.
        if (!(context instanceof OnSettlementListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnSettlementListener");
        }
        listener = (OnSettlementListener) context;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so widening it to full screen here overrides the
        // dialog's default size.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private void updateViews() {

        // Assumes settlementInfo and its aloneOver are non-null.
        mHeadView.setHeadImageUrl(settlementInfo.avatar);
        mScore.setText(settlementInfo.aloneOver.score);
        mScoreUnit.setText(settlementInfo.aloneOver.scoreUnit);
        // Joins the label, best score and unit; for example, a best score of 120 with unit m gives
        // 历史最佳:120m.
        mHistoryBestScore.setText("历史最佳:" + settlementInfo.aloneOver.historyBestScore + settlementInfo.aloneOver.scoreUnit);
        // newRecord equal to 1 marks a new record; any other value shows the plain header image.
        if (settlementInfo.aloneOver.newRecord == 1) {
            // The confetti plays once instead of looping.
            sprinkleFlowers.setLoop(false);
            sprinkleFlowers.reset();
            mScoreNew.setVisibility(View.VISIBLE);
            mWinStatus.setImageResource(R.drawable.img_game1_win_head1);

            // Uses the application context rather than the Activity, and the player is released in
            // onDestroyView.
            mediaPlayer = MediaPlayer.create(WePlayGameApplication.appContext, R.raw.win);
            mediaPlayer.start();
        } else {
            mWinStatus.setImageResource(R.drawable.img_game1_win_head2);
        }
    }

    @Override
    public void dismiss() {
        // Stops the confetti once the dialog has been dismissed.
        super.dismiss();
        sprinkleFlowers.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A player exists only after a new-record round.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Clears request headers stored under this fragment's toString() key.
        RequestHeaders.clearHeaders(toString());
    }

    /**
     * SingleSettlementFragmentDialog_ViewBinding wires these four handlers to their views by id.
     */
    @OnClick
    public void singleChage() {
        // The listener is told first, and then the dialog dismisses itself.
        if (listener != null) {
            listener.onSingleChange();
        }
        dismiss();
    }

    @OnClick
    public void singleAgain() {
        if (listener != null) {
            listener.onSingleAgain();
        }
        dismiss();
    }

    @OnClick
    public void close() {
        if (listener != null) {
            listener.onClose();
        }
        dismiss();
    }

    @OnClick
    public void rankList() {
        // getActivity() is null once the fragment is detached, and then nothing opens.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            RankDialogFragment rankDialog = new RankDialogFragment();
            Bundle args = new Bundle();
            args.putString("game_id", settlementInfo.gameId);
            rankDialog.setArguments(args);
            FragmentManager manager = activity.getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // Shown in a fade transaction while this dialog stays open beneath it.
            rankDialog.show(ft, className);
        }
    }

    /**
     * Implemented by the host; each callback fires just before the dialog dismisses.
     */
    public interface OnSettlementListener {
        void onSingleChange();

        void onSingleAgain();

        void onClose();
    }
}
