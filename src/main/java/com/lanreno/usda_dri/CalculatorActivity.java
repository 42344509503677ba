/*
 * Lists saved calculations and opens each one in an editor or a result fragment. The list is
 * rebuilt from Calculation.getAll at start and on each "refresh-calculation-list" local broadcast.
 * Row positions map onto the sorted calculations field, offset by the fixed first row. Fragments
 * replace the calculatorContent container and go on the back stack, and the list reappears once
 * that stack is empty.
 */
package com.lanreno.usda_dri;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The saved calculations, newest first, under a "New Calculation" entry. The form and the results
 * are shown over the list as fragments, and Back returns from each.
 */
public class CalculatorActivity extends Activity
{
	private ListView listView;
	// calculations.get(i) is the list's row i + 1; row 0 is "New Calculation".
	private List<Calculation> calculations = new ArrayList<Calculation>();
	private CharSequence listTitle;

	// Calculation.save sends this on every change, so names and order stay current.
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			refreshList();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calculator);
		// The title is kept before any calculation name replaces it, so it can be restored when
		// the last fragment is popped.
		listTitle = getTitle();

		listView = (ListView) findViewById(R.id.calculationList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (position == 0)
				{
					// Saved at once so the title shows its generated name, e.g. "Calculation 1".
					Calculation calculation = new Calculation();
					calculation.save(CalculatorActivity.this);
					switchToFragment(new EditCalculationFragment(calculation), calculation);
					return;
				}
				// Skips past the "New Calculation" row; this relies on calculations being in the
				// same order refreshList gave the adapter.
				Calculation calculation = calculations.get(position - 1);
				// A missing isComplete fact counts as incomplete, so such a calculation opens in
				// the editor.
				if (Boolean.TRUE.equals(calculation.getFact("isComplete")))
					switchToFragment(new CalculationResultFragment(calculation), calculation);
				else
					switchToFragment(new EditCalculationFragment(calculation), calculation);
			}
		});

		// The list is hidden while a fragment is shown, and comes back with its title on Back.
		getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
		{
			@Override
			public void onBackStackChanged()
			{
				// Only an empty stack restores the list; popping back to an earlier fragment keeps
				// the list hidden.
				if (getFragmentManager().getBackStackEntryCount() == 0)
				{
					listView.setVisibility(View.VISIBLE);
					setTitle(listTitle);
				}
			}
		});

		// Registered before the first refresh; onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("refresh-calculation-list"));
		refreshList();
	}

	@Override
	protected void onDestroy()
	{
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	private void refreshList()
	{
		// Copied into a new list, so sorting leaves the collection getAll returned untouched.
		calculations = new ArrayList<Calculation>(Calculation.getAll(this));
		Collections.sort(calculations, new Comparator<Calculation>()
		{
			@Override
			public int compare(Calculation a, Calculation b)
			{
				// Comparing b before a reverses the natural order, so the later modification sorts
				// earlier.
				return b.lastModified.compareTo(a.lastModified);
			}
		});

		List<String> names = new ArrayList<String>();
		names.add(getString(R.string.new_calculation));
		for (Calculation calculation : calculations)
		{
			names.add(calculation.getName());
		}
		// A new adapter is set on each refresh, so the list shows the names from this pass.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/**
	 * Shows the fragment in place of the list or the fragment before it, titled with the
	 * calculation's name. Each one goes on the back stack.
	 */
	public void switchToFragment(Fragment fragment, Calculation calculation)
	{
		// The list is only hidden, not removed; the back-stack listener shows it again.
		listView.setVisibility(View.GONE);
		setTitle(calculation.getName());
		getFragmentManager().beginTransaction()
			.replace(R.id.calculatorContent, fragment)
			.addToBackStack(null)
			.commit();
	}
}
