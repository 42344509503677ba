/*
 * Implements a button that switches its label, text colour and background between a selected and
 * an unselected set of values. Each text setter stores its label and then calls setSelected with
 * the current state, so the shown label refreshes at once. setSelected picks which set to apply,
 * and a bookmark image, when present, is drawn as an inline span before the label.
 */
package com.lanreno.universal.template.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.Button;

public class UTButton extends Button {

	private String selectedText;
	private int selectedTextColor;
	private Drawable selectedBackground;
	private String unselectedText;
	private Drawable unselectedBackground;
	private boolean selected;
	private int textColor;
	private Drawable bookmarkImage;

	public void setSelected(boolean selected) {
		this.selected = selected;
		// When the button is selected but no selected label is set, control falls to the
		// unselected branch, so the unselected look is shown instead.
		if (this.selected && selectedText != null) {
			if (bookmarkImage != null) {
				// The two leading spaces give the image span a character to replace at index 0,
				// with the second space separating the image from the text.
				SpannableString ss = new SpannableString("  " + selectedText);
				ss.setSpan(new ImageSpan(bookmarkImage, ImageSpan.ALIGN_BASELINE), 0, 1,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				this.setText(ss);
			} else
				this.setText(selectedText);
			this.setTextColor(selectedTextColor);
			this.setBackgroundDrawable(selectedBackground);

		} else if (unselectedText != null) {
			if (bookmarkImage != null) {
				SpannableString ss = new SpannableString("  " + unselectedText);
				ss.setSpan(new ImageSpan(bookmarkImage, ImageSpan.ALIGN_BASELINE), 0, 1,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				this.setText(ss);
			} else
				this.setText(unselectedText);
			this.setTextColor(textColor);
			this.setBackgroundDrawable(unselectedBackground);
		}
	}

	public void setSelectedText(String selectedText) {
		this.selectedText = selectedText;
		// Below this API level, each label is padded with a newline on both sides.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
			this.selectedText = "\n" + this.selectedText + "\n";
		setSelected(selected);
	}

	public void setUnselectedText(String unselectedText) {
		this.unselectedText = unselectedText;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
			this.unselectedText = "\n" + this.unselectedText + "\n";
		setSelected(selected);
	}

	protected UTButton(Context context) {
		super(context);
		// Both states start with the theme's text colour and background.
		selectedTextColor = textColor = getCurrentTextColor();
		selectedBackground = unselectedBackground = getBackground();
	}
}
