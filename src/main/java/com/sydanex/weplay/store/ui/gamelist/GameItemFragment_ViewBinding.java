/*
 * Connects GameItemFragment to its inflated layout: the constructor finds each required view,
 * assigns it to the fragment's field, and gives the avatar, start button, both ranking views and
 * share view a debouncing listener that forwards to onGameEvent. It keeps its own references to
 * the five clickable views so that unbind can remove their listeners after nulling the fragment's
 * fields. The fragment's bound fields are null until the constructor has run, and unbind may run
 * only once.
 */
package com.sydanex.weplay.store.ui.gamelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.widget.Font.FontTextView;

public class GameItemFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private GameItemFragment target;

  private View viewRankAvatar;

  private View viewGameStart;

  /**
   * id_rank_list_single has no field in the fragment, so this is the only reference unbind has to
   * it.
   */
  private View viewRankListSingle;

  private View viewRankList;

  private View viewShare;

  @UiThread
  public GameItemFragment_ViewBinding(final GameItemFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws if the id is missing from the layout or the view has another type; the
    // quoted text names the field in that error.
    target.mBgView = Utils.findRequiredViewAsType(source, R.id.id_game_item_bg, "field 'mBgView'", ViewGroup.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.id_item_player, "field 'mVideoPlayer'", EmptyControlVideo.class);
    target.mGameTitleView = Utils.findRequiredViewAsType(source, R.id.id_game_title, "field 'mGameTitleView'", FontTextView.class);
    // Views that are both a field and a click source are looked up once and cast separately, and
    // the local view keeps the same instance for the listener.
    view = Utils.findRequiredView(source, R.id.id_rank_avatar, "field 'mRankAvatar' and method 'onGameEvent'");
    target.mRankAvatar = Utils.castView(view, R.id.id_rank_avatar, "field 'mRankAvatar'", HeadImageView.class);
    viewRankAvatar = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // released, so a quick double tap yields one onGameEvent call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGameEvent(v);
      }
    });
    target.mRankNick = Utils.findRequiredViewAsType(source, R.id.id_rank_nick, "field 'mRankNick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_game_start, "field 'mGameStartBtn' and method 'onGameEvent'");
    target.mGameStartBtn = Utils.castView(view, R.id.id_game_start, "field 'mGameStartBtn'", Button.class);
    viewGameStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGameEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_rank_list, "field 'mRankList' and method 'onGameEvent'");
    target.mRankList = Utils.castView(view, R.id.id_rank_list, "field 'mRankList'", TextView.class);
    viewRankList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGameEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_share, "field 'mRankShare' and method 'onGameEvent'");
    target.mRankShare = Utils.castView(view, R.id.id_share, "field 'mRankShare'", TextView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGameEvent(v);
      }
    });
    target.mGameType = Utils.findRequiredViewAsType(source, R.id.id_game_type, "field 'mGameType'", ImageView.class);
    target.mGameTypeCoupe = Utils.findRequiredViewAsType(source, R.id.gmae_type_coupe, "field 'mGameTypeCoupe'", RelativeLayout.class);
    target.mGameTypeSingle = Utils.findRequiredViewAsType(source, R.id.gmae_type_single, "field 'mGameTypeSingle'", LinearLayout.class);
    // Only the method is bound for this id, so the view is found without a cast and no field is
    // assigned.
    view = Utils.findRequiredView(source, R.id.id_rank_list_single, "method 'onGameEvent'");
    viewRankListSingle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGameEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameItemFragment target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view hierarchy from the fragment, which can outlive its
    // view.
    target.mBgView = null;
    target.mVideoPlayer = null;
    target.mGameTitleView = null;
    target.mRankAvatar = null;
    target.mRankNick = null;
    target.mGameStartBtn = null;
    target.mRankList = null;
    target.mRankShare = null;
    target.mGameType = null;
    target.mGameTypeCoupe = null;
    target.mGameTypeSingle = null;

    // Each listener captures target, so removing it keeps the views from holding the fragment.
    viewRankAvatar.setOnClickListener(null);
    viewRankAvatar = null;
    viewGameStart.setOnClickListener(null);
    viewGameStart = null;
    viewRankList.setOnClickListener(null);
    viewRankList = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewRankListSingle.setOnClickListener(null);
    viewRankListSingle = null;
  }
}
