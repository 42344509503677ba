/*
 * Base fragment type whose factory returns an ItemDetailFragment and whose titles default to null.
 */
package com.lanreno.universal.template.activities;

import android.app.Fragment;
import android.content.Context;

import com.lanreno.universal.template.activities.detail.ItemDetailFragment;

public class UTFragment extends Fragment {

	public static UTFragment getFragment(String itemId, Context context) {
		return new ItemDetailFragment(itemId);
	}

	/**
	 * Both overloads return null unless a subclass overrides them.
	 */
	public String getTitle(Context c) {
		return null;
	}
	
	public String getTitle() {
		return null;
	}

}
