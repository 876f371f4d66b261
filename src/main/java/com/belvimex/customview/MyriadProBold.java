package com.belvimex.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the font assets/fonts/MyriadPro-Bold.otf.
 * The font is read from the assets once and shared by every instance.
 */
public class MyriadProBold extends TextView {

	private static Typeface typeface;

	public MyriadProBold(Context context) {
		super(context);
		setFont(context);
	}

	public MyriadProBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFont(context);
	}

	public MyriadProBold(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFont(context);
	}

	private void setFont(Context context) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Bold.otf");
		}
		setTypeface(typeface);
	}
}
