/*
 * Holds the child views of one song row, plus its sIndex, and is cached in the row's tag.
 */
package com.pelrotix.my;

import android.widget.ImageView;
import android.widget.TextView;

public class ListItemHolder {
	
	public TextView SongID;
	public TextView SongName;
	public TextView Singer;
	public ImageView SongType;
	public ImageView GuideSing;
	public String sIndex = "";
}
