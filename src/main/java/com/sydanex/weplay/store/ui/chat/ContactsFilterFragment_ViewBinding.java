/*
 * Attaches a ContactsFilterFragment to its dialog layout. The constructor looks up the input
 * field, the result list and the backdrop view by id, stores them in the fragment, and routes
 * clicks on the cancel view to onCancel. unbind may run once; it clears the three fields and the
 * listener, and a second call throws IllegalStateException.
 */
package com.sydanex.weplay.store.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class ContactsFilterFragment_ViewBinding implements Unbinder {
  private ContactsFilterFragment target;

  /**
   * Retained so unbind can detach the cancel listener.
   */
  private View cancelView;

  @UiThread
  public ContactsFilterFragment_ViewBinding(final ContactsFilterFragment target, View source) {
    this.target = target;

    target.mInputView = Utils.findRequiredViewAsType(source, R.id.id_input_view, "field 'mInputView'", EditText.class);
    target.mSearchResultView = Utils.findRequiredViewAsType(source, R.id.id_search_rv, "field 'mSearchResultView'", RecyclerView.class);
    // The backdrop is bound as a plain View because the fragment only sets a touch listener on it.
    target.mFakeBgView = Utils.findRequiredView(source, R.id.id_fake_bg, "field 'mFakeBgView'");
    View view;
    view = Utils.findRequiredView(source, R.id.id_cancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputView = null;
    target.mSearchResultView = null;
    target.mFakeBgView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
