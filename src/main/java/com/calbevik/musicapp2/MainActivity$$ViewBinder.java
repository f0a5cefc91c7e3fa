/*
 * Wires MainActivity's button so that clicks call btnclick, through a listener that debounces
 * repeated taps; unbind has nothing to release because no view references are kept.
 */
package com.calbevik.musicapp2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.button, "method 'btnclick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.btnclick();
			}
		});
	}

	@Override public void unbind(T target) {
	}
}
