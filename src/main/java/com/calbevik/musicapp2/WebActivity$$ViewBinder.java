/*
 * Binds the three views of the activity layout into WebActivity's package-visible fields by id,
 * and clears them again on unbind.
 */
package com.calbevik.musicapp2;

import android.view.View;

import butterknife.ButterKnife;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, so after bind
    // returns each field is non-null; the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.webView, "field 'web'");
    target.web = finder.castView(view, R.id.webView, "field 'web'");
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.banner_startapp, "field 'banner_startapp'");
    target.banner_startapp = finder.castView(view, R.id.banner_startapp, "field 'banner_startapp'");
  }

  @Override
  public void unbind(T target) {
    target.web = null;
    target.searchView = null;
    target.banner_startapp = null;
  }
}
