/*
 * Builds the result screen from one Calculation: labelled fact lines first, then every NutrientRow
 * child of nutrientRows filled in. The calculation comes from the constructor or, after
 * recreation, from the stored calculations by the id kept in the arguments.
 */
package com.lanreno.usda_dri;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The results of a calculated Calculation: its display facts, then one NutrientRow per nutrient.
 */
public class CalculationResultFragment extends Fragment
{
	Calculation calculation;

	/**
	 * The platform recreates fragments through this empty constructor, which leaves calculation
	 * null until onCreateView loads it.
	 */
	public CalculationResultFragment()
	{
	}

	/** The calculation's id goes into the arguments, so a recreated fragment finds it again. */
	public CalculationResultFragment(Calculation calculation)
	{
		this.calculation = calculation;
		Bundle arguments = new Bundle();
		arguments.putString("calculationId", calculation.id);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The field is set only when the fragment is built through the other constructor; a
		// recreated instance reloads the calculation by the id saved in its arguments.
		if (calculation == null)
		{
			calculation = Calculation.load(null, getActivity()).get(getArguments().getString("calculationId"));
		}
		View v = inflater.inflate(R.layout.fragment_calculation_result, container, false);

		showFact(v, R.id.resultSex, "Sex: ", "display-sex");
		showFact(v, R.id.resultAge, "Age: ", "display-age");
		showFact(v, R.id.resultHeight, "Height: ", "display-height");
		showFact(v, R.id.resultWeight, "Weight: ", "display-weight");
		showFact(v, R.id.resultLactationStatus, "Pregnancy/Lactation: ", "display-lactation-status");
		showFact(v, R.id.resultActivity, "Activity Level: ", "display-activity");
		showFact(v, R.id.resultBmi, "Body Mass Index (BMI): ", "display-bmi");
		// With an empty label, the disclaimer's text is shown on its own.
		showFact(v, R.id.resultBmiDisclaimer, "", "display-bmi-disclaimer");
		showFact(v, R.id.resultEer, "Estimated Energy Requirement (Calories/day): ", "display-eer");

		// Every NutrientRow in the layout fills itself from the calculation's facts.
		ViewGroup rows = (ViewGroup) v.findViewById(R.id.nutrientRows);
		// Other children of nutrientRows are left as they are.
		for (int i = 0; i < rows.getChildCount(); i++)
		{
			if (rows.getChildAt(i) instanceof NutrientRow)
			{
				((NutrientRow) rows.getChildAt(i)).populateWithCalculation(getActivity(), calculation);
			}
		}
		return v;
	}

	// A fact that is not set (a man's lactation status, no BMI disclaimer) hides its line.
	private void showFact(View v, int viewId, String label, String factName)
	{
		TextView textView = (TextView) v.findViewById(viewId);
		Object value = calculation.getFact(factName);
		if (value == null)
		{
			textView.setVisibility(View.GONE);
		}
		else
		{
			// The value's string form follows the label: "Age: " and 30 give "Age: 30".
			textView.setText(label + value);
		}
	}
}
