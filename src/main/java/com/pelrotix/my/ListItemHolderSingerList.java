/*
 * Caches the singer name and song count views of one singer row.
 */
package com.pelrotix.my;

import android.widget.TextView;

public class ListItemHolderSingerList 
{
	public TextView SingerName;
	public TextView SingerSongCount;
}
