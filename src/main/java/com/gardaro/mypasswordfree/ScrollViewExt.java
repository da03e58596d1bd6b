/*
 * A scroll view that tells a registered listener when it has been scrolled to the exact bottom of
 * its content; MainPage uses this to load more entry rows. The check runs on every scroll change,
 * before the normal handling.
 */
package com.gardaro.mypasswordfree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.io.UnsupportedEncodingException;

public class ScrollViewExt extends ScrollView {
	OnBottomReachedListener mListener;

	public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewExt(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		View view = getChildAt(getChildCount() - 1);
		int diff = (view.getBottom() - (getHeight() + getScrollY()));

		if (diff == 0) {
			if (mListener != null) {
				try {
					mListener.onBottomReached();
				}catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public OnBottomReachedListener getOnBottomReachedListener() {
		return mListener;
	}

	public void setOnBottomReachedListener(
			OnBottomReachedListener onBottomReachedListener) {
		mListener = onBottomReachedListener;
	}

	/**
	 * onScrollChanged catches the declared exception.
	 */
	public interface OnBottomReachedListener {
		void onBottomReached() throws UnsupportedEncodingException;
	}
}
