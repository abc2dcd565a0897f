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
 * Binds the LoginActivity layout: seven views go into the activity's fields, and clicks on four of
 * them (ivGoBack, regTv, forgetTv and loginTv) go to its onViewClicked. Each lookup throws if the
 * id is missing under source or the view has another type. The four clickable views are also held
 * here until unbind removes their listeners and clears target.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * References to the clickable views, needed only to detach their listeners in unbind.
   */
  private View goBackView;
  private View regView;
  private View forgetView;
  private View loginView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_goBack, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.iv_goBack, "field 'ivGoBack'", ImageView.class);
    goBackView = view;
    // Each click passes through DebouncingOnClickListener, which drops further clicks until its
    // posted reset runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the shared onViewClicked can branch on its id.
        target.onViewClicked(p0);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.forget_tv, "field 'forgetTv' and method 'onViewClicked'");
    target.forgetTv = Utils.castView(view, R.id.forget_tv, "field 'forgetTv'", TextView.class);
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two text inputs need no listener, so only the typed lookup is done.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_tv, "field 'loginTv' and method 'onViewClicked'");
    target.loginTv = Utils.castView(view, R.id.login_tv, "field 'loginTv'", TextView.class);
    loginView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding views after unbind; code that reads them
    // later gets null.
    target.ivGoBack = null;
    target.tvTitle = null;
    target.regTv = null;
    target.forgetTv = null;
    target.nameEt = null;
    target.pwdEt = null;
    target.loginTv = null;

    // The listeners are removed as well, since each one captures target.
    goBackView.setOnClickListener(null);
    goBackView = null;
    regView.setOnClickListener(null);
    regView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    this.target = null;
  }
}
