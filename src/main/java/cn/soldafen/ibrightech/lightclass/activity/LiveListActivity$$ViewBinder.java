/*
 * Binds LiveListActivity's annotated fields. bind looks up each required view by id in the source,
 * casts it to the field's type and stores it on the target. It then reads the icon width dimension
 * in pixels. unbind sets the six view fields back to null. findRequiredView fails, quoting the
 * field name, when the layout lacks an id, so the ids here must match the layout the activity
 * binds against.
 */
package cn.soldafen.ibrightech.lightclass.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.soldafen.ibrightech.lightclass.R;

public class LiveListActivity$$ViewBinder<T extends LiveListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    target.pull_refresh_list = finder.castView(view, R.id.pull_refresh_list, "field 'pull_refresh_list'");
    view = finder.findRequiredView(source, R.id.org_logo_iv, "field 'org_logo_iv'");
    target.org_logo_iv = finder.castView(view, R.id.org_logo_iv, "field 'org_logo_iv'");
    view = finder.findRequiredView(source, R.id.teacher_name_tv, "field 'teacher_name_tv'");
    target.teacher_name_tv = finder.castView(view, R.id.teacher_name_tv, "field 'teacher_name_tv'");
    view = finder.findRequiredView(source, R.id.teacher_picture_iv, "field 'teacher_picture_iv'");
    target.teacher_picture_iv = finder.castView(view, R.id.teacher_picture_iv, "field 'teacher_picture_iv'");
    view = finder.findRequiredView(source, R.id.teacher_info_layout, "field 'teacher_info_layout'");
    target.teacher_info_layout = finder.castView(view, R.id.teacher_info_layout, "field 'teacher_info_layout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = finder.castView(view, R.id.empty_view, "field 'empty_view'");
    target.common_toptitle_icon_width = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.common_toptitle_icon_width);
  }

  /**
   * The dimension is a plain int and is left untouched; only the view references are released.
   */
  @Override public void unbind(T target) {
    target.pull_refresh_list = null;
    target.org_logo_iv = null;
    target.teacher_name_tv = null;
    target.teacher_picture_iv = null;
    target.teacher_info_layout = null;
    target.empty_view = null;
  }
}
