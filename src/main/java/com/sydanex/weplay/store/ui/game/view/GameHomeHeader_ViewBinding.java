/*
 * Resolves each of GameHomeHeader's nine annotated view fields from the source view by id and
 * type, and unbind nulls them all again. Field and id names are matched exactly as declared,
 * including tank3Name with the tank_3_name id.
 */
package com.sydanex.weplay.store.ui.game.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;

public class GameHomeHeader_ViewBinding implements Unbinder {
  private GameHomeHeader target;

  @UiThread
  public GameHomeHeader_ViewBinding(GameHomeHeader target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, so the
    // header's layout must contain all nine ids.
    target.rank2Avatar = Utils.findRequiredViewAsType(source, R.id.rank_2_avatar, "field 'rank2Avatar'", HeadImageView.class);
    target.rank2Name = Utils.findRequiredViewAsType(source, R.id.rank_2_name, "field 'rank2Name'", TextView.class);
    target.rank2Value = Utils.findRequiredViewAsType(source, R.id.rank_2_value, "field 'rank2Value'", TextView.class);
    target.rank3Avatar = Utils.findRequiredViewAsType(source, R.id.rank_3_avatar, "field 'rank3Avatar'", HeadImageView.class);
    target.tank3Name = Utils.findRequiredViewAsType(source, R.id.tank_3_name, "field 'tank3Name'", TextView.class);
    target.rank3Value = Utils.findRequiredViewAsType(source, R.id.rank_3_value, "field 'rank3Value'", TextView.class);
    target.rank1Avatar = Utils.findRequiredViewAsType(source, R.id.rank_1_avatar, "field 'rank1Avatar'", HeadImageView.class);
    target.rank1Name = Utils.findRequiredViewAsType(source, R.id.rank_1_name, "field 'rank1Name'", TextView.class);
    target.rank1Value = Utils.findRequiredViewAsType(source, R.id.rank_1_value, "field 'rank1Value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameHomeHeader target = this.target;
    // Unbinding twice throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the header's field references are dropped; the views themselves stay in their layout.
    target.rank2Avatar = null;
    target.rank2Name = null;
    target.rank2Value = null;
    target.rank3Avatar = null;
    target.tank3Name = null;
    target.rank3Value = null;
    target.rank1Avatar = null;
    target.rank1Name = null;
    target.rank1Value = null;
  }
}
