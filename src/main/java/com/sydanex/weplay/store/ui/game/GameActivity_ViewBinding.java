/*
 * ButterKnife binding for GameActivity. The constructor looks up five views in the source view,
 * namely the root, the emoticon layout, the game web view, the title and the single-game loading
 * view, and stores them in the activity's fields. unbind nulls those fields once; a second call
 * throws.
 */
package com.sydanex.weplay.store.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.game.view.GameTitleView;
import com.sydanex.weplay.store.ui.game.view.GameWebView;
import com.sydanex.weplay.store.ui.game.view.SingleGameLoadingView;
import com.sydanex.weplay.store.ui.game.view.emoticon.EmoticonLayout;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  @UiThread
  public GameActivity_ViewBinding(GameActivity target, View source) {
    this.target = target;

    // The root is bound only as a ViewGroup, so the activity sees it without any more specific
    // type.
    target.mGameRootView = Utils.findRequiredViewAsType(source, R.id.id_game_root_view, "field 'mGameRootView'", ViewGroup.class);
    target.emoTiconLayout = Utils.findRequiredViewAsType(source, R.id.emoticon_layout, "field 'emoTiconLayout'", EmoticonLayout.class);
    target.mGameWebView = Utils.findRequiredViewAsType(source, R.id.game_webview, "field 'mGameWebView'", GameWebView.class);
    target.mGameTitleView = Utils.findRequiredViewAsType(source, R.id.id_game_title, "field 'mGameTitleView'", GameTitleView.class);
    // Each lookup throws if its id is missing or the view is not of the named class, so a layout
    // lacking any of these five views fails at bind time.
    target.mSingleGameLoadingView = Utils.findRequiredViewAsType(source, R.id.id_single_game_loading_view, "field 'mSingleGameLoadingView'", SingleGameLoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameActivity target = this.target;
    // Clearing the stored target first makes any repeat unbind fail fast rather than null fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGameRootView = null;
    target.emoTiconLayout = null;
    target.mGameWebView = null;
    target.mGameTitleView = null;
    target.mSingleGameLoadingView = null;
  }
}
