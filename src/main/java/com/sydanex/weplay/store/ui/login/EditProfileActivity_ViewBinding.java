/*
 * Binds EditProfileActivity's view fields from the inflated layout and routes clicks on the back,
 * avatar and next views to its onEvent, and unbind reverses this. Every lookup is required, so the
 * constructor must run after the layout is in place. unbind may be called only once, because it
 * clears target and throws on a second call.
 */
package com.sydanex.weplay.store.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gsd.talvetro.weplay.widget.image.HeadImageView;
import com.sydanex.weplay.store.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  /**
   * Each clickable view is kept here so unbind can detach the listener attached to it.
   */
  private View viewLoginBack;

  private View viewEditNext;

  private View viewEditAvatar;

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_login_back, "field 'idLoginBack' and method 'onEvent'");
    target.idLoginBack = Utils.castView(view, R.id.id_login_back, "field 'idLoginBack'", ImageView.class);
    viewLoginBack = view;
    // The debouncing listener forwards to onEvent, which chooses its action by the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_edit_avatar, "field 'idEditAvatar' and method 'onEvent'");
    target.idEditAvatar = Utils.castView(view, R.id.id_edit_avatar, "field 'idEditAvatar'", HeadImageView.class);
    viewEditAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvent(p0);
      }
    });
    // The nickname and gender views get no listener here; the activity attaches its own text and
    // check-change listeners.
    target.idEditNick = Utils.findRequiredViewAsType(source, R.id.id_edit_nick, "field 'idEditNick'", EditText.class);
    target.idEditGender = Utils.findRequiredViewAsType(source, R.id.id_edit_gender, "field 'idEditGender'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.id_edit_next, "field 'idEditNext' and method 'onEvent'");
    target.idEditNext = view;
    viewEditNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idLoginBack = null;
    target.idEditAvatar = null;
    target.idEditNick = null;
    target.idEditGender = null;
    target.idEditNext = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity.
    viewLoginBack.setOnClickListener(null);
    viewLoginBack = null;
    viewEditAvatar.setOnClickListener(null);
    viewEditAvatar = null;
    viewEditNext.setOnClickListener(null);
    viewEditNext = null;
  }
}
