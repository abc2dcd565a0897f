/*
 * Connects MyReadBookActivity's annotated fields to views found in a source view, and routes
 * clicks on the previous, contents and next views to onLast, onTable and onNext. Each clickable
 * view is kept in its own field so unbind can detach its listener later. unbind clears every field
 * it filled and then the target, so a binding can be released only once.
 */
package com.torletor.readdog.up;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torletor.readdog.R;

public class MyReadBookActivity_ViewBinding<T extends MyReadBookActivity> implements Unbinder {
  protected T target;

  private View lastView;
  private View tableView;
  private View nextView;

  @UiThread
  public MyReadBookActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description when the id is absent or the view
    // has another type, so a layout mismatch surfaces at bind time.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.backUpPage = Utils.findRequiredViewAsType(source, R.id.backUpPage, "field 'backUpPage'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_readBook_last, "field 'tvReadBookLast' and method 'onLast'");
    target.tvReadBookLast = Utils.castView(view, R.id.tv_readBook_last, "field 'tvReadBookLast'", TextView.class);
    lastView = view;
    // The debouncing listener ignores further clicks on debounced views until the main thread has
    // handled the previous one, so near-simultaneous taps trigger a single chapter change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLast();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_readBook_table, "field 'tvReadBookTable' and method 'onTable'");
    target.tvReadBookTable = Utils.castView(view, R.id.tv_readBook_table, "field 'tvReadBookTable'", TextView.class);
    tableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTable();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_readBook_next, "field 'tvReadBookNext' and method 'onNext'");
    target.tvReadBookNext = Utils.castView(view, R.id.tv_readBook_next, "field 'tvReadBookNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvBookContent = Utils.findRequiredViewAsType(source, R.id.tv_book_content, "field 'tvBookContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.backUpPage = null;
    target.tvReadBookLast = null;
    target.tvReadBookTable = null;
    target.tvReadBookNext = null;
    target.scrollView = null;
    target.tvBookContent = null;

    // Listeners are removed so the views stop referring to the activity through the anonymous
    // callbacks.
    lastView.setOnClickListener(null);
    lastView = null;
    tableView.setOnClickListener(null);
    tableView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
