/*
 * Text view for an on-screen box: the constructor styles it as white text with a black shadow and
 * calls setBox, which callers can call again to move and resize it.
 */
package com.brivinex.unity.test;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CanvasHelper extends TextView {
	public CanvasHelper(Context context, int x1, int y1, int x2, int y2, float textSize) {
		super(context);
		setBox(x1, y1, x2, y2, textSize);
		setTextColor(Color.WHITE);
		setShadowLayer(2, 1, 1, Color.BLACK);
	}

	public void setBox(int x1, int y1, int x2, int y2, float textSize) {
		// Corners (100,50) and (500,150) give a 400x100 box with a left margin of 100 and a top
		// margin of 50.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(x2 - x1, y2 - y1);
		params.leftMargin = x1;
		params.topMargin = y1;
		setLayoutParams(params);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
}
