/*
 * Builds one horizontal table row for a nutrient from layout XML attributes and later fills it
 * from a Calculation's facts. The constructor reads the styleable attributes and hands them to
 * setupRow, which creates three weighted columns holding the term labels, the name and value
 * texts, and the highlight and help buttons. populateWithCalculation depends on those views
 * already existing and looks up facts by prefixing resultKey with "display-", "display-RDA-",
 * "display-UL-", "display-notes-", "display-notes-link-" or "highlight-". The highlight state
 * lives in the Calculation, and the highlight button both toggles that fact and repaints the row
 * background.
 */
package com.lanreno.usda_dri;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NutrientRow extends LinearLayout {
    private LinearLayout firstColumn;
    private LinearLayout secondColumn;
    private LinearLayout thirdColumn;
    private TextView nutrientNameView;
    private TextView recommendationView;
    private TextView ULView;
    private TextView valueOneView;
    private TextView valueTwoView;
    private ImageButton highlightButton;
    private ImageButton helpButton;
    /**
     * Suffix used for every fact lookup in populateWithCalculation; falls back to the nutrient
     * name when the XML gives no resultKey.
     */
    String resultKey;
    /**
     * Chooses between the leading_row and normal_row background drawables whenever the background
     * is set.
     */
    boolean thickTopBorder;

    public NutrientRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        //Read attributes and setup layout
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.NutrientRow,
                0, 0);
        // The finally block recycles the TypedArray even if setupRow throws.
        try {
            // Indices into R.styleable.NutrientRow
            String nutrientName = a.getString(R.styleable.NutrientRow_nutrientName);
            String key = a.getString(R.styleable.NutrientRow_resultKey);
            // Defaults to false when the attribute is absent.
            thickTopBorder = a.getBoolean(R.styleable.NutrientRow_thickTopBorder, false);
            String url = a.getString(R.styleable.NutrientRow_resultLink);
            setupRow(context, nutrientName, key, url);
        } finally {
            a.recycle();
        }

    }

    private void setupRow(final Context context, String nutrientName, String key, final String nutrientLink) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Renders this row in a software layer instead of a hardware layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        resultKey = key;
        // Only resultKey gets the fallback; the bold check further down still tests the raw key,
        // so a row without a resultKey attribute is never bolded by it.
        if (resultKey == null) {
            resultKey = nutrientName;
        }

        // With zero widths and weights 0.45, 0.45 and 0.1 summing to 1, the three columns split
        // the full row width 45/45/10.
        setWeightSum(1);

        float dp = context.getResources().getDisplayMetrics().density;

        firstColumn = new LinearLayout(context);
        firstColumn.setOrientation(LinearLayout.VERTICAL);
        firstColumn.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams firstColLLP = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (float) 0.45
        );
        // Converts 5 dp to pixels, rounding to nearest; at density 2.0 this gives (int)(10.5) = 10
        // px.
        firstColLLP.rightMargin = (int) (5 * dp + 0.5f);
        this.addView(firstColumn, firstColLLP);

        secondColumn = new LinearLayout(context);
        secondColumn.setOrientation(LinearLayout.VERTICAL);
        secondColumn.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams secondColLLP = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (float) 0.45
        );
        this.addView(secondColumn, secondColLLP);

        thirdColumn = new LinearLayout(context);
        thirdColumn.setOrientation(LinearLayout.VERTICAL);
        thirdColumn.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams thirdColLLP = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (float) 0.1
        );
        this.addView(thirdColumn, thirdColLLP);


        // Nutrient Name
        nutrientNameView = new TextView(context);
        nutrientNameView.setTextAppearance(context, R.style.NutrientName);
        nutrientNameView.setText(nutrientName);
        int padding = (int) (4 * dp + 0.5f);
        nutrientNameView.setPadding(0, padding * 2, 0, padding);
        secondColumn.addView(nutrientNameView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // Pushes the first column's labels down past the name in the second column, so
        // Recommendation and UL line up with the value texts below the name.
        firstColumn.setPadding(0, (int) (31 * dp + 0.5f), 0, 0);

        //Recommendation
        recommendationView = new TextView(context);
        recommendationView.setTextAppearance(context, R.style.NutrientTerm);
        recommendationView.setText("Recommendation");
        recommendationView.setGravity(Gravity.RIGHT);
        padding = (int) (4 * dp + 0.5f);
        recommendationView.setPadding(0, padding, 0, padding);
        firstColumn.addView(recommendationView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        // Maximum
        ULView = new TextView(context);
        ULView.setTextAppearance(context, R.style.NutrientTerm);
        ULView.setText("UL");
        ULView.setGravity(Gravity.RIGHT);
        padding = (int) (4 * dp + 0.5f);
        ULView.setPadding(0, padding, 0, padding);
        firstColumn.addView(ULView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // Hidden until populateWithCalculation finds a separate RDA/UL pair for this nutrient.
        ULView.setVisibility(GONE);

        //Value for AI or already denoted universal recommendation 
        valueOneView = new TextView(context);
        valueOneView.setTextAppearance(context, R.style.NutrientName);
        padding = (int) (4 * dp + 0.5f);
        valueOneView.setPadding(0, padding, 0, padding * 2);
        secondColumn.addView(valueOneView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        // Value of UL
        valueTwoView = new TextView(context);
        valueTwoView.setTextAppearance(context, R.style.NutrientName);
        padding = (int) (4 * dp + 0.5f);
        valueTwoView.setPadding(0, 0, 0, padding * 2);
        secondColumn.addView(valueTwoView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // Shown together with ULView only in the RDA/UL case.
        valueTwoView.setVisibility(GONE);

        // Highlight button
        highlightButton = new ImageButton(context);
        highlightButton.setImageResource(R.drawable.eyedropper);
        highlightButton.setBackgroundColor(Color.TRANSPARENT);
        thirdColumn.addView(highlightButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        // Help button
        helpButton = new ImageButton(context);
        helpButton.setImageResource(R.drawable.ic_action_help);
        helpButton.setBackgroundColor(Color.TRANSPARENT);
        thirdColumn.addView(helpButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        // Made visible by populateWithCalculation when notes exist for this nutrient.
        helpButton.setVisibility(GONE);



        // Only the four macronutrient keys get bold name and value text.
        if ("carbohydrate".equals(key) || "protein".equals(key) || "fat".equals(key) || "water".equals(key)) {
            nutrientNameView.setTypeface(null, Typeface.BOLD);
            valueOneView.setTypeface(null, Typeface.BOLD);
            valueTwoView.setTypeface(null, Typeface.BOLD);
        }

        // Rows with a link show the name in a distinct colour and make it open the link.
        if (nutrientLink != null) {
            nutrientNameView.setTextColor(Color.parseColor("#CF4317"));
            nutrientNameView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean consume = true;
                    // The browser chooser opens on ACTION_DOWN and that event is consumed; every
                    // other action returns false and fires performClick.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Uri uri = Uri.parse(nutrientLink);
                            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(Intent.createChooser(launchBrowser, "Open URL Using:"));
                            break;
                        default:
                            consume = false;
                            v.performClick();
                    }
                    return consume;
                }
            });
        }
    }

    /**
     * Must run after construction because it writes into the views created by setupRow; it may be
     * called again to refresh the row from a new calculation.
     */
    public void populateWithCalculation(final Activity activity, final Calculation calculation) {

        final String notes;
        final String nutrientNotesUrl;
        Boolean highlight;

        // A single display value means one combined recommendation, so both UL views are hidden.
        String value = (String) calculation.getFact("display-" + resultKey);
        if (value != null) {
            valueOneView.setText(value);
            valueTwoView.setVisibility(GONE);
            ULView.setVisibility(GONE);
        } else {
            // Otherwise the row shows an RDA value and a UL value side by side, with the UL label
            // visible.
            value = (String) calculation.getFact("display-RDA-" + resultKey);
            if (value != null) {
                valueOneView.setText(value);
                valueTwoView.setText((String) calculation.getFact("display-UL-" + resultKey));
                valueTwoView.setVisibility(VISIBLE);
                ULView.setVisibility(VISIBLE);
            } else {
                // When neither key exists the UL views are hidden, but valueOneView keeps whatever
                // text it had before.
                valueTwoView.setVisibility(GONE);
                ULView.setVisibility(GONE);

                Log.e("NR", "UNEXPECTED! WTF? " + resultKey);
            }
        }

        // Both are final so the click listener below can capture them.
        notes = (String) calculation.getFact("display-notes-" + resultKey);
        nutrientNotesUrl = (String) calculation.getFact("display-notes-link-" + resultKey);

        if (notes != null) {
            helpButton.setVisibility(VISIBLE);
            helpButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(notes);
                    // The chapter button is added only when a link fact exists; without it the
                    // dialog has just the OK button.
                    if (nutrientNotesUrl != null) {
                        builder.setPositiveButton("View Chap. 8", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Uri uri = Uri.parse(nutrientNotesUrl);
                                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                                        activity.startActivity(Intent.createChooser(launchBrowser, "Open URL Using:"));
                                    }
                                }
                        );
                    }
                    // A null listener means OK simply dismisses the dialog.
                    builder.setNegativeButton("OK", null);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        } else {
            Log.e("NR", "No help for display-notes-" + resultKey);
        }

        // Only an explicit FALSE gives the plain background; a TRUE or an absent fact both fall
        // through to the highlighted drawables.
        highlight = (Boolean)calculation.getFact("highlight-" + resultKey);
        if (highlight != null && !highlight) {
            if (thickTopBorder) {
                Log.e("NR", "Thick top rule!");
                setBackgroundResource(R.drawable.leading_row_left_cell);
            } else {
                setBackgroundResource(R.drawable.normal_row_left_cell);
            }
        } else {
            if (thickTopBorder) {
                Log.e("NR", "Thick top rule!");
                setBackgroundResource(R.drawable.highlighted_leading_row_left_cell);
            } else {
                setBackgroundResource(R.drawable.highlighted_row_left_cell);
            }
        }
        // The fact is re-read on each click instead of using the value above, so repeated clicks
        // toggle against the current state in the Calculation.
        highlightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Boolean highlight = (Boolean)calculation.getFact("highlight-" + resultKey);
                // When the fact is absent the else branch runs and stores TRUE, so the first click
                // on an unset row sets the highlighted drawable again; the next click stores
                // FALSE.
                if (highlight != null && highlight) {
                    calculation.setFact("highlight-" + resultKey, Boolean.FALSE);
                    if (thickTopBorder) {
                        Log.e("NR", "Thick top rule!");
                        setBackgroundResource(R.drawable.leading_row_left_cell);
                    } else {
                        setBackgroundResource(R.drawable.normal_row_left_cell);
                    }
                } else {
                    calculation.setFact("highlight-" + resultKey, Boolean.TRUE);
                    if (thickTopBorder) {
                        Log.e("NR", "Thick top rule!");
                        setBackgroundResource(R.drawable.highlighted_leading_row_left_cell);
                    } else {
                        setBackgroundResource(R.drawable.highlighted_row_left_cell);
                    }
                }
            }
        });
    }
}
