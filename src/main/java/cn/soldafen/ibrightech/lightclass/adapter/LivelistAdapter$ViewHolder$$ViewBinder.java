/*
 * Binds the six row views of LivelistAdapter.ViewHolder by id from the given source view, and
 * nulls them again on unbind. Every lookup is required, so a row layout missing any of these ids
 * fails when the holder is built instead of leaving a null field for initItemView.
 */
package cn.soldafen.ibrightech.lightclass.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.soldafen.ibrightech.lightclass.R;

public class LivelistAdapter$ViewHolder$$ViewBinder<T extends LivelistAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_icon, "field 'img_icon'");
    target.img_icon = finder.castView(view, R.id.img_icon, "field 'img_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view = finder.findRequiredView(source, R.id.tv_course_status, "field 'tv_course_status'");
    target.tv_course_status = finder.castView(view, R.id.tv_course_status, "field 'tv_course_status'");
  }

  /**
   * Clears exactly the fields set in bind, dropping the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.img_icon = null;
    target.tv_name = null;
    target.tv_desc = null;
    target.tv_time = null;
    target.tv_next = null;
    target.tv_course_status = null;
  }
}
