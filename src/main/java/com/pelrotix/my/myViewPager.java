package com.pelrotix.my;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the right-hand remote panel; the layout creates it.
 */
public class myViewPager extends ViewPager {

	public myViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
