/*
 * Binds the views of an ActivityMainFragment layout to the fragment's fields and sends clicks on
 * three of them to the fragment's onActivityEvent handler. The constructor looks up each view by
 * resource id in the supplied root and casts it where the field has a specific type. It keeps its
 * own references to the clickable views so that unbind can detach their listeners later. unbind
 * may run only once: it checks and clears the stored target, throws if that was already done, then
 * clears every field and listener so the fragment no longer holds views after teardown.
 */
package com.sydanex.weplay.store.ui.activity.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;
import com.sydanex.weplay.store.ui.game.view.ShareViewContent;

public class ActivityMainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value to detect a second call.
   */
  private ActivityMainFragment target;

  /**
   * Kept only so unbind can remove the click listener, because the matching fragment field has
   * already been nulled by then.
   */
  private View viewTitleAvatar;

  private View viewTitleNick;

  private View viewPolaroidCamera;

  @UiThread
  public ActivityMainFragment_ViewBinding(final ActivityMainFragment target, View source) {
    this.target = target;

    View view;
    target.mPageRootView = Utils.findRequiredViewAsType(source, R.id.id_activity_root, "field 'mPageRootView'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'recyclerView'", RecyclerView.class);
    target.mLayerScrollRootView = Utils.findRequiredViewAsType(source, R.id.id_layer_scroll_root, "field 'mLayerScrollRootView'", ViewGroup.class);
    target.mLayerScrollBottomCoverView = Utils.findRequiredView(source, R.id.id_bottom_white_cover, "field 'mLayerScrollBottomCoverView'");
    target.mBottomImageView = Utils.findRequiredViewAsType(source, R.id.id_bottom_image, "field 'mBottomImageView'", ImageView.class);
    target.mBottomTextView = Utils.findRequiredViewAsType(source, R.id.id_layer_polaroid_text, "field 'mBottomTextView'", TextView.class);
    target.tvOuthor = Utils.findRequiredViewAsType(source, R.id.tv_outhor, "field 'tvOuthor'", TextView.class);
    target.mLayerTitle = Utils.findRequiredViewAsType(source, R.id.id_title_layer, "field 'mLayerTitle'", ViewGroup.class);
    // findRequiredView throws rather than returning null, and the description names both the field
    // and the handler, so a missing avatar view fails with a message that mentions both.
    view = Utils.findRequiredView(source, R.id.id_title_avatar, "field 'mLayerTitleAvatar' and method 'onActivityEvent'");
    target.mLayerTitleAvatar = Utils.castView(view, R.id.id_title_avatar, "field 'mLayerTitleAvatar'", HeadImageView.class);
    viewTitleAvatar = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
    // onActivityEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The avatar, nick and camera clicks all reach this one handler, and the clicked view v is
        // the only thing that tells them apart.
        target.onActivityEvent(v);
      }
    });
    target.mLayerTitleGender = Utils.findRequiredViewAsType(source, R.id.id_title_gender, "field 'mLayerTitleGender'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_title_nick, "field 'mLayerTitleNick' and method 'onActivityEvent'");
    target.mLayerTitleNick = Utils.castView(view, R.id.id_title_nick, "field 'mLayerTitleNick'", TextView.class);
    viewTitleNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActivityEvent(v);
      }
    });
    target.mLayerTitleCoin = Utils.findRequiredViewAsType(source, R.id.id_title_coin, "field 'mLayerTitleCoin'", TextView.class);
    target.mLayerPolaroidAnim = Utils.findRequiredViewAsType(source, R.id.id_layer_polaroid_anim, "field 'mLayerPolaroidAnim'", ViewGroup.class);
    target.mLayerPolaroidShare = Utils.findRequiredViewAsType(source, R.id.id_layer_polaroid_share, "field 'mLayerPolaroidShare'", ShareViewContent.class);
    target.whiteLine = Utils.findRequiredView(source, R.id.white_line, "field 'whiteLine'");
    target.mFooterView = Utils.findRequiredView(source, R.id.activity_footer, "field 'mFooterView'");
    // The camera view has no fragment field and only its click is bound, so the reference kept
    // here is the only handle unbind can use.
    view = Utils.findRequiredView(source, R.id.id_layer_polaroid_camera, "method 'onActivityEvent'");
    viewPolaroidCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActivityEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityMainFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing this makes any later unbind call throw at the check above.
    this.target = null;

    target.mPageRootView = null;
    target.recyclerView = null;
    target.mLayerScrollRootView = null;
    target.mLayerScrollBottomCoverView = null;
    target.mBottomImageView = null;
    target.mBottomTextView = null;
    target.tvOuthor = null;
    target.mLayerTitle = null;
    target.mLayerTitleAvatar = null;
    target.mLayerTitleGender = null;
    target.mLayerTitleNick = null;
    target.mLayerTitleCoin = null;
    target.mLayerPolaroidAnim = null;
    target.mLayerPolaroidShare = null;
    target.whiteLine = null;
    target.mFooterView = null;

    // Listeners are removed through the references kept here rather than through the fragment
    // fields, which were nulled just above.
    viewTitleAvatar.setOnClickListener(null);
    viewTitleAvatar = null;
    viewTitleNick.setOnClickListener(null);
    viewTitleNick = null;
    viewPolaroidCamera.setOnClickListener(null);
    viewPolaroidCamera = null;
  }
}
