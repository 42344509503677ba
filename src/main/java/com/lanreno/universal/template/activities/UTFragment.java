package com.lanreno.universal.template.activities;

import android.app.Fragment;
import android.content.Context;

/**
 * Base fragment; both getTitle overloads return null unless a subclass overrides them.
 */
public class UTFragment extends Fragment {

	public String getTitle(Context c) {
		return null;
	}
	
	public String getTitle() {
		return null;
	}

}
