/*
 * A FrameLayout that holds one state view at a time: showView attaches a view that has no parent
 * and records it as currentView, and hideView hides and detaches a view. The nested Builder loads
 * drawables through a class-wide cache of soft references keyed by resource id, so every Builder
 * shares the same entries.
 */
package com.calrarex.pay.utils.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.SoftReference;

public class StateLayout extends FrameLayout{

	public StateLayout(Context context) {
		super(context);
	}

	public StateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StateLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private View loadingView;
	private View emptyView;
	private View errorView;
	private View networkErrorView;
	/**
	 * The view most recently attached by showView; hideView sets it back to null when that view is
	 * removed.
	 */
	private View currentView;

	private void showView(View view) {
		// A view that is already attached somewhere is skipped entirely, so currentView is not
		// updated and a repeated call with the same view does nothing.
		if (view.getParent() == null) {
			addView(view);
			view.setVisibility(View.VISIBLE);
			currentView = view;
		}
	}

	private void hideView(View view) {
		view.setVisibility(View.GONE);
		removeView(view);
		if (view == currentView) {
			currentView = null;
		}
	}

	private void hideCurrentView() {
		if (currentView != null) {
			hideView(currentView);
		}
	}

	public void hideLoadingView() {
	}

	public void hideEmptyView() {
	}

	public void hideErrorView() {
	}

	public void hideNetworkErrorView() {
	}

	public void showEmptyView(String message, OnClickListener listener) {
	}

	public void showLoadingView() {
	}

	public void showErrorView(String message, OnClickListener listener) {
	}

	public void showNetworkErrorView(String message, OnClickListener listener) {
	}

	private View getLoadingView() {
		return new TextView(this.getContext());
	}

	static class Builder {

		// Drawables cached per resource id, released under memory pressure
		private static SparseArray<SoftReference<Drawable>> drawableCache = new SparseArray<SoftReference<Drawable>>();

		private View view;
		private Context context;

		/**
		 * Returns the cached drawable while its soft reference still holds one; otherwise it loads
		 * the drawable from resources and overwrites the cache entry. Because the cache is static,
		 * every caller asking for the same id receives the same Drawable instance.
		 */
		public Drawable loadDrawable(Context context, int resId) {
			Drawable drawable = null;
			SoftReference<Drawable> reference = drawableCache.get(resId);
			if (reference != null) {
				drawable = reference.get();
			}
			if (drawable != null) {
				return drawable;
			}
			drawable = context.getResources().getDrawable(resId);
			drawableCache.put(resId, new SoftReference<Drawable>(drawable));
			return drawable;
		}

		public View getView() {
			return view;
		}

		public Builder setContext(Context context) {
			return this;
		}

		public Builder setImageResId(int imageResId) {
			return this;
		}

		public Builder setMessage(String message) {
			return this;
		}

	}

}
