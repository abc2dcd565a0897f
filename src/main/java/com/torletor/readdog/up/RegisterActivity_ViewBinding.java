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

/**
 * Binds the RegisterActivity layout: eight views go into the activity's fields, and clicks on
 * ivGoBack, sendCode and regTv go to its onViewClicked. Each lookup under source throws if the id
 * is absent or the view has the wrong type. unbind clears the fields, then the listeners, then
 * target; a second call throws.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Cleared by unbind, which checks it to refuse a second call.
   */
  protected T target;

  /**
   * Only the three clickable views are kept, so their listeners can be detached.
   */
  private View goBackView;
  private View sendCodeView;
  private View regView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_goBack, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.iv_goBack, "field 'ivGoBack'", ImageView.class);
    goBackView = view;
    // Debounced: repeat clicks are ignored until the listener's posted reset runs on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // backTv is bound as a field only and gets no click listener on this screen.
    target.backTv = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'backTv'", TextView.class);
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sendCode, "field 'sendCode' and method 'onViewClicked'");
    target.sendCode = Utils.castView(view, R.id.sendCode, "field 'sendCode'", TextView.class);
    sendCodeView = view;
    // sendCode clicks reach the same onViewClicked as the other buttons, which tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.reg_tv, "field 'regTv' and method 'onViewClicked'");
    target.regTv = Utils.castView(view, R.id.reg_tv, "field 'regTv'", TextView.class);
    regView = view;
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
    // Guards against a repeated unbind before any listener field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivGoBack = null;
    target.tvTitle = null;
    target.backTv = null;
    target.phoneEt = null;
    target.codeEt = null;
    target.sendCode = null;
    target.pwdEt = null;
    target.regTv = null;

    // Detaching the listeners releases the anonymous classes that hold target.
    goBackView.setOnClickListener(null);
    goBackView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    regView.setOnClickListener(null);
    regView = null;

    this.target = null;
  }
}
