package com.sydanex.weplay.store.ui.user_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydanex.weplay.store.R;

public class AboutUs_ViewBinding implements Unbinder {
  private AboutUs target;

  @UiThread
  public AboutUs_ViewBinding(AboutUs target, View source) {
    this.target = target;

    target.mCompanyView = Utils.findRequiredViewAsType(source, R.id.id_company, "field 'mCompanyView'", TextView.class);
    target.mCopyRightView = Utils.findRequiredViewAsType(source, R.id.id_copyright, "field 'mCopyRightView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUs target = this.target;
    // target is nulled on the first unbind, which makes a repeated call detectable here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompanyView = null;
    target.mCopyRightView = null;
  }
}
