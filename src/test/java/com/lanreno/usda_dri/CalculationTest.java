/*
 * Checks Calculation's rules: the order in which canShowResults names a missing input, when height
 * is required, and the display facts that calculate produces for energy, BMI and per-nutrient RDA
 * and UL. The calculated helper fills every input in metric units, asserts the inputs pass
 * validation and then runs calculate, so each later getFact reads computed results. assertTable
 * reads the life-stage tables straight from the assets, tying each displayed value to the entry it
 * comes from. The static caches are forgotten before each test, so results do not depend on test
 * order.
 */
package com.lanreno.usda_dri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The calculator's rules. Expected values come from the DRI energy equations (EER), the BMI
 * definition and the Food and Nutrition Board RDA/AI and UL tables.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetCachedCalculations() throws Exception {
        // Runs before every test, so no table or preference read by an earlier test is reused.
        CalculationCaches.forget();
    }

    @Test
    public void validationReportsTheFirstMissingInputInOrder() {
        Calculation c = new Calculation();
        // -1 leaves both choices unselected; the steps below then fill one input at a time in the
        // order canShowResults checks them.
        c.lactationStatus = -1;
        c.activityLevel = -1;
        assertEquals("Please provide a gender", c.canShowResults(app));
        c.sex = Calculation.FEMALE;
        assertEquals("Please select a pregnancy or lactation status", c.canShowResults(app));
        c.lactationStatus = 0;
        assertEquals("Please provide an age", c.canShowResults(app));
        // 13 months is refused: past 12 months the age must be entered in years.
        c.age = 13;
        c.ageIsInYears = false;
        assertEquals("For ages over 12 months, select years and enter a whole number", c.canShowResults(app));
        c.ageIsInYears = true;
        assertEquals("Please provide a weight", c.canShowResults(app));
        c.weight = 100;
        assertEquals("Please provide a height", c.canShowResults(app));
        c.height = 60;
        assertEquals("Please select an activity level", c.canShowResults(app));
        // isComplete stays false until every input passes; the next step flips it.
        assertEquals(Boolean.FALSE, c.getFact("isComplete"));
        c.activityLevel = 0;
        assertNull(c.canShowResults(app));
        assertEquals(Boolean.TRUE, c.getFact("isComplete"));
    }

    @Test
    public void heightIsNeededFromThreeYearsAndEmptiedFieldsCountAsMissing() {
        Calculation c = new Calculation();
        c.sex = Calculation.MALE;
        c.age = 3;
        c.weight = 0; // the form stores an emptied field as 0
        // A weight of 0 is reported as missing, not as a valid value.
        assertEquals("Please provide a weight", c.canShowResults(app));
        c.weight = 15;
        // At age 3 a height becomes required.
        assertEquals("Please provide a height", c.canShowResults(app));
        c.height = 0;
        // A height of 0 counts as missing too, just like the weight.
        assertEquals("Please provide a height", c.canShowResults(app));
    }

    @Test
    public void energyRequirementFollowsTheDriEquations() {
        // Man 30 y, 70 kg, 1.78 m, Active (1.25): 662 - 9.53 * 30 + 1.25 * (15.91 * 70 + 539.6 * 1.78) = 2968.8
        assertEquals("2,969", calculated(Calculation.MALE, 0, 30, true, 178, 70, 2).getFact("display-eer"));
        // Woman 30 y, 65 kg, 1.65 m, Sedentary, 3rd trimester:
        // 354 - 6.91 * 30 + 1.0 * (9.36 * 65 + 726 * 1.65) + 452 = 2405.0
        assertEquals("2,405", calculated(Calculation.FEMALE, 4, 30, true, 165, 65, 0).getFact("display-eer"));
        // Boy 6 y, 20 kg, 1.15 m, Active (1.26): 88.5 - 61.9 * 6 + 1.26 * (26.7 * 20 + 903 * 1.15) + 20 = 1718.4
        assertEquals("1,718", calculated(Calculation.MALE, 0, 6, true, 115, 20, 2).getFact("display-eer"));
        // Infant 5 months (4-6), 7 kg: 89 * 7 - 100 + 56 = 579
        assertEquals("579", calculated(Calculation.MALE, 0, 5, false, -1, 7, 0).getFact("display-eer"));
        // Child 1 y (13-35 months), 10 kg: 89 * 10 - 100 + 20 = 810
        assertEquals("810", calculated(Calculation.FEMALE, 0, 1, true, -1, 10, 0).getFact("display-eer"));
    }

    @Test
    public void bmiIsShownWithItsDisclaimers() {
        // 70 kg / (1.78 m)^2 = 22.09
        Calculation man = calculated(Calculation.MALE, 0, 30, true, 178, 70, 0);
        // 22.09 is shown rounded to one decimal.
        assertEquals("22.1", man.getFact("display-bmi"));
        // An adult outside pregnancy gets no disclaimer.
        assertNull(man.getFact("display-bmi-disclaimer"));

        // 65 kg / (1.65 m)^2 = 23.88
        Calculation pregnant = calculated(Calculation.FEMALE, 2, 30, true, 165, 65, 0);
        // Lactation status 2 triggers the pregnancy disclaimer, while the BMI is still shown.
        assertEquals("23.9", pregnant.getFact("display-bmi"));
        assertEquals("Not an accurate measure during pregnancy.", pregnant.getFact("display-bmi-disclaimer"));

        // Under three years, whether the age is given in years (2) or in months (9), the BMI is
        // "NA" with the children's disclaimer.
        for (Calculation child : new Calculation[] {
                calculated(Calculation.FEMALE, 0, 2, true, -1, 12, 0),
                calculated(Calculation.MALE, 0, 9, false, -1, 9, 0)}) {
            assertEquals("NA", child.getFact("display-bmi"));
            assertEquals("BMI is not applicable for children under 3 years.", child.getFact("display-bmi-disclaimer"));
        }
    }

    @Test
    public void vitaminsAndElementsAreReadFromTheTablesForTheLifeStage() throws Exception {
        // Man 25 y: life stage m1930yrs. Vitamin C RDA 90 mg, UL 2,000 mg; magnesium RDA 400 mg
        // (420 mg from 31 y), UL 350 mg.
        Calculation man = calculated(Calculation.MALE, 0, 25, true, 178, 70, 0);
        // The table check first confirms the asset values that the display facts below must match.
        assertTable("m1930yrs", "Vitamin C", 90, 2000, "Magnesium", 400, 350);
        assertEquals("90 mg", man.getFact("display-RDA-Vitamin C"));
        assertEquals("2,000 mg", man.getFact("display-UL-Vitamin C"));
        assertEquals("400 mg", man.getFact("display-RDA-Magnesium"));
        // The magnesium UL (350) is below its RDA (400); the display keeps the table values as
        // they are.
        assertEquals("350 mg", man.getFact("display-UL-Magnesium"));

        // Woman 25 y lactating 0-6 months: lacf1930yrs. Vitamin A RDA 1,300 µg, UL 3,000 µg;
        // iodine RDA 290 µg, UL 1,100 µg.
        Calculation lactating = calculated(Calculation.FEMALE, 5, 25, true, 165, 60, 0);
        assertTable("lacf1930yrs", "Vitamin A", 1300, 3000, "Iodine", 290, 1100);
        assertEquals("1,300 µg", lactating.getFact("display-RDA-Vitamin A"));
        assertEquals("3,000 µg", lactating.getFact("display-UL-Vitamin A"));
        assertEquals("290 µg", lactating.getFact("display-RDA-Iodine"));
        assertEquals("1,100 µg", lactating.getFact("display-UL-Iodine"));

        // Child 6 y: 48yrs, for both sexes. Vitamin C RDA 25 mg, UL 650 mg; zinc RDA 5 mg, UL 12 mg.
        Calculation child = calculated(Calculation.FEMALE, 0, 6, true, 115, 20, 0);
        assertTable("48yrs", "Vitamin C", 25, 650, "Zinc", 5, 12);
        assertEquals("25 mg", child.getFact("display-RDA-Vitamin C"));
        assertEquals("650 mg", child.getFact("display-UL-Vitamin C"));
        // Zinc's RDA of 5 shows one decimal while its UL of 12 shows none, so rounding is not the
        // same across the display facts.
        assertEquals("5.0 mg", child.getFact("display-RDA-Zinc"));
        assertEquals("12 mg", child.getFact("display-UL-Zinc"));
        // No UL is set for vitamin K.
        assertEquals("ND", child.getFact("display-UL-Vitamin K"));
    }

    private Calculation calculated(int sex, int lactationStatus, int age, boolean ageIsInYears,
                                   int heightInCm, int weightInKg, int activityLevel) {
        Calculation c = new Calculation();
        c.sex = sex;
        c.lactationStatus = lactationStatus;
        c.age = age;
        c.ageIsInYears = ageIsInYears;
        c.height = heightInCm;
        c.heightIsInInches = false;
        c.weight = weightInKg;
        c.weightIsInPounds = false;
        c.activityLevel = activityLevel;
        // calculate runs only on inputs that validate, so a wrong argument fails here and not in a
        // later getFact.
        assertNull(c.canShowResults(app));
        c.calculate(app);
        return c;
    }

    // The published values sit under the life-stage key in the assets.
    private void assertTable(String key, String vitamin, double vitaminRda, double vitaminUl,
                             String element, double elementRda, double elementUl) throws Exception {
        Calculation c = new Calculation();
        // Delta 0: the table entries must equal the expected values exactly.
        assertEquals(vitaminRda, table(c, "RDAVitamins", vitamin).getDouble(key), 0);
        assertEquals(vitaminUl, table(c, "ULVitamins", vitamin).getDouble(key), 0);
        assertEquals(elementRda, table(c, "RDAElements", element).getDouble(key), 0);
        assertEquals(elementUl, table(c, "ULElements", element).getDouble(key), 0);
    }

    private JSONObject table(Calculation c, String asset, String nutrient) throws Exception {
        // The asset's top-level object is keyed by nutrient name; each nutrient maps life-stage
        // keys to values.
        return c.getJsonObjectForAssetName(asset, app).getJSONObject(nutrient);
    }
}
