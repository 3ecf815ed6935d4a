/*
 * A Button that sets its typeface from FontUtils.getYekan; the shorter constructor passes null
 * attributes.
 */
package com.ralnera.beautyAssistant.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.ralnera.beautyAssistant.utils.FontUtils;

public class FarsiButton extends Button
{
	public FarsiButton(Context context) {
		this(context, null);
	}

	public FarsiButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(FontUtils.getYekan(context));
	}
}
