package com.pelrotix.my;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * Drawer of the main screen (remote panel and filter panels); the layout creates it.
 */
public class mySlidingDrawer extends SlidingDrawer {

	public mySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
