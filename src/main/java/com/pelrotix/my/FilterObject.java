/*
 * A removable chip that shows the text of one active filter next to a close button, fading in when
 * shown and fading out when hidden. Only the one-argument constructor inflates filter_object and
 * binds the text view and the button. The caller then sets a handler and a String tag that names
 * the filter. Tapping close hides the chip, clears its text and sends the handler a close message
 * chosen by that tag, so the owning page can drop the matching filter.
 */
package com.pelrotix.my;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrotix.remotebt.PageMain;
import com.pelrotix.remotebt.R;

public class FilterObject extends LinearLayout
{
	Context mContext;
	View view;
	TextView t_Value;
	ImageButton imgClose;
	/**
	 * Receives the close messages. It must be set before the close button is tapped, since onClick
	 * uses it without a null check.
	 */
	Handler mHandler;
	
	public FilterObject(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		mContext = context;
	}

	public FilterObject(Context context)
	{
		super(context);
		mContext = context;
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
																	  LinearLayout.LayoutParams.WRAP_CONTENT);
		
		view = li.inflate(R.layout.filter_object, null);
		view.setLayoutParams(llp);
		addView(view);
		MatchObject();
	}

	public FilterObject(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * A null handler is ignored, and any handler set earlier stays in place.
	 */
	public void setHandler(Handler handler)
    {
		if(handler != null)
		{
			mHandler = handler;
		}
	}

	public void setPromptText(String Text)
	{
		if(Text != null)
		{
			t_Value.setText(Text);
		}
		else
		{
			t_Value.setText("");
		}
	}
	
	public void Show()
	{
		Animation am = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
		am.setDuration(500);
		setAnimation(am);
		setVisibility(View.VISIBLE);
	}
	
	public void Hide()
	{
		// The text is cleared before hiding, so a later Show without a new setPromptText shows an
		// empty chip.
		t_Value.setText("");
		Animation am = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
		am.setDuration(500);
		setAnimation(am);
		setVisibility(View.GONE);
	}
	
	private void MatchObject()
	{
		t_Value = (TextView)findViewById(R.id.showText);
		
		imgClose = (ImageButton)findViewById(R.id.CButton);
		imgClose.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Hide();
				// Tell the handler which filter was cleared
				if(getTag().equals("symbol"))
				{
					mHandler.sendEmptyMessage(PageMain.MESSAGE_FILTER_SYMBOL_CLOSE);
				}
				if(getTag().equals("lang"))
				{
					mHandler.sendEmptyMessage(PageMain.MESSAGE_FILTER_LANGUAGE_CLOSE);
				}
				if(getTag().equals("len"))
				{
					mHandler.sendEmptyMessage(PageMain.MESSAGE_FILTER_LENGTH_CLOSE);
				}
			}
		});
	}
}
