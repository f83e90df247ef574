/*
 * A menu entry with a final title and one of two image forms chosen by constructor: int image ids
 * or Drawables. The pair not filled stays at 0 or null, so code reading an entry has to check
 * which form is present.
 */
package com.brilalor.android.app.model;

import android.graphics.drawable.Drawable;

public class MenuItem {
	final public String _title;
	public int _imageNormal;
	public int _imageSelected;
	public Drawable _drawableNormal = null;
	public Drawable _drawableSelected = null;

	public MenuItem(String title, int imageNormal, int imageSelected) {
		_title = title;
		_imageNormal = imageNormal;
		_imageSelected = imageSelected;
	}

	public MenuItem(String title, Drawable drawableNormal, Drawable drawableSelected) {
		_title = title;
		_drawableNormal = drawableNormal;
		_drawableSelected = drawableSelected;
	}
}
