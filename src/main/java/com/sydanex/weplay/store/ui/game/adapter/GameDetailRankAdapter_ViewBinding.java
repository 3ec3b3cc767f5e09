/*
 * Copies three views from a source view into the adapter's annotated fields, with
 * Utils.findRequiredViewAsType failing if a view is missing or of another type. unbind drops the
 * target and nulls those fields so the views are no longer referenced from the adapter.
 */
package com.sydanex.weplay.store.ui.game.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;

public class GameDetailRankAdapter_ViewBinding implements Unbinder {
  private GameDetailRankAdapter target;

  @UiThread
  public GameDetailRankAdapter_ViewBinding(GameDetailRankAdapter target, View source) {
    this.target = target;

    target.rankNum = Utils.findRequiredViewAsType(source, R.id.rank_num, "field 'rankNum'", ImageView.class);
    target.myAvatar = Utils.findRequiredViewAsType(source, R.id.my_avatar, "field 'myAvatar'", HeadImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailRankAdapter target = this.target;
    // Calling unbind a second time throws, because the first call has already nulled the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankNum = null;
    target.myAvatar = null;
    target.userName = null;
  }
}
