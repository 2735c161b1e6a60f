/*
 * Wires LoginActivity's four view fields to views found by id in the bound source, and routes
 * login-button taps to viewClick. unbind clears the same fields. Every lookup is required, so a
 * layout missing any of these ids fails at bind time instead of leaving a null field.
 */
package cn.soldafen.ibrightech.lightclass.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.soldafen.ibrightech.lightclass.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_psd, "field 'et_psd'");
    target.et_psd = finder.castView(view, R.id.et_psd, "field 'et_psd'");
    view = finder.findRequiredView(source, R.id.my_progress_bar, "field 'my_progress_bar'");
    target.my_progress_bar = finder.castView(view, R.id.my_progress_bar, "field 'my_progress_bar'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'viewClick'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, which limits repeated login taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_name = null;
    target.et_psd = null;
    target.my_progress_bar = null;
    target.tv_login = null;
  }
}
