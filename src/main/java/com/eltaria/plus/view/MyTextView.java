/*
 * TextView that, when inflated from XML, reads a font name from a custom layout attribute and
 * applies the matching typeface from TypefaceCache.
 */
package com.eltaria.plus.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import unnamed.TypefaceCache;

public class MyTextView extends TextView {

	String tag = getClass().getName();

	Context context;

    String fontName;

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		// The typeface is applied only when the view has at least one XML attribute, and attrs
		// must not be null. Each pass reads the same ttf_name value, so every pass sets the same
		// typeface.
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			Log.i(tag, attrs.getAttributeName(i));
            fontName = attrs.getAttributeValue("http://schemas.android.com/apk/res/com.eltaria.plus", "ttf_name");
			applyTypeface();
		}
	}

	private void applyTypeface() {
		final Typeface normal = TypefaceCache.getTypeface(context, fontName);
		setTypeface(normal);
	}

	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
	}

}
