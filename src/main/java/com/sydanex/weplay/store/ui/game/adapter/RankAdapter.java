/*
 * Drives a per-game leaderboard whose rows show a rank medal or number, nickname, like count, an
 * animated score and a like button. The host sets mGameId and mScoreUnit before rows are bound;
 * mGameId goes with each like request and mScoreUnit labels the score. A tap calls
 * GameApi.likeUser, and on success the item's like flag and count are updated, but the row's views
 * are repainted only if the holder still shows that same item.
 */
package com.sydanex.weplay.store.ui.game.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gsd.talvetro.weplay.util.ImageLoader;
import com.gsd.talvetro.weplay.util.ToastUtil;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.api.GameApi;
import com.sydanex.weplay.store.data.callback.SimpleJsonListener;
import com.sydanex.weplay.store.dlog.DlogManager;
import com.sydanex.weplay.store.model.game.GameRankInfo;
import com.sydanex.weplay.store.widget.RankItemPointTextView;

import java.util.List;

public class RankAdapter extends BaseQuickAdapter<GameRankInfo.ListBean, BaseViewHolder> {
    /**
     * Sent with every like request; it stays null until setmGameId is called.
     */
    public String mGameId;
    /**
     * Shown beside each score only when non-empty.
     */
    public String mScoreUnit;

    public RankAdapter(@Nullable List<GameRankInfo.ListBean> data) {
        super(R.layout.item_game_rank_view, data);
    }

    public void setmGameId(String mGameId) {
        this.mGameId = mGameId;
    }

    public void setScoreUnit(String scoreUnit) {
        this.mScoreUnit = scoreUnit;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final GameRankInfo.ListBean item) {
        // Adapter position is zero-based, so index is the one-based rank; e.g. position 0 gives 1
        // and a medal background, while position 5 gives 6 and plain text.
        int index = holder.getAdapterPosition() + 1;
        if (index > 3) {
            holder.setVisible(R.id.game_rank_nub, true);
            holder.setVisible(R.id.game_rank_iv_nub, false);
            holder.setText(R.id.game_rank_nub, String.valueOf(index) + "");
        } else {
            holder.setVisible(R.id.game_rank_nub, false);
            holder.setVisible(R.id.game_rank_iv_nub, true);
            if (index == 1) {
                holder.setBackgroundRes(R.id.game_rank_iv_nub, R.drawable.ic_game_rank_medal1);
            } else if (index == 2) {
                holder.setBackgroundRes(R.id.game_rank_iv_nub, R.drawable.ic_game_rank_medal2);
            } else if (index == 3) {
                holder.setBackgroundRes(R.id.game_rank_iv_nub, R.drawable.ic_game_rank_medal3);
            }
        }
        // is_like is compared with the string "1"; any other value, including "0", is drawn with
        // the gray not-liked style.
        if (item.getIs_like().equals("1")) {
            holder.setBackgroundRes(R.id.rank_fl_like, R.drawable.shape_yellow_round_bg);
            ((TextView) holder.getView(R.id.rank_tv_like)).setTextColor(mContext.getResources().getColor(R.color.c39));
        } else {
            holder.setBackgroundRes(R.id.rank_fl_like, R.drawable.shape_gray_round_bg);
            ((TextView) holder.getView(R.id.rank_tv_like)).setTextColor(mContext.getResources().getColor(R.color.c40));
        }
        // When the unit is empty, the unit view is not touched here, so it keeps its layout or
        // recycled state.
        if (!TextUtils.isEmpty(mScoreUnit)){
            holder.setVisible(R.id.game_rank_score_unit, true);
            holder.setText(R.id.game_rank_score_unit, mScoreUnit);
        }
        holder.setText(R.id.game_rank_nickname, item.getNickname())
              .setText(R.id.rank_tv_like, String.valueOf(item.getLikes()));
        ((RankItemPointTextView) holder.getView(R.id.game_rank_wins_point)).animateTo(item.getWinsPoint());
        ImageLoader.getInstance().loadImage(item.getAvatar(), (ImageView) holder.getView(R.id.game_rank_avater));
        // Registers the like view for the base adapter's child clicks, and the tag set next stores
        // the item so the async callback can tell whether the holder has since been rebound.
        holder.addOnClickListener(R.id.rank_ll_like);
        holder.getView(R.id.rank_ll_like).setTag(R.id.rank_ll_like, item);
        holder.getView(R.id.rank_ll_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A liked item sends "2" and any other sends "1"; onSuccess treats "1" as adding a
                // like and anything else as removing it.
                final String action = item.getIs_like().equals("1") ? "2" : "1";
                GameApi.likeUser(this, item.getUid(), action, mGameId, 0, new SimpleJsonListener() {
                    @Override
                    public void onSuccess(String response) {
                        // If the item already matches the requested action, the reply is ignored;
                        // e.g. two taps before any reply both send "1", the first success flips
                        // the item to liked, and the second returns here instead of adding another
                        // like.
                        if (item.getIs_like().equals("1") == action.equals("1")) {
                            return;
                        }
                        // Holders are recycled, so the item's data is always updated, but views
                        // are changed only when the holder's tag still points at this exact item.
                        boolean bound = item == holder.getView(R.id.rank_ll_like).getTag(R.id.rank_ll_like);
                        if (item.getIs_like().equals("1")) {
                            item.setIs_like("0");
                            item.setLikes(item.getLikes() - 1);
                            if (bound) {
                                holder.setBackgroundRes(R.id.rank_fl_like, R.drawable.shape_gray_round_bg);
                                ((TextView) holder.getView(R.id.rank_tv_like)).setTextColor(mContext.getResources().getColor(R.color.c40));
                            }
                            //取消点赞统计
                            DlogManager.logEvent("ranking", "ranking_praise_cancel", "");
                        } else {
                            // playAnimation is true only during the like update and is false again
                            // before onSuccess returns.
                            item.setPlayAnimation(true);
                            item.setIs_like("1");
                            item.setLikes(item.getLikes() + 1);
                            if (bound) {
                                holder.setBackgroundRes(R.id.rank_fl_like, R.drawable.shape_yellow_round_bg);
                                ((TextView) holder.getView(R.id.rank_tv_like)).setTextColor(mContext.getResources().getColor(R.color.c39));
                                View rank_fl_like = holder.getView(R.id.rank_fl_like);
                                // Scales the like frame from 1x to 1.5x about its centre over 500
                                // ms; with no fill-after set, it snaps back to normal size when
                                // the animation ends.
                                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                scaleAnimation.setDuration(500);
                                rank_fl_like.startAnimation(scaleAnimation);
                            }
                            item.setPlayAnimation(false);
                            //点赞统计
                            DlogManager.logEvent("ranking", "ranking_praise", "");
                        }
                        // The count text is refreshed for both directions, but only on a holder
                        // still bound to this item.
                        if (bound) {
                            holder.setText(R.id.rank_tv_like, String.valueOf(item.getLikes()));
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // On failure only the server's message is shown; the item and row stay
                        // unchanged.
                        ToastUtil.show(strMsg);
                    }
                });
            }
        });
    }
}
