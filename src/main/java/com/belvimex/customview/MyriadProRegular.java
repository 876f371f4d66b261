package com.belvimex.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the font assets/fonts/MyriadPro-Regular.otf.
 * The font is read from the assets once and shared by every instance.
 */
public class MyriadProRegular extends TextView {

	private static Typeface typeface;

	public MyriadProRegular(Context context) {
		super(context);
		setFont(context);
	}

	public MyriadProRegular(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFont(context);
	}

	public MyriadProRegular(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFont(context);
	}

	private void setFont(Context context) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
		}
		setTypeface(typeface);
	}
}
