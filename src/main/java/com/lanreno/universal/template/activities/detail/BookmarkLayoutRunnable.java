/*
 * Adjusts the detail's rule after layout. It compares the bottom edges of views found by the
 * fragment's id constants, then adds at most one RelativeLayout rule.
 */
package com.lanreno.universal.template.activities.detail;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Posted once the detail is laid out. The rule view normally sits below the last heading view
 * (date line, name, subheading); when the bookmark icon beside the headings reaches lower than
 * they do, the rule goes below the icon instead, so the two never overlap.
 */
class BookmarkLayoutRunnable implements Runnable {
	private final ItemDetailFragment fragment;
	private final float scale;

	BookmarkLayoutRunnable(ItemDetailFragment fragment, float scale) {
		this.fragment = fragment;
		this.scale = scale;
	}

	@Override
	public void run() {
		View root = fragment.getView();
		// If the fragment's view is gone by the time the post runs, there is nothing to adjust.
		if (root == null) {
			return;
		}
		View icon = root.findViewById(ItemDetailFragment.BOOKMARK_ICON_ID);
		View hr = root.findViewById(ItemDetailFragment.HR_ID);
		if (icon == null || hr == null) {
			return;
		}

		// This is the lowest bottom edge among the headings present; absent ones are skipped, and
		// with none it stays 0. Example: icon bottom 60 and scale 2 give 68, which is more than
		// headings ending at 64, so the rule moves.
		int headingBottom = 0;
		int[] headingIds = { ItemDetailFragment.EXTRA_HEADING_ID, ItemDetailFragment.NAME_ID,
				ItemDetailFragment.SUBHEADING_ID };
		for (int id : headingIds) {
			View heading = root.findViewById(id);
			if (heading != null) {
				headingBottom = Math.max(headingBottom, heading.getBottom());
			}
		}

		// The icon reaches down to its bottom plus the 4dp bottom margin the fragment gives it.
		if (icon.getBottom() + (int) (4 * scale) > headingBottom) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hr.getLayoutParams();
			lp.addRule(RelativeLayout.BELOW, ItemDetailFragment.BOOKMARK_ICON_ID);
			hr.setLayoutParams(lp);
		}
	}
}
