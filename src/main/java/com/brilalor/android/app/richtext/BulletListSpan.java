/*
 * Marks a range as a bullet list item carrying a class value, without changing how its characters
 * draw. The class value is its only state: writeToParcel writes it as one string and the Parcel
 * constructor reads it back, and the Internal methods forward to the parcel methods.
 */
package com.brilalor.android.app.richtext;

import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

class BulletListSpan extends CharacterStyle implements ParcelableSpan {
	
	private final String classValue;

	public BulletListSpan(String classValue) {
		super();
		this.classValue = classValue;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		// do nothing
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int getSpanTypeId() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(classValue);		
	}
	
	public BulletListSpan(Parcel source) {
		// Reads the single string that writeToParcel writes, so both must change together.
		classValue = source.readString();
	}

	public String getClassValue() {
		return classValue;
	}

	public int getSpanTypeIdInternal() {
		return getSpanTypeId();
	}

	public void writeToParcelInternal(Parcel dest, int flags) {
		writeToParcel(dest, flags);
	}
}
