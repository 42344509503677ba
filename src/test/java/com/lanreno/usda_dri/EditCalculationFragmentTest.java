package com.lanreno.usda_dri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The form's height entry: feet and inches through the dialog, centimetres typed, and a unit
 * switch clearing the height.
 */
@RunWith(RobolectricTestRunner.class)
public class EditCalculationFragmentTest {

    private ActivityController<CalculatorActivity> controller;
    private CalculatorActivity activity;
    private Calculation calculation;

    @Before
    public void openFormOfAnAdult() throws Exception {
        CalculationCaches.forget();
        controller = Robolectric.buildActivity(CalculatorActivity.class).setup();
        activity = controller.get();
        calculation = new Calculation();
        calculation.sex = Calculation.MALE;
        calculation.age = 30;
        calculation.height = 70; // 5 ft 10 in
        calculation.save(activity);
        activity.switchToFragment(new EditCalculationFragment(calculation), calculation);
        idle();
    }

    @Test
    public void heightDialogShowsAndSetsFeetAndInches() {
        EditText height = (EditText) activity.findViewById(R.id.height);
        assertEquals("5 feet, 10 inches", height.getText().toString());

        height.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        ImperialUnitsHeightInputDialogFragment dialogFragment = (ImperialUnitsHeightInputDialogFragment)
                activity.getFragmentManager().findFragmentByTag("HeightDialogFragment");
        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        NumberPicker feet = (NumberPicker) dialog.findViewById(R.id.feet_picker);
        NumberPicker inches = (NumberPicker) dialog.findViewById(R.id.inches_picker);
        assertEquals(5, feet.getValue());
        assertEquals(10, inches.getValue());

        feet.setValue(6);
        inches.setValue(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(73, calculation.height); // 6 * 12 + 1
        assertEquals("6 feet, 1 inches", height.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchingHeightUnitsClearsTheHeight() {
        EditText height = (EditText) activity.findViewById(R.id.height);

        assertTrue(activity.findViewById(R.id.heightMetric).performClick());
        idle();
        assertFalse(calculation.heightIsInInches);
        assertEquals(0, calculation.height);
        assertEquals("", height.getText().toString());

        height.setText("180");
        assertEquals(180, calculation.height);
        assertTrue(activity.findViewById(R.id.heightMetric).performClick()); // same unit: kept
        assertEquals(180, calculation.height);

        assertTrue(activity.findViewById(R.id.heightInches).performClick());
        idle();
        assertTrue(calculation.heightIsInInches);
        assertEquals(0, calculation.height);
        assertEquals("", height.getText().toString());
    }

    @Test
    public void formAndHeightDialogComeBackWhenTheActivityIsRecreated() {
        activity.findViewById(R.id.height).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        activity = controller.recreate().get();
        idle();
        assertFalse(activity.findViewById(R.id.maleButton).isEnabled()); // male, as saved
        AlertDialog dialog = (AlertDialog) ((ImperialUnitsHeightInputDialogFragment)
                activity.getFragmentManager().findFragmentByTag("HeightDialogFragment")).getDialog();
        assertEquals(5, ((NumberPicker) dialog.findViewById(R.id.feet_picker)).getValue());
        ((NumberPicker) dialog.findViewById(R.id.feet_picker)).setValue(6);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(82, calculation.height); // 6 * 12 + 10
        assertEquals("6 feet, 10 inches", ((EditText) activity.findViewById(R.id.height)).getText().toString());
    }

    @Test
    public void switchingTheAgeUnitShowsOrHidesTheHeight() {
        assertTrue(activity.findViewById(R.id.ageMonths).performClick());
        assertEquals(View.GONE, activity.findViewById(R.id.height).getVisibility());
        assertTrue(activity.findViewById(R.id.ageYears).performClick());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.height).getVisibility());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
