/*
 * Drives the item detail's notes dialog end to end: each test syncs content, starts
 * ParentActivity, taps the home screen's About block to reach the detail of item-about, then calls
 * openNotes. openNotes taps the detail's Notes button and returns the NotesDialogFragment
 * registered under the "notes" tag. Saving and cancelling are judged by what a fresh
 * Item.get("item-about").getNotes returns, not by the text field. The recreation test uses the
 * shared controller to rebuild the activity and checks that the dialog returns still tied to its
 * detail fragment.
 */
package com.lanreno.universal.template.activities.detail;

import static com.lanreno.universal.template.activities.AppScreens.findText;
import static com.lanreno.universal.template.activities.AppScreens.idle;
import static com.lanreno.universal.template.activities.AppScreens.shown;
import static com.lanreno.universal.template.activities.AppScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.lanreno.universal.template.R;
import com.lanreno.universal.template.activities.AppScreens;
import com.lanreno.universal.template.activities.ParentActivity;
import com.lanreno.universal.template.models.raw.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Notes on an item, through the detail's Notes button. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	/**
	 * The controller is kept so the recreation test can rebuild the same activity; after that the
	 * activity field points at the new instance.
	 */
	private ActivityController<ParentActivity> screen;
	private ParentActivity activity;

	@Before
	public void openAboutFromTheHomeScreen() {
		// Content is synced before the activity is built, so the About block exists on the home
		// screen to be tapped.
		AppScreens.sync();
		screen = Robolectric.buildActivity(ParentActivity.class).setup();
		activity = screen.get();
		// The About block's one category holds one item, so the block opens that item's detail.
		findText(activity.getWindow().getDecorView(), "About").performClick();
		// Lets the tap's pending work run, so the tests find the detail as the shown fragment.
		idle();
	}

	@Test
	public void notesButtonOpensTheDialogAndSaveStoresTheNotes() {
		NotesDialogFragment notes = openNotes();
		// The dialog is an AlertDialog, so its layout views are found by id and its buttons by the
		// DialogInterface constants.
		AlertDialog dialog = (AlertDialog) notes.getDialog();
		assertEquals("Notes for About This App", ((TextView) dialog.findViewById(R.id.NotesLabel)).getText().toString());

		((EditText) dialog.findViewById(R.id.NotesContent)).setText("Read before the talk");
		// The positive button is the save path.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// Reading through Item.get shows the text reached the item's stored notes, not only the
		// field.
		assertEquals("Read before the talk", Item.get("item-about", activity).getNotes(activity));
	}

	@Test
	public void cancelKeepsWhatIsStoredAndTheDialogStartsFromIt() {
		AlertDialog dialog = (AlertDialog) openNotes().getDialog();
		EditText text = (EditText) dialog.findViewById(R.id.NotesContent);
		// Nothing stored yet, so the field starts empty, and a cancel must leave getNotes null
		// rather than an empty string.
		assertEquals("", text.getText().toString());
		text.setText("Never saved");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(Item.get("item-about", activity).getNotes(activity));

		// Notes stored outside the dialog show that the next dialog fills its field from the
		// item's stored value.
		Item.get("item-about", activity).setNotes("First thoughts", activity);
		dialog = (AlertDialog) openNotes().getDialog();
		text = (EditText) dialog.findViewById(R.id.NotesContent);
		assertEquals("First thoughts", text.getText().toString());
		text.setText("Second thoughts");
		// Cancelling after an edit must leave "First thoughts" untouched.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("First thoughts", Item.get("item-about", activity).getNotes(activity));
	}

	@Test
	public void recreatedActivityBringsBackTheDialogOnItsItem() {
		openNotes();
		// recreate destroys and rebuilds the activity, so the old reference would point at a dead
		// instance.
		activity = screen.recreate().get();
		idle();

		// The fragment manager restores the dialog fragment under its tag without the Notes button
		// being tapped again.
		NotesDialogFragment notes = (NotesDialogFragment) activity.getFragmentManager().findFragmentByTag("notes");
		AlertDialog dialog = (AlertDialog) notes.getDialog();
		assertEquals("Notes for About This App", ((TextView) dialog.findViewById(R.id.NotesLabel)).getText().toString());
		// The restored target fragment still shows About's detail, so the dialog's item link
		// survived recreation.
		assertTrue(texts(notes.getTargetFragment().getView()).contains("About This App"));
		assertSame(notes.getTargetFragment(), shown(activity)); // not a new home screen on top
		((EditText) dialog.findViewById(R.id.NotesContent)).setText("Kept");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// A save from the restored dialog still reaches the item.
		assertEquals("Kept", Item.get("item-about", activity).getNotes(activity));
	}

	private NotesDialogFragment openNotes() {
		Fragment detail = shown(activity);
		// openNotes only works while the detail is the shown fragment; otherwise the "Notes" text
		// would be searched in the wrong view.
		assertTrue(detail instanceof ItemDetailFragment);
		findText(detail.getView(), "Notes").performClick();
		idle();
		NotesDialogFragment notes = (NotesDialogFragment) activity.getFragmentManager().findFragmentByTag("notes");
		// Checks that the dialog is actually showing, not only that the fragment was added.
		assertTrue(notes.getDialog().isShowing());
		return notes;
	}
}
