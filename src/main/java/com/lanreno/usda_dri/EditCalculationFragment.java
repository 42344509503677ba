/*
 * Presents an editable form for one Calculation: name, sex, lactation status, age and its unit,
 * height and its unit, weight and its unit, and activity level. Every widget listener writes
 * straight into the shared calculation field and saves it at once with
 * calculation.save(getActivity()), so there is no separate save step. getCalculation() must have
 * run before any code reads that field directly, which onCreateView makes sure of. The calculate
 * button checks canShowResults, runs calculate, and hands the result to the host
 * CalculatorActivity. A WebView shows a collapsible description built from local assets, and it is
 * expanded automatically the first time it is shown.
 */
package com.lanreno.usda_dri;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class EditCalculationFragment
    extends Fragment
    implements ImperialUnitsHeightInputDialogFragment.Listener
{
    /**
     * The object every listener mutates and saves. It stays null after the no-argument constructor
     * until getCalculation() fills it.
     */
    Calculation calculation;

    /**
     * The framework uses this when it recreates the fragment. The calculation is then reloaded
     * from the "calculationId" argument, if one was set.
     */
    public EditCalculationFragment() {

    }

    /**
     * The given Calculation is edited in place. Its id goes into the arguments, so a fragment the
     * framework recreates through the no-argument constructor finds it again in getCalculation().
     */
    public EditCalculationFragment(Calculation calculation) {
        this.calculation = calculation;
        Bundle arguments = new Bundle();
        arguments.putString("calculationId", calculation.id);
        setArguments(arguments);
    }

    // Adjusts view based on the sex (male/female/other) of the user
    final void adjustBasedOnSex(View v) {
        // A null view means the call comes from a click handler, where getView() is already set.
        // onCreateView passes its freshly inflated view because getView() returns null until
        // onCreateView has returned.
        if (v == null) {
            v = getView();
        }

        Button maleButton = (Button) v.findViewById(R.id.maleButton);
        Button femaleButton = (Button) v.findViewById(R.id.femaleButton);
        TextView lactationLabel = (TextView) v.findViewById(R.id.lactationLabel);
        Spinner lactationSpinner = (Spinner) v.findViewById(R.id.lactationSpinner);
        // This call is made only for its side effect of making the calculation field non-null
        // before the field is read below.
        getCalculation();
        // The chosen sex's button is disabled, so clicking it again does nothing, and it gets the
        // highlight drawable with white text. The other button is re-enabled. Lactation inputs are
        // shown only for FEMALE.
        if (calculation.sex == Calculation.MALE) {
            maleButton.setEnabled(false);
            maleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male_highlight, 0, 0, 0);
            maleButton.setTextColor(Color.WHITE);
            femaleButton.setEnabled(true);
            femaleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female, 0, 0, 0);
            femaleButton.setTextColor(getResources().getColor(R.color.highlight_bright));

            lactationLabel.setVisibility(View.GONE);
            lactationSpinner.setVisibility(View.GONE);
        } else if (calculation.sex == Calculation.FEMALE) {
            maleButton.setEnabled(true);
            maleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male, 0, 0, 0);
            maleButton.setTextColor(getResources().getColor(R.color.highlight_bright));
            femaleButton.setEnabled(false);
            femaleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female_highlight, 0, 0, 0);
            femaleButton.setTextColor(Color.WHITE);

            lactationLabel.setVisibility(View.VISIBLE);
            lactationSpinner.setVisibility(View.VISIBLE);
        }
        else {
            // When neither sex is set, both buttons look unselected. Their enabled flags and the
            // lactation visibility are left as they already are.
            maleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male, 0, 0, 0);
            maleButton.setTextColor(getResources().getColor(R.color.highlight_bright));
            femaleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female, 0, 0, 0);
            femaleButton.setTextColor(getResources().getColor(R.color.highlight_bright));
        }
    }

    /**
     * This lazily looks up the saved Calculation named in the arguments, or creates an empty one.
     * Code that reads the field directly relies on this having run first, as onCreateView does.
     */
    final Calculation getCalculation() {
        // Only a fragment created with arguments reloads from storage. The saved calculations are
        // looked up by the id string.
        if (calculation == null && getArguments() != null) {
            calculation = Calculation.load(null, getActivity()).get(getArguments().getString("calculationId"));
        }
        // If no arguments were set or the lookup gave null, an empty Calculation is used instead,
        // so callers never get null.
        if (calculation == null) {
            calculation = new Calculation();
        }
        return calculation;
    }

    // This function returns a TextWatcher that handles updating the Calculation object based on what is being
    // changed in the text field
    private TextWatcher getTextChangedListener(final String onChangeType, final View v) {
        // One watcher is built per field. onChangeType chooses which Calculation field the text
        // goes into, and v is the root view whose age-dependent rows get shown or hidden.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if ("WEIGHT".equals(onChangeType)) {
                    // Empty text is stored as 0, so clearing the box gives 0 rather than an
                    // attempt to parse "".
                    if (s.toString().length() > 0) {
                        getCalculation().weight = Integer.parseInt(s.toString());
                    } else {
                        getCalculation().weight = 0;
                    }
                }

                else if ("HEIGHT".equals(onChangeType) && !getCalculation().heightIsInInches) {
                    // Height text is parsed only in metric mode. In inch mode the box holds text
                    // such as "5 feet, 10 inches", so there the value comes from
                    // onDialogPositiveClick instead.
                    if (s.toString().length() > 0) {
                        getCalculation().height = Integer.parseInt(s.toString());
                    } else {
                        getCalculation().height = 0;
                    }
                }

                else if ("AGE".equals(onChangeType)) {
                    if (s.toString().length() > 0) {
                        getCalculation().age = Integer.parseInt(s.toString());
                    } else {
                        getCalculation().age = 0;
                    }
                    // Height, height units and activity level appear only for an age of 3 or more
                    // in years. For example, 2 years or 36 months both show the heightLength row
                    // and the needed-for-2-years text instead, because months never pass this
                    // test.
                    if (getCalculation().ageIsInYears && getCalculation().age >= 3) {
                        v.findViewById(R.id.height).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.heightUnitGroup).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.heightLength).setVisibility(View.GONE);
                        v.findViewById(R.id.activityLevelSpinner).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.neededFor2YearsAndOlderText).setVisibility(View.GONE);
                    } else {
                        v.findViewById(R.id.height).setVisibility(View.GONE);
                        v.findViewById(R.id.heightUnitGroup).setVisibility(View.GONE);
                        v.findViewById(R.id.heightLength).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.activityLevelSpinner).setVisibility(View.GONE);
                        v.findViewById(R.id.neededFor2YearsAndOlderText).setVisibility(View.VISIBLE);
                    }
                }
                else if ("NAME".equals(onChangeType)) {
                    getCalculation().name = s.toString();
                }

                // The whole calculation is saved on every text change. The field is safe to use
                // here because each branch above has already called getCalculation().
                calculation.save(getActivity());
            }
        };
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View v = inflater.inflate(R.layout.fragment_edit_calculation, container, false);

        // Below is the Name text box
        getCalculation();
        // The saved name is put in before the watcher is attached, so restoring it does not fire a
        // save. Age, height and weight follow the same order.
        EditText nameEdit = (EditText) v.findViewById(R.id.name);
        if (calculation.name != null) {
            nameEdit.setText(calculation.name);
        }
        nameEdit.addTextChangedListener(getTextChangedListener("NAME", v));

        // The following code is for assigning all the event listeners to all the different UI elements
        float scale = getActivity().getResources().getDisplayMetrics().density;
        // Below code is for Male button
        Button maleButton = (Button) v.findViewById(R.id.maleButton);
        // 5 dip, converted to actual pixels
        int marginInPixels = (int) (5 * scale + 0.5f);
        // The margin is 5dp rounded to pixels; for example, density 2.0 gives 5*2+0.5 = 10.5,
        // which truncates to 10 px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) maleButton.getLayoutParams();
        params.rightMargin = marginInPixels;
        maleButton.setLayoutParams(params);
        // This sets the initial disabled state; adjustBasedOnSex(v) further down applies the full
        // styling.
        if (calculation.sex == Calculation.MALE) {
            maleButton.setEnabled(false);
        }
        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens before restyling. adjustBasedOnSex(null) can use getView()
                // because the view is attached by the time a click arrives.
                getCalculation().sex = Calculation.MALE;
                calculation.save(getActivity());
                adjustBasedOnSex(null);
            }
        });

        // Below code is for Female button
        Button femaleButton = (Button) v.findViewById(R.id.femaleButton);
        // 5 dip, converted to actual pixels
        int leftMarginInPixels = (int) (5 * scale + 0.5f);
        LinearLayout.LayoutParams femaleParams = (LinearLayout.LayoutParams) femaleButton.getLayoutParams();
        femaleParams.leftMargin = leftMarginInPixels;
        femaleButton.setLayoutParams(femaleParams);
        if (calculation.sex == Calculation.FEMALE) {
            femaleButton.setEnabled(false);
        }
        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCalculation().sex = Calculation.FEMALE;
                calculation.save(getActivity());
                adjustBasedOnSex(null);
            }
        });

        // Below is the Lactation/Pregnancy spinner UI code
        Spinner lactationSpinner = (Spinner) v.findViewById(R.id.lactationSpinner);
        lactationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The spinner position is stored directly as lactationStatus, so the order of the
                // spinner entries defines the stored values.
                getCalculation().lactationStatus = pos;
                calculation.save(getActivity());
                View statusSelectedText = view.getRootView().findViewById(R.id.lactationSelected);
                // Positions 0, 5 and 6 hide the lactationSelected text, and every other position
                // shows it.
                if (pos == 0 || pos == 5 || pos == 6) {
                    statusSelectedText.setVisibility(View.GONE);
                }
                else {
                    statusSelectedText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
        // A negative saved value means nothing was chosen, so the spinner keeps its default entry.
        if (calculation.lactationStatus > -1) {
            lactationSpinner.setSelection(calculation.lactationStatus);
        }

        // The inflated view is passed explicitly because getView() is still null at this point.
        adjustBasedOnSex(v);



        // Age edittext and behavior code
        EditText ageEdit = (EditText) v.findViewById(R.id.age);
        // A negative age means none was entered. The box then stays empty and the age-dependent
        // rows keep their layout defaults. The visibility rules below are the same as in the AGE
        // watcher.
        if (calculation.age > -1) {
            ageEdit.setText("" + calculation.age);

            if (getCalculation().ageIsInYears && getCalculation().age >= 3) {
                v.findViewById(R.id.height).setVisibility(View.VISIBLE);
                v.findViewById(R.id.heightUnitGroup).setVisibility(View.VISIBLE);
                v.findViewById(R.id.heightLength).setVisibility(View.GONE);
                v.findViewById(R.id.activityLevelSpinner).setVisibility(View.VISIBLE);
                v.findViewById(R.id.neededFor2YearsAndOlderText).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.height).setVisibility(View.GONE);
                v.findViewById(R.id.heightUnitGroup).setVisibility(View.GONE);
                v.findViewById(R.id.heightLength).setVisibility(View.VISIBLE);
                v.findViewById(R.id.activityLevelSpinner).setVisibility(View.GONE);
                v.findViewById(R.id.neededFor2YearsAndOlderText).setVisibility(View.VISIBLE);
            }
        }
        // The watcher is attached after setText, so restoring the age does not fire it.
        ageEdit.addTextChangedListener(getTextChangedListener("AGE", v));
        RadioButton radioAgeYears = (RadioButton) v.findViewById(R.id.ageYears);
        // All six unit radio buttons share onRadioButtonClickListener. Calling setChecked from
        // code does not trigger onClick, so restoring the checked state does not save anything.
        radioAgeYears.setOnClickListener(onRadioButtonClickListener);
        if (calculation.ageIsInYears) {
            radioAgeYears.setChecked(true);
        }
        RadioButton radioAgeMonths = (RadioButton) v.findViewById(R.id.ageMonths);
        radioAgeMonths.setOnClickListener(onRadioButtonClickListener);
        if (!calculation.ageIsInYears) {
            radioAgeMonths.setChecked(true);
        }

        // Height Edittext code
        final EditText heightEdit = (EditText) v.findViewById(R.id.height);
        if (calculation.height > -1) {
            if (calculation.heightIsInInches) {
                // Imperial height is stored as total inches. For example, 70 gives inches = 70 %
                // 12 = 10 and feet = (70 - 10) / 12 = 5, shown as "5 feet, 10 inches".
                int inches = calculation.height % 12;
                int feet = (calculation.height - inches) / 12;
                heightEdit.setText(feet + " feet, " + inches + " inches");
            }
            else {
                heightEdit.setText("" + calculation.height);
            }
        }
        // In inch mode, focusing the box opens the feet/inches dialog instead of allowing typing.
        // Clearing the focus lets a later focus open the dialog again.
        heightEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && getCalculation().heightIsInInches) {
                    ImperialUnitsHeightInputDialogFragment dialog = new ImperialUnitsHeightInputDialogFragment(EditCalculationFragment.this, getCalculation().height);
                    dialog.show(getFragmentManager(), "HeightDialogFragment");
                    v.clearFocus();
                }
            }
        });
        heightEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // In inch mode, ACTION_UP is consumed and opens the dialog. In metric mode it
                // calls performClick and then falls through to the default case.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (getCalculation().heightIsInInches) {
                            ImperialUnitsHeightInputDialogFragment dialog = new ImperialUnitsHeightInputDialogFragment(EditCalculationFragment.this, getCalculation().height);
                            dialog.show(getFragmentManager(), "HeightDialogFragment");
                            return true;
                        }
                        else {
                            v.performClick();
                        }
                    // Returning false leaves the EditText to handle the touch itself, including
                    // metric typing.
                    default:
                        return false;
                }

            }
        });
        // In inch mode this watcher ignores the text, as the HEIGHT branch of the watcher shows.
        heightEdit.addTextChangedListener(getTextChangedListener("HEIGHT", v));
        RadioButton heightInches = (RadioButton) v.findViewById(R.id.heightInches);
        heightInches.setOnClickListener(onRadioButtonClickListener);
        if (calculation.heightIsInInches) {
            heightInches.setChecked(true);
            // Inch mode needs a text input type because the displayed value contains words, while
            // metric mode takes digits only.
            heightEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        RadioButton heightMetric = (RadioButton) v.findViewById(R.id.heightMetric);
        heightMetric.setOnClickListener(onRadioButtonClickListener);
        if (!calculation.heightIsInInches) {
            heightMetric.setChecked(true);
            heightEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Weight edittext and behavior
        EditText weightEdit = (EditText) v.findViewById(R.id.weight);
        // A negative weight means none was entered, and the box is left empty.
        if (calculation.weight > -1) {
            weightEdit.setText("" + calculation.weight);
        }
        weightEdit.addTextChangedListener(getTextChangedListener("WEIGHT", v));
        RadioButton weightPounds = (RadioButton) v.findViewById(R.id.weightPounds);
        weightPounds.setOnClickListener(onRadioButtonClickListener);
        if (calculation.weightIsInPounds) {
            weightPounds.setChecked(true);
        }
        RadioButton weightKGS = (RadioButton) v.findViewById(R.id.weightKGS);
        weightKGS.setOnClickListener(onRadioButtonClickListener);
        if (!calculation.weightIsInPounds) {
            weightKGS.setChecked(true);
        }

        // Activity Level spinner code
        Spinner activitySpinner = (Spinner) v.findViewById(R.id.activityLevelSpinner);
        activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // As with lactation, the spinner position itself is stored as activityLevel.
                getCalculation().activityLevel = pos;
                calculation.save(getActivity());
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
        ImageButton activityInfo = (ImageButton) v.findViewById(R.id.activityInfoButton);
        activityInfo.setOnClickListener(new View.OnClickListener() {
            // The dialog is built once, on the first click, and then reused for later clicks.
            private AlertDialog dialog;

            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Sedentary:\nDaily activities such as housework or gardening\n\nLow Active:\n30 minutes of moderate activity such as walking at 4 mph\n\nActive:\n60 minutes of moderate activity such as walking/jogging at 3-4 mph, or 30 minutes vigorous activity such as jogging at 5.5 mph\n\nVery Active:\n45-60 minutes of vigorous activity");
                    builder.setNegativeButton("OK", null);
                    dialog = builder.create();
                }
                dialog.show();
            }
        });
        // Only a non-negative saved level is restored; otherwise the spinner keeps its default.
        if (calculation.activityLevel > -1) {
            activitySpinner.setSelection(calculation.activityLevel);
        }

        Button calculate = (Button)v.findViewById(R.id.calculateButton);
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local variable shadows the field but holds the same object, returned by
                // getCalculation().
                Calculation calculation = getCalculation();
                Activity currentActivity = getActivity();
                // A null result means the inputs are complete. Any other string is shown as the
                // message of an alert, and the fragment stays on this screen.
                String reason = calculation.canShowResults(currentActivity);
                if (reason != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
                    builder.setMessage(reason);
                    builder.setNegativeButton("OK", null);
                    builder.create().show();
                    return;
                }

                getCalculation().calculate(getActivity());
                // The host activity must be a CalculatorActivity, or this cast fails.
                CalculatorActivity calcActivity = (CalculatorActivity) getActivity();
                calcActivity.switchToFragment(new CalculationResultFragment(calculation), calculation);
            }
        });

        WebView description = (WebView)v.findViewById(R.id.descriptionText);
        // The font size comes from the shared preferences file named after the package, defaults
        // to 0, and becomes the CSS body class font-size-N.
        SharedPreferences preferences = description.getContext().getSharedPreferences(description.getContext().getPackageName(), Context.MODE_PRIVATE);
        int fontSize = preferences.getInt("fontSize", 0);
        // JavaScript is turned on so that jquery and script.js from the assets run. The chrome
        // client sends page console messages to Log.e.
        description.getSettings().setJavaScriptEnabled(true);
        description.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.e("MyApplication", cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                return true;
            }
        });
        String css = "<style>@import url('file:///android_asset/bootstrap.min.css'); @import url('file:///android_asset/base.css'); @import url('file:///android_asset/expandable-view.css'); </style>";
        String js = "<script src='file:///android_asset/jquery.min.js'></script><script src='file:///android_asset/script.js'></script>";
        String text =  "<p>" +
                "Use this tool to calculate daily nutrient recommendations for dietary planning based on the Dietary Reference Intakes (DRIs). These represent the most current scientific knowledge on nutrient needs, developed by the National Academy of Science\u2019s Institute of Medicine. Individual requirements may be higher or lower than the DRIs." +
                "</p>";
        String theme = "light";
        String bodyClass = "expandable-view phone " + theme + " font-size-" + fontSize;
        String html = "<html><head>" + css + js + "</head><body class='" + bodyClass + "'>" + text + "</body></html>";
        description.loadDataWithBaseURL("file:///android_asset", html, "text/html", "UTF-8", null);

        ImageButton descriptionExpandButton = (ImageButton) v.findViewById(R.id.descriptionExpandButton);
        descriptionExpandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageButton button = (ImageButton) v;
                RelativeLayout layout = (RelativeLayout)v.getParent();
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                // WRAP_CONTENT means the description is expanded, so a click collapses it to 40dp;
                // for example, density 3 gives 40*3+0.5 = 120.5, which becomes 120 px. Otherwise
                // it expands, and the icon is rotated 45 degrees about the centre of its drawable.
                if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    params.height = (int) (40 * getActivity().getResources().getDisplayMetrics().density + 0.5f);
                    button.setImageMatrix(null);
                }
                else {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    Matrix matrix = new Matrix();
                    button.setScaleType(ImageView.ScaleType.MATRIX);
                    matrix.postRotate(45, button.getDrawable().getBounds().width() / 2, button.getDrawable().getBounds().height() / 2);
                    button.setImageMatrix(matrix);
                }
                // The changed params must be set again to make the layout re-measure.
                layout.setLayoutParams(params);
            }
        });

        // Posting delays this until after onCreateView has returned, so getView() is non-null. On
        // the first showing ever, when the preference is absent or false, it expands the
        // description by a simulated click and then records that it has done so.
        v.post(new Runnable() {
            @Override
            public void run() {
                Boolean hasShownOnce = (Boolean) Calculation.getPreference(null, "HasShownUsingThisCalculator", getActivity());
                if (hasShownOnce == null || !hasShownOnce) {
                    ((ImageButton) getView().findViewById(R.id.descriptionExpandButton)).callOnClick();
                    Calculation.setPreference(null, "HasShownUsingThisCalculator", Boolean.TRUE, getActivity());
                }
            }
        });

        return v;
    }

    /**
     * Branches on the clicked view's id. Unit changes are saved immediately, like every other
     * edit.
     */
    private View.OnClickListener onRadioButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.ageMonths == id) {
                // Switching the age unit keeps the same number and only changes how it is read;
                // nothing is converted.
                calculation.ageIsInYears = false;
                calculation.save(getActivity());
            } else if (R.id.ageYears == id) {
                calculation.ageIsInYears = true;
                calculation.save(getActivity());
            } else if (R.id.heightInches == id) {
                // need to wipe out the height since the units have changed
                if (!calculation.heightIsInInches) {
                    // The height is reset to 0 because its meaning changes with the unit. The flag
                    // is set before the text is cleared, so the HEIGHT watcher fired by setText
                    // sees inch mode and skips parsing.
                    calculation.height = 0;
                    calculation.heightIsInInches = true;
                    calculation.save(getActivity());
                    EditText heightText = (EditText) getView().findViewById(R.id.height);
                    heightText.setInputType(InputType.TYPE_CLASS_TEXT);
                    heightText.setText(null);
                }
            } else if (R.id.heightMetric == id) {
                // Nothing happens unless the unit really changes, so clicking the unit that is
                // already checked keeps the height.
                if (calculation.heightIsInInches) {
                    // need to wipe out the height since the units have changed
                    calculation.height = 0;
                    // Metric mode is set before setText(null), so the watcher parses the empty
                    // text as height 0 and saves again.
                    calculation.heightIsInInches = false;
                    calculation.save(getActivity());
                    EditText heightText = (EditText) getView().findViewById(R.id.height);
                    heightText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    heightText.setText(null);
                }
            } else if (R.id.weightPounds == id) {
                // Switching the weight unit keeps the number as it is, with no conversion.
                calculation.weightIsInPounds = true;
                calculation.save(getActivity());
            } else if (R.id.weightKGS == id) {
                calculation.weightIsInPounds = false;
                calculation.save(getActivity());
            }
            // An age unit switch shows or hides height and activity as an age edit does.
            if ((R.id.ageMonths == id || R.id.ageYears == id) && calculation.age > -1) {
                // A fresh watcher's afterTextChanged is called directly, which parses the current
                // age text again, updates the rows and saves once more.
                getTextChangedListener("AGE", getView()).afterTextChanged(((EditText) getView().findViewById(R.id.age)).getText());
            }
        }
    };

    // Below 2 functions are for dealing with the Height data entry dialog box
    @Override
    public void onDialogPositiveClick(ImperialUnitsHeightInputDialogFragment dialog) {
        // The dialog supplies the total height, which is stored unconverted. The text it sets uses
        // the same "N feet, M inches" format as onCreateView, and the HEIGHT watcher ignores it in
        // inch mode.
        getCalculation().height = dialog.getHeight();
        calculation.save(getActivity());
        EditText heightText = (EditText) getView().findViewById(R.id.height);
        heightText.setText(dialog.getFeet() + " feet, " + dialog.getInches() + " inches");
        dialog.dismiss();
    }

    @Override
    public void onDialogNegativeClick(ImperialUnitsHeightInputDialogFragment dialog) {
        // Cancelling only closes the dialog, leaving the stored height and the box text unchanged.
        dialog.dismiss();
    }
}
