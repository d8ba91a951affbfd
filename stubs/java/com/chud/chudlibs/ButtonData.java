/* Stand-in for com.chud.chudlibs.ButtonData: how SplashBanner dresses one dialog button. */
package com.chud.chudlibs;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ButtonData {
	public Drawable background;
	public int backgroundResource;
	public String text;
	public int textColor;
	public View.OnClickListener listener;
	public int visibility = View.VISIBLE;
}
