package com.lanreno.usda_dri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The calculator as its user meets it: the list, a new calculation's form, Calculate, the results,
 * and the saved calculation after the process's caches are gone.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    @Before
    public void forgetCachedCalculations() throws Exception {
        CalculationCaches.forget();
    }

    @Test
    public void newCalculationIsFilledCalculatedSavedAndListedAfterRestart() throws Exception {
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.calculationList);
        assertEquals(1, list.getCount());
        assertEquals("New Calculation", list.getItemAtPosition(0));

        shadowOf(list).performItemClick(0);
        idle();
        assertEquals("Calculation 1", activity.getTitle().toString());
        assertEquals(View.GONE, list.getVisibility());

        type(activity, R.id.name, "Dad");
        click(activity, R.id.maleButton);
        click(activity, R.id.calculateButton);
        assertEquals("Please provide an age", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        type(activity, R.id.age, "30");
        click(activity, R.id.heightMetric);
        type(activity, R.id.height, "178");
        click(activity, R.id.weightKGS);
        type(activity, R.id.weight, "70");
        ((Spinner) activity.findViewById(R.id.activityLevelSpinner)).setSelection(2); // Active
        idle();
        click(activity, R.id.calculateButton);

        // Adult man, Active (1.25): 662 - 9.53 * 30 + 1.25 * (15.91 * 70 + 539.6 * 1.78) = 2968.8
        assertEquals("Estimated Energy Requirement (Calories/day): 2,969", text(activity, R.id.resultEer));
        assertEquals("Sex: Male", text(activity, R.id.resultSex));
        assertEquals(View.GONE, activity.findViewById(R.id.resultLactationStatus).getVisibility());
        // Vitamin C for men 19-30: RDA 90 mg, UL 2,000 mg.
        assertEquals(list("Vitamin C", "90 mg", "2,000 mg"), rowTexts(activity, "Vitamin C"));
        assertEquals(list("Total Water", "3.7 Liters (about 16 cups)"), rowTexts(activity, "Total Water"));

        // Back twice: Activity.onBackPressed pops the fragment back stack (Robolectric's shadow of
        // it only finishes the activity, so the pop is called as the framework calls it).
        assertTrue(activity.getFragmentManager().popBackStackImmediate());
        assertEquals("Dad", activity.getTitle().toString());
        assertTrue(activity.getFragmentManager().popBackStackImmediate());
        idle();
        assertEquals("DRI Calculator", activity.getTitle().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Dad", list.getItemAtPosition(1));

        forgetCachedCalculations();
        ActivityController<CalculatorActivity> controller = Robolectric.buildActivity(CalculatorActivity.class).setup();
        Activity restarted = controller.get();
        ListView savedList = (ListView) restarted.findViewById(R.id.calculationList);
        assertEquals(2, savedList.getCount());
        assertEquals("Dad", savedList.getItemAtPosition(1));
        shadowOf(savedList).performItemClick(1);
        idle();
        assertEquals("Dad", restarted.getTitle().toString());
        assertEquals("Estimated Energy Requirement (Calories/day): 2,969", text(restarted, R.id.resultEer));
        // A rotation rebuilds the results from the fragment's arguments.
        restarted = controller.recreate().get();
        idle();
        assertEquals("Estimated Energy Requirement (Calories/day): 2,969", text(restarted, R.id.resultEer));
    }

    @Test
    public void listShowsNewestFirstAndOpensIncompleteCalculationsInTheForm() {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        Calculation older = new Calculation();
        older.name = "Older";
        older.save(context);
        older.lastModified.setTime(older.lastModified.getTime() - 60000); // a minute earlier
        Calculation newer = new Calculation();
        newer.name = "Newer";
        newer.save(context);

        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.calculationList);
        assertEquals("Newer", list.getItemAtPosition(1));
        assertEquals("Older", list.getItemAtPosition(2));

        shadowOf(list).performItemClick(2);
        idle();
        assertEquals("Older", activity.getTitle().toString());
        assertNotNull(activity.findViewById(R.id.calculateButton));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    private static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> list(String... texts) {
        List<String> list = new ArrayList<String>();
        for (String text : texts) list.add(text);
        return list;
    }

    // The shown texts of the NutrientRow named name, without its Recommendation/UL labels.
    private static List<String> rowTexts(Activity activity, String name) {
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.nutrientRows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof NutrientRow) {
                ViewGroup secondColumn = (ViewGroup) ((ViewGroup) rows.getChildAt(i)).getChildAt(1);
                if (name.equals(((TextView) secondColumn.getChildAt(0)).getText().toString())) {
                    List<String> texts = new ArrayList<String>();
                    for (int j = 0; j < secondColumn.getChildCount(); j++) {
                        if (secondColumn.getChildAt(j).getVisibility() == View.VISIBLE) {
                            texts.add(((TextView) secondColumn.getChildAt(j)).getText().toString());
                        }
                    }
                    return texts;
                }
            }
        }
        throw new AssertionError("no row " + name);
    }
}
