/*
 * Connects the views of a ForGetPwdActivity layout to the activity's fields and sends clicks on
 * four of them to its onViewClicked. The constructor looks up each id under source and throws if a
 * view is absent or of another type. It keeps each clickable view so unbind can later remove its
 * listener. unbind clears the fields, then the listeners, then target, so a second unbind call is
 * rejected.
 */
package com.torletor.readdog.up;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletor.readdog.R;

public class ForGetPwdActivity_ViewBinding<T extends ForGetPwdActivity> implements Unbinder {
  /**
   * Becomes null once unbind has run.
   */
  protected T target;

  /**
   * Kept only for unbind, which removes their listeners.
   */
  private View goBackView;
  private View regView;
  private View backView;
  private View sendCodeView;

  @UiThread
  public ForGetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_goBack, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.iv_goBack, "field 'ivGoBack'", ImageView.class);
    goBackView = view;
    // The debouncing listener ignores further clicks until a reset it posts to the main thread has
    // run, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners share onViewClicked, so it has to tell them apart by the id of the
        // view passed in.
        target.onViewClicked(p0);
      }
    });
    // A view with no click handler is found and cast in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reg_tv, "field 'regTv' and method 'onViewClicked'");
    target.regTv = Utils.castView(view, R.id.reg_tv, "field 'regTv'", TextView.class);
    regView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onViewClicked'");
    target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sendCode, "field 'sendCode' and method 'onViewClicked'");
    target.sendCode = Utils.castView(view, R.id.sendCode, "field 'sendCode'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws before touching the listener fields, which a first unbind has already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivGoBack = null;
    target.tvTitle = null;
    target.regTv = null;
    target.backTv = null;
    target.phoneEt = null;
    target.pwdEt = null;
    target.codeEt = null;
    target.sendCode = null;

    // Removing each listener drops the anonymous class holding target, so the views stop keeping
    // the activity reachable.
    goBackView.setOnClickListener(null);
    goBackView = null;
    regView.setOnClickListener(null);
    regView = null;
    backView.setOnClickListener(null);
    backView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;

    this.target = null;
  }
}
