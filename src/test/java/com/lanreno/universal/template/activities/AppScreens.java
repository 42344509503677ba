/*
 * Test helpers that drive ParentActivity through Robolectric: loading sample data, launching,
 * reading what the screen shows and tapping it. Every tapping helper ends by idling the main
 * looper, so posted work such as fragment transactions has run before the test looks again.
 */
package com.lanreno.universal.template.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.lanreno.universal.template.R;
import com.lanreno.universal.template.data.SyncedData;
import com.lanreno.universal.template.models.raw.Field;
import com.lanreno.universal.template.models.raw.Item;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the navigation tests do as a user would: launch, look at the screen, tap. */
public final class AppScreens {
	private AppScreens() {}

	/** The sample content, stored as sync stores it. */
	public static void sync() {
		// Call this before launch, so the activity reads the stored content.
		SyncedData.load(RuntimeEnvironment.getApplication());
	}

	/** ParentActivity as the launcher starts it, or with the given intent. */
	public static ParentActivity launch(Intent intent) {
		// setup takes the activity through create, start, resume and visible.
		ParentActivity activity = Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	static ParentActivity launch() {
		return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	public static void idle() {
		// Runs every task queued on the paused main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The fragment on top of the content area. */
	public static Fragment shown(Activity activity) {
		// The container's current fragment, or null when none was ever added.
		return activity.getFragmentManager().findFragmentById(R.id.parent_view_group);
	}

	/** Views of a class under root, in layout order. */
	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		// Depth first, with a parent before its children, which gives layout order.
		if (type.isInstance(view)) found.add(type.cast(view));
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, found);
		}
	}

	/** The texts of the TextViews under root. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (TextView view : views(root, TextView.class)) {
			// Empty texts are skipped, so blank labels add nothing.
			if (view.getText() != null && view.getText().length() > 0) texts.add(view.getText().toString());
		}
		return texts;
	}

	/** The first TextView under root whose text is text, or null. */
	public static TextView findText(View root, String text) {
		for (TextView view : views(root, TextView.class)) {
			// Matches the whole text exactly; a partial text finds nothing.
			if (text.equals(String.valueOf(view.getText()))) return view;
		}
		return null;
	}

	static void tapText(View root, String text) {
		TextView view = findText(root, text);
		// The message lists what the screen did show, to help read a failure.
		if (view == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
		view.performClick();
		idle();
	}

	/** The list of the shown MapListActivity (a header ad renumbers it, so not by id). */
	static ListView list(Activity activity) {
		return ((MapListActivity) shown(activity)).lv;
	}

	/** The rows of a list as the user reads them: item names and heading texts. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			// Rows are either Item objects or heading TextViews; any other type fails the cast.
			rows.add(row instanceof Item ? ((Item) row).name : String.valueOf(((TextView) row).getText()));
		}
		return rows;
	}

	static void tapRow(ListView list, String text) {
		int i = rows(list).indexOf(text);
		if (i < 0) throw new AssertionError("no row \"" + text + "\" in " + rows(list));
		// Calling getView with no view to reuse builds the row view that is passed to the click
		// listener.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		idle();
	}

	/** The titles of the options menu the action bar shows. */
	static List<String> menuTitles(Activity activity) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) titles.add(String.valueOf(menu.getItem(i).getTitle()));
		return titles;
	}

	static void tapMenu(Activity activity, String title) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		// A title that is not in the menu gives index -1, which getItem does not accept.
		MenuItem item = menu.getItem(menuTitles(activity).indexOf(title));
		((MenuBuilder) menu).performItemAction(item, 0);
		idle();
	}

	/** A field as the CMS gives it. */
	public static Field field(String name, String type, String value) {
		// Fields are set directly, with no check of their type or value.
		Field field = new Field();
		field.name = name;
		field.type = type;
		field.value = value;
		return field;
	}
}
