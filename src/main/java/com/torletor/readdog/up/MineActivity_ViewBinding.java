/*
 * Wires MineActivity's annotated fields to views found under the given source view and sends
 * back-icon clicks to onViewClicked through a debouncing listener. Each lookup is required, so a
 * missing id or a view of the wrong type fails during construction. unbind clears every bound
 * field and the click listener. It may run only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.torletor.readdog.up;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletor.readdog.R;

public class MineActivity_ViewBinding<T extends MineActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately so that unbind can still detach the listener after target.ivGoBack has been
   * set to null.
   */
  private View goBackView;

  @UiThread
  public MineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_goBack, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.iv_goBack, "field 'ivGoBack'", ImageView.class);
    goBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.dingGouType = Utils.findRequiredViewAsType(source, R.id.dingGouType, "field 'dingGouType'", Button.class);
    target.dingGouStase = Utils.findRequiredViewAsType(source, R.id.dingGouStase, "field 'dingGouStase'", TextView.class);
    target.login_tv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'login_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the null check and the field clearing use the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivGoBack = null;
    target.tvTitle = null;
    target.dingGouType = null;
    target.dingGouStase = null;
    target.login_tv = null;

    goBackView.setOnClickListener(null);
    goBackView = null;

    this.target = null;
  }
}
