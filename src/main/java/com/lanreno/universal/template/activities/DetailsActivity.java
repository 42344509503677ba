/*
 * Lets fragments hand a new screen to the hosting activity through one method; pushFragment passes
 * every call on to switchToFragment.
 */
package com.lanreno.universal.template.activities;

/**
 * An activity that shows content fragments; pushing a fragment is switchToFragment, which puts
 * the shown fragment on the back stack whatever the flag says.
 */
public interface DetailsActivity {

	void switchToFragment(UTFragment fragment);

	default void pushFragment(UTFragment fragment, boolean addToBackStack) {
		switchToFragment(fragment);
	}
}
