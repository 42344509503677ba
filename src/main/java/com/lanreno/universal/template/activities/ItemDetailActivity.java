/*
 * Hosts an item detail fragment in a full-screen FrameLayout built in code. onCreate creates the
 * container with id 1. onResume reads the itemId extra and, when it is present, replaces the
 * container's content with a new ItemDetailFragment for that id, so each resume swaps in a fresh
 * fragment.
 */
package com.lanreno.universal.template.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanreno.universal.template.activities.detail.ItemDetailFragment;

public class ItemDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = new FrameLayout(this);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		content.setLayoutParams(p);
		// A fixed id lets the fragment transaction in onResume target this container.
		content.setId(1);
		setContentView(content);
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		
		if (intent.getStringExtra("itemId") != null) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(1, new ItemDetailFragment(intent.getStringExtra("itemId")));
			ft.commit();
		}
	}
}
