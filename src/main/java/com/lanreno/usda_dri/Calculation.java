/*
 * Stores one person's nutrition inputs (sex, pregnancy or lactation status, age, height, weight
 * and activity) and turns them into a map of display-ready result strings. Every saved calculation
 * lives in one static map keyed by UUID. That map is loaded lazily from a Base64-encoded Kryo file
 * in app-private storage and rewritten whole on each save or delete; a second map of preferences
 * is kept the same way in its own file. canShowResults validates the inputs and records
 * completeness, while calculate derives energy, macronutrient, water and per-nutrient RDA/UL
 * figures from four JSON assets keyed by a life-stage string. Both then call the instance save,
 * which names the calculation if needed, broadcasts a list refresh and persists through the static
 * save.
 */
package com.lanreno.usda_dri;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Calculation
{
	/**
	 * Process-wide cache of every stored calculation, keyed by id. It is null until the first
	 * load, and every later load returns this same instance, so changes made by save and delete
	 * are seen by all callers.
	 */
	private static HashMap<String, Calculation> _map;
	/**
	 * Cache of preference values, keyed by name. It is loaded once by loadPreferences and then
	 * mutated in place by setPreference before each rewrite of its file.
	 */
	private static HashMap<String, Object> _preferences;

	/**
	 * UUID string, assigned lazily by generateID and used as the key in the stored map. Changing
	 * it after a save would leave the old entry in place and store the calculation twice.
	 */
	public String id;
	public String name;
	/**
	 * Default label of the form "Calculation N", set by the instance save when no name exists;
	 * getName falls back to it.
	 */
	public String generatedName;
	/**
	 * Mutated in place by the instance save through setTime rather than being replaced.
	 */
	public Date lastModified = new Date();

	/**
	 * Result map created lazily by setFact. Keys are "display-…" strings, "raw-bmi" and
	 * "isComplete"; a null value removes its key instead of storing null.
	 */
	public HashMap<String, Object> facts;
	/**
	 * -1 means not chosen. Validation rejects it, but calculate treats any value other than MALE
	 * as the female path.
	 */
	public int sex = -1;
	/**
	 * Codes 0–6 as named by getLactationStatus: 1–4 are pregnancy stages and 5–6 are lactation. -1
	 * means not chosen and fails validation for females.
	 */
	public int lactationStatus = 0;
	/**
	 * -1 means not entered. The value is read as years or months depending on ageIsInYears, and
	 * every age band in calculate depends on that choice.
	 */
	public int age = -1;
	public boolean ageIsInYears = true;
	/**
	 * -1 means not entered. It is stored in inches or centimetres according to heightIsInInches.
	 */
	public int height = -1;
	public boolean heightIsInInches = true;
	/**
	 * -1 means not entered. It is stored in pounds or kilograms according to weightIsInPounds.
	 */
	public int weight = -1;
	public boolean weightIsInPounds = true;
	/**
	 * 0 is sedentary and 1–3 rise in activity. Any other value gets coefficient 1 in calculate and
	 * the label "Sedentary".
	 */
	public int activityLevel = 0;
	
	/**
	 * Plain mutable statics, not constants; sex is compared against them everywhere.
	 */
	public static int MALE = 0;
	public static int FEMALE = 1;
	
	/**
	 * Loads the shared map, removes this calculation's entry and rewrites the whole file. A null
	 * kryo is replaced with a freshly registered one, so callers may pass null.
	 */
	public static void delete(Kryo kryo, Calculation calculation, Context context)
	{
	    if (null == kryo) kryo = Calculation.getKryo();
	    HashMap<String, Calculation> map = Calculation.load(kryo, context);
	    
	    // Makes sure id is non-null before it is used as a map key. For a calculation that was
	    // never saved this creates a new id, the removal does nothing, and the file is still
	    // rewritten.
	    calculation.generateID();
	    
	    map.remove(calculation.id);
	    
	    Calculation.doSave(kryo, map, context);
	}
	
	/**
	 * Serializes the entire map with Kryo into memory, Base64-encodes it and overwrites
	 * Calculations.kryo in MODE_PRIVATE. IO failures are only printed, and the in-memory map keeps
	 * the change either way.
	 */
	private static void doSave(Kryo kryo, HashMap<String, Calculation> map, Context context)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Output output = new Output(out);
		kryo.writeObject(output, map);
		// Closing the Output flushes Kryo's internal buffer into out. Reading toByteArray before
		// this would miss the buffered tail.
		output.close();
		
		// DEFAULT flags insert line breaks into the text; load decodes with the same flags, so the
		// two must stay matched.
		String encodedCalculations = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
		try (OutputStream stream = context.openFileOutput("Calculations.kryo", Context.MODE_PRIVATE))
		{
			IOUtils.write(encodedCalculations, stream);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		Log.e("Calc", "Wrote calculations as length: " + encodedCalculations.length());
	}

	/**
	 * Returns the values view of the cached map, not a copy, so later saves and deletes show
	 * through it.
	 */
	public static Collection<Calculation> getAll(Context context)
	{
	    Kryo kryo = getKryo();
		return load(kryo, context).values();
	}
	
	/**
	 * Checks run in order, and only the first failure is reported. Height and activity are
	 * required from 3 years on. An age in months must be 1–12.
	 */
	private String getErrorMessage()
	{
		String errorMessage = null;
		if (this.sex == -1)
		{
			errorMessage = "Please provide a gender";
		} 
		else if (this.sex == Calculation.FEMALE && this.lactationStatus == -1)
		{
			errorMessage = "Please select a pregnancy or lactation status";
		} 
		else if (this.age < 1)
		{
			errorMessage = "Please provide an age";
		} 
		else if (!this.ageIsInYears && this.age > 12)
		{
			errorMessage = "For ages over 12 months, select years and enter a whole number";
		} 
		else if (this.weight < 1)
		{
			errorMessage = "Please provide a weight";
		} 
		else if (this.ageIsInYears && this.age > 2)
		{
			if (this.height < 1)
			{
				errorMessage = "Please provide a height";
			} 
			else if (this.activityLevel == -1)
			{
				errorMessage = "Please select an activity level";
			}
		}
		return errorMessage;
	}
	
	/**
	 * Builds a new Kryo on each call, with ASM field access and HashMap and Calculation registered
	 * in a fixed order. Kryo assigns class ids by registration order, so a reader must register
	 * the same classes in the same order as the writer. Every null-kryo path in this class falls
	 * back to this method.
	 */
	protected static Kryo getKryo()
    {
        Kryo kryo = new Kryo();
        kryo.setAsmEnabled(true);
        kryo.register(HashMap.class);
        kryo.register(Calculation.class);
        return kryo;
    }
	
	/**
	 * Reads from the cached preferences map and returns null for an unknown name. A null kryo is
	 * accepted because loadPreferences supplies one when it has to read the file.
	 */
	public static Object getPreference(Kryo kryo, String preferenceName, Context context)
	{
		HashMap<String, Object> preferences = Calculation.loadPreferences(kryo, context);
		return preferences.get(preferenceName);
	}
	
	/**
	 * On the first call, reads Calculations.kryo, decodes the Base64 text and deserializes the
	 * HashMap. A missing or unreadable file leaves an empty map. Later calls return the cached map
	 * and ignore both arguments. Exceptions thrown by Kryo while reading are not caught here and
	 * reach the caller.
	 */
	public static HashMap<String, Calculation> load(Kryo kryo, Context context)
	{
		if (Calculation._map == null)
		{
		    if (null == kryo) kryo = getKryo();
		    
			String encodedCalculations = null;
			try (InputStream stream = context.openFileInput("Calculations.kryo"))
			{
				encodedCalculations = IOUtils.toString(stream);
			} 
			catch (FileNotFoundException e)
			{
				/*
				 * If there is no Calculations.kryo file yet, just let calculations be null here...
				 */
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			if (null != encodedCalculations)
			{
				Log.e("Calc", "Loaded calculations as length: " + encodedCalculations.length());
			}
			
			// Read as a raw HashMap; entries are Calculation objects because only the static save
			// puts values into this map.
			if (null != encodedCalculations) Calculation._map = kryo.readObject(new Input(Base64.decode(encodedCalculations, Base64.DEFAULT)), HashMap.class);
			// Guarantees a non-null map, so callers can put and remove without checks.
			if (null == Calculation._map) Calculation._map = new HashMap<>();
		}
		
		return Calculation._map;
	}
	
	/**
	 * Same lazy, cache-once pattern as load, applied to CalculationPreferences.kryo; after the
	 * first call the arguments are ignored.
	 */
	public static HashMap<String, Object> loadPreferences(Kryo kryo, Context context)
	{
		if (Calculation._preferences == null)
		{
		    if (null == kryo) kryo = getKryo();
		    
			String encodedPreferences = null;
			try (InputStream stream = context.openFileInput("CalculationPreferences.kryo"))
			{
				encodedPreferences = IOUtils.toString(stream);
			} 
			catch (FileNotFoundException e)
			{
				/*
				 * If there is no "CalculationPreferences.kryo" file yet, just let preferences be null here...
				 */
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			if (null != encodedPreferences)
			{
				Log.e("Calc", "Loaded preferences as length: " + encodedPreferences.length());
			}

			if (null != encodedPreferences) Calculation._preferences = kryo.readObject(new Input(Base64.decode(encodedPreferences, Base64.DEFAULT)), HashMap.class);
			// An absent file yields an empty map, so getPreference returns null for every name
			// until something is set.
			if (null == Calculation._preferences) Calculation._preferences = new HashMap<>();
		}
		
		return Calculation._preferences;
	}

	/**
	 * Stores the given instance itself, not a copy, under its id and rewrites the whole file.
	 * Re-saving the same object replaces its entry in place. Later edits to the object change the
	 * cached map immediately but reach disk only on the next write.
	 */
	public static void save(Kryo kryo, Calculation calculation, Context context)
	{
	    if (null == kryo) kryo = Calculation.getKryo();
	    
		HashMap<String, Calculation> map = Calculation.load(kryo, context);
		
		// An id is assigned on first save and kept afterwards, so later saves hit the same key.
		calculation.generateID();
		
		Log.e("Calc", "Putting at ID " + calculation.id + " the calculation: " + calculation);
		map.put(calculation.id, calculation);
		
		Calculation.doSave(kryo, map, context);
	}

	/**
	 * Updates the cached preferences map and then serializes and writes the whole map, using the
	 * same steps doSave uses for the calculations file. The value must be something Kryo can
	 * serialize; the caller in this class stores an Integer counter.
	 */
	public static void setPreference(Kryo kryo, String preferenceName, Object value, Context context)
	{
	    if (null == kryo) kryo = Calculation.getKryo();
	    
		HashMap<String, Object> preferences = Calculation.loadPreferences(kryo, context);
		
		preferences.put(preferenceName, value);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Output output = new Output(out);
		kryo.writeObject(output, preferences);
		output.close();
		
		String encodedPreferences = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
		try (OutputStream stream = context.openFileOutput("CalculationPreferences.kryo", Context.MODE_PRIVATE))
		{
			IOUtils.write(encodedPreferences, stream);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		Log.e("Calc", "Wrote preferences as length: " + encodedPreferences.length());
	}

	/**
	 * Derives every result from the current inputs, writes them as facts, marks the calculation
	 * complete and saves it. It does not validate, so callers are expected to run getErrorMessage
	 * (through canShowResults) first. Units are normalized to kg and metres, an activity
	 * coefficient is chosen, and EER is computed by age band, sex and status. Fat, carbohydrate
	 * and sugar follow from fractions of EER; the remaining values come from tables by age band or
	 * from the JSON assets.
	 */
	public void calculate(Context context)
	{
		// Example: 154 lb / 2.2 = 70.0 kg. 150 lb gives 68.1818…, which the next line rounds to
		// 68.18.
		double weightInKilograms = (((double) this.weight) / (this.weightIsInPounds ? 2.2d : 1d));
		weightInKilograms = Math.round(weightInKilograms * 100d) / 100d;

		// Example: 70 in gives 70 * 0.0254 = 1.778, rounded to 1.78 m. Height is optional below
		// age 3 and stays -1 there, which yields a negative value.
		double heightInMeters = (((double) this.height) * (this.heightIsInInches ? 0.0254d : 0.01d));
		heightInMeters = Math.round(heightInMeters * 100d) / 100d;

		double EER = 0d;
		double bmi = 0d;

		// -1 marks an age given in months. Bands that need infant values test == -1 first, but
		// later checks such as ageInYears < 4 also match -1, so infants share the under-4 fat and
		// carbohydrate ranges.
		int ageInYears = this.ageIsInYears ? this.age : -1;
		int ageInMonths = -1;
		if (!this.ageIsInYears) ageInMonths = this.age;
				
		boolean isMale = (this.sex == Calculation.MALE);
		
		// Remains 1 for sedentary (0) and unknown levels. Ages 3–18 use the first table of each
		// level and everyone else the second. Example: an active 10-year-old girl gets 1.31. The
		// coefficient only affects the EER formulas from 3 years on.
		double ACTCoeff = 1;
		if (this.activityLevel == 1) // Low-Active
		{
		    if ((ageInYears > 2) && (ageInYears < 19))
		    {
		        if (isMale) ACTCoeff = 1.13;
		            else ACTCoeff = 1.16;
		    }
		    else
		    {
		        if (isMale) ACTCoeff = 1.11;
                    else ACTCoeff = 1.12;
		    }
		}
		else if (this.activityLevel == 2) // Active
		{
		    if ((ageInYears > 2) && (ageInYears < 19))
            {
                if (isMale) ACTCoeff = 1.26;
                    else ACTCoeff = 1.31;
            }
            else
            {
                if (isMale) ACTCoeff = 1.25;
                    else ACTCoeff = 1.27;
            }
		}
		else if (this.activityLevel == 3) // Very Active
		{
		    if ((ageInYears > 2) && (ageInYears < 19))
            {
                if (isMale) ACTCoeff = 1.42;
                    else ACTCoeff = 1.56;
            }
            else
            {
                if (isMale) ACTCoeff = 1.48;
                    else ACTCoeff = 1.45;
            }
		}

		// Age given in months
		if (ageInYears == -1)
		{
		    // The infant formula is 89 × kg − 100 plus an addend by month band: 175 for 0–3
		    // months, 56 for 4–6 and 22 for 7–12. Example: 6.5 kg at 2 months gives 578.5 − 100 +
		    // 175 = 653.5. Validation blocks more than 12 months; if it is skipped, EER stays 0.
		    if (this.age < 4)
		    {
		        EER = 89 * weightInKilograms - 100 + 175;
		        String eerMath = "(89 * " + weightInKilograms + " - 100) + 175";
		    }
		    else if ((this.age > 3) && (this.age < 7))
            {
                EER = 89 * weightInKilograms - 100 + 56;
                String eerMath = "(89 * " + weightInKilograms + " - 100) + 56";
            }
            else if ((this.age > 6) && (this.age < 13))
            {
                EER = 89 * weightInKilograms - 100 + 22;
                String eerMath = "(89 * " + weightInKilograms + " - 100) + 22";
            }
		    else
		    {
		        Log.e("Calc", "Error: This should never occur; apparently we have an ageInMonths that's > 12 :: " + ageInMonths);
		    }
		}
		else if ((ageInYears > 0) && (ageInYears < 3))
		{
			// Example: a 12 kg 2-year-old gives 1068 − 100 + 20 = 988 kcal. Activity and height
			// play no part here.
			EER = 89 * weightInKilograms - 100 + 20;
			String eerMath = "(89 * " + weightInKilograms + " - 100) + 20";
		} 
		else if ((ageInYears > 2) && (ageInYears < 9))
		{
			if (isMale)  // When age is between 3-8 and is Male
			{

				// Example: a sedentary 6-year-old boy, 20 kg and 1.15 m, gives 88.5 − 371.4 + (534
				// + 1038.45) + 20 = 1309.55, displayed as 1,310.
				EER = 88.5 - (61.9 * ageInYears) + ACTCoeff * ((26.7 * weightInKilograms) + (903 * heightInMeters)) + 20; 
				String eerMath = "88.5 - (61.9 * " + ageInYears + ") + " + ACTCoeff + " * ((26.7 * " + weightInKilograms + ") + (903 * " + heightInMeters + ")) + 20";
			}
			else  // WHEN AGE IS between 3-8 AND is FEMALE
			{

				EER = 135.3 - (30.8 * ageInYears) + ACTCoeff * ((10 * weightInKilograms) + (934 * heightInMeters)) + 20; 
				String eerMath = "135.5 - (30.8 * " + ageInYears + ") + " + ACTCoeff + " * ((10 * " + weightInKilograms + ") + (934 * " + heightInMeters + ")) + 20";
			}

		} 
		else if ((ageInYears > 8) && (ageInYears < 19))
		{
			if (isMale)  // WHEN AGE is between 9-18 AND is Male
			{
				EER = 88.5 - (61.9 * ageInYears) + ACTCoeff * ((26.7 * weightInKilograms) + (903 * heightInMeters)) + 25; 
				String eerMath = "88.5 - (61.9 * " + ageInYears + ") + " + weightInKilograms + " * ((26.7 * " + weightInKilograms + ") + (903 * " + heightInMeters + ")) + 25";
			}
			else  // WHEN AGE is between 9-18 AND is FEMALE
			{
				// Addends for girls 9–18 by status: -1, 0 and 1 add nothing; 2–3 add 340; 4 adds
				// 452; 5 adds 500 − 170 = 330; 6 adds 400. Any other code leaves EER at 0.
				switch (this.lactationStatus)
				{
					case -1:
					case 0:
					case 1:
					{
						EER = 135.3 - (30.8 * ageInYears) + ACTCoeff * ((10 * weightInKilograms) + (934 * heightInMeters)) + 25; 
						String eerMath = "135.3 - (30.8 * " + ageInYears + ") + " + ACTCoeff + " * ((10 * " + weightInKilograms + ") + (934 * " + heightInMeters + ")) + 25";
						break;
					}
					case 2:
					case 3:
					{
						EER = 135.3 - (30.8 * ageInYears) + ACTCoeff * ((10 * weightInKilograms) + (934 * heightInMeters)) + 25 + 340; 
						String eerMath = "135.3 - (30.8 * " + ageInYears + ") + " + ACTCoeff + " * ((10 * " + weightInKilograms + ") + (934 * " + heightInMeters + ")) + 25 + 340";
						break;
					}
					case 4:
					{
						EER = 135.3 - (30.8 * ageInYears) + ACTCoeff * ((10 * weightInKilograms) + (934 * heightInMeters)) + 25 + 452; 
						String eerMath = "135.3 - (30.8 * " + ageInYears + ") + " + ACTCoeff + " * ((10 * " + weightInKilograms + ") + (934 * " + heightInMeters + ")) + 25 + 452";
						break;
					}
					case 5:
					{
						EER = 135.3 - (30.8 * ageInYears) + ACTCoeff * ((10 * weightInKilograms) + (934 * heightInMeters)) + 25 + 500 - 170; 
						String eerMath = "135.3 - (30.8 * " + ageInYears + ") + " + ACTCoeff + " * ((10 * " + weightInKilograms + ") + (934 * " + heightInMeters + ")) + 25 + 500 - 170";
						break;
					}
					case 6:
					{
						EER = 135.3 - (30.8 * ageInYears) + ACTCoeff * ((10 * weightInKilograms) + (934 * heightInMeters)) + 25 + 400 - 0; 
						String eerMath = "135.3 - (30.8 * " + ageInYears + ") + " + ACTCoeff + " * ((10 * " + weightInKilograms + ") + (726 * " + heightInMeters + ")) + 25 + 400 - 0";
						break;
					}
					default:
						break;
				}	
			}
		}
		else if (ageInYears > 18)
		{
			if (isMale)  // WHEN AGE is AT LEAST 19 AND is Male
			{
				// Example: a sedentary 30-year-old man, 70 kg and 1.78 m, gives 662 − 285.9 +
				// (1113.7 + 960.488) = 2450.29, displayed as 2,450.
				EER = 662 - (9.53 * ageInYears) + ACTCoeff * ((15.91 * weightInKilograms) + (539.6 * heightInMeters)); 
				String eerMath = "662 - (9.53 * " + ageInYears + ") + " + ACTCoeff + " * ((15.91 * " + weightInKilograms + ") + (539.6 * " + heightInMeters + "))";
			}
			else  // WHEN AGE is AT LEAST 19 AND is FEMALE
			{
				// Uses the same status addends as the 9–18 branch, without the +25.
				switch (this.lactationStatus)
				{
					case -1:
					case 0:
					case 1:
					{
						EER = 354 - (6.91 * ageInYears) + ACTCoeff * ((9.36 * weightInKilograms) + (726 * heightInMeters)); 
						String eerMath = "354 - (6.91 * " + ageInYears + ") + " + ACTCoeff + " * ((9.36 * " + weightInKilograms + ") + (726 * " + heightInMeters + "))";
						break;
					}
					case 2:
					case 3:
					{
						EER = 354 - (6.91 * ageInYears) + ACTCoeff * ((9.36 * weightInKilograms) + (726 * heightInMeters)) + 340; 
						String eerMath = "354 - (6.91 * " + ageInYears + ") + " + ACTCoeff + " * ((9.36 * " + weightInKilograms + ") + (726 * " + heightInMeters + ")) + 340";
						break;
					}
					case 4:
					{
						EER = 354 - (6.91 * ageInYears) + ACTCoeff * ((9.36 * weightInKilograms) + (726 * heightInMeters)) + 452; 
						String eerMath = "354 - (6.91 * " + ageInYears + ") + " + ACTCoeff + " * ((9.36 * " + weightInKilograms + ") + (726 * " + heightInMeters + ")) + 452";
						break;
					}
					case 5:
					{
						EER = 354 - (6.91 * ageInYears) + ACTCoeff * ((9.36 * weightInKilograms) + (726 * heightInMeters)) + 500 - 170; 
						String eerMath = "354 - (6.91 * " + ageInYears + ") + " + ACTCoeff + " * ((9.36 * " + weightInKilograms + ") + (726 * " + heightInMeters + ")) + 500 - 170";
						break;
					}
					case 6:
					{
						EER = 354 - (6.91 * ageInYears) + ACTCoeff * ((9.36 * weightInKilograms) + (726 * heightInMeters)) + 400 - 0; 
						String eerMath = "354 - (6.91 * " + ageInYears + ") + " + ACTCoeff + " * ((9.36 * " + weightInKilograms + ") + (726 * " + heightInMeters + ")) + 400 - 0";
						break;
					}
					default:
						break;
				}
			}
		}

		// Rounded only for display; the unrounded EER feeds every derived value below.
		float roundedEER = Math.round(EER); // Don't show decimals for EER


		// BMI is computed only from 3 years on with a positive height, so infants and
		// 1–2-year-olds keep 0. Example: 70 / (1.78 × 1.78) = 70 / 3.1684 ≈ 22.09.
		if ((ageInYears > 2) && (heightInMeters > 0)) {
			bmi = weightInKilograms / (heightInMeters * heightInMeters);
		}

		// Example: an EER of 2000 gives 500 kcal and 125 g, shown below as the maximum for added
		// sugars.
		double totalSugar = ((EER * 0.25) / 4); // Translate: 25% of total calorie intake divided by 4

		// The 20–35% defaults survive only for ages 19 and up; the branches below override them
		// for under 4 (months included) and for 4–18.
		double fatMinimum = (0.20 * EER); // Translate: 20% of total calorie intake.
		double fatMaximum = (0.35 * EER);  // Translate: 35% of total calorie intake.

		if (ageInYears < 4) {
			fatMinimum = (0.30 * EER); // Translate: 30% of total calorie intake.
			fatMaximum = (0.40 * EER);  // Translate: 40% of total calorie intake.
		} else if ((ageInYears > 3) && (ageInYears < 19)) {
			fatMinimum = (0.25 * EER); // Translate: 25% of total calorie intake.
			fatMaximum = (0.35 * EER);  // Translate: 35% of total calorie intake.
		}
		
		// Example: an adult EER of 2450 gives 490 / 9 = 54.4, rounded to 54, and 857.5 / 9 = 95.3,
		// rounded to 95 grams.
		fatMinimum = Math.round(fatMinimum / 9);  // 9 calories in one gram of fat.
		fatMaximum = Math.round(fatMaximum / 9);  // 9 calories in one gram of fat.

		// Grams of α-linolenic and linoleic acid by band. Infants split at 7 months. Females from
		// 9 years depend on status: -1 or 0 go by age, 1–4 get 1.4 and 13, and 5–6 get 1.3 and 13,
		// whatever the age.
		double ALA = 0;
		double linoleicAcid = 0;

		if (ageInYears == -1) {
			if (this.age < 7) {
				ALA = 0.5;
				linoleicAcid = 4.4;
			} else if ((this.age > 6) && (this.age < 13)) {
				ALA = 0.5;
				linoleicAcid = 4.6;
			}
		} else if (ageInYears < 4) {
			ALA = 0.7;
			linoleicAcid = 7;
		} else if ((ageInYears > 3) && (ageInYears < 9)) {
			ALA = 0.9;
			linoleicAcid = 10;
		} else if (ageInYears > 8) {
			if (isMale) {
				if ((ageInYears > 8) && (ageInYears < 14)) {
					ALA = 1.2;
					linoleicAcid = 12;
				} else if ((ageInYears > 13) && (ageInYears < 19)) {
					ALA = 1.6;
					linoleicAcid = 16;
				} else if ((ageInYears > 18) && (ageInYears < 31)) {
					ALA = 1.6;
					linoleicAcid = 17;
				} else if ((ageInYears > 30) && (ageInYears < 51)) {
					ALA = 1.6;
					linoleicAcid = 17;
				} else if ((ageInYears > 50) && (ageInYears < 71)) {
					ALA = 1.6;
					linoleicAcid = 14;
				} else if ((ageInYears > 69)) {
					ALA = 1.6;
					linoleicAcid = 14;
				}
			} else {
				switch (this.lactationStatus)
				{
					case -1:
					case 0:
						if ((ageInYears > 8) && (ageInYears < 14)) {
							ALA = 1.0;
							linoleicAcid = 10;
						} else if ((ageInYears > 13) && (ageInYears < 19)) {
							ALA = 1.1;
							linoleicAcid = 11;
						} else if ((ageInYears > 18) && (ageInYears < 31)) {
							ALA = 1.1;
							linoleicAcid = 12;
						} else if ((ageInYears > 30) && (ageInYears < 51)) {
							ALA = 1.1;
							linoleicAcid = 12;
						} else if ((ageInYears > 50) && (ageInYears < 71)) {
							ALA = 1.1;
							linoleicAcid = 11;
						} else if ((ageInYears > 69)) {
							ALA = 1.1;
							linoleicAcid = 11;
						}
						break;
					case 1:
					case 2:
					case 3:
					case 4:
						ALA = 1.4;
						linoleicAcid = 13;
						break;
					case 5:
					case 6:
						ALA = 1.3;
						linoleicAcid = 13;
						break;
					default:
						break;
				}
			}
		}



		// -1 is the sentinel tested by the fiber display further down. Infants keep it, and so
		// does any female 9+ with an unknown status code.
		double fiber = -1; // -1 is shown as "ND"


		if (ageInYears == -1) {
			if (this.age < 13) {	
				fiber = -1;  // ND, sets value below to "ND"
			}
		} else if (ageInYears < 4) {
			fiber = 19;
		} else if ((ageInYears > 3) && (ageInYears < 9)) {
			fiber = 25;
		} else if (ageInYears > 8) {
			if (isMale) {
				if ((ageInYears > 8) && (ageInYears < 14)) {
					fiber = 31;
				} else if ((ageInYears > 13) && (ageInYears < 19)) {
					fiber = 38;
				} else if ((ageInYears > 18) && (ageInYears < 31)) {
					fiber = 38;
				} else if ((ageInYears > 30) && (ageInYears < 51)) {
					fiber = 38;
				} else if ((ageInYears > 50) && (ageInYears < 71)) {
					fiber = 30;
				} else if ((ageInYears > 69)) {
					fiber = 30;
				}
			} else {
				switch (this.lactationStatus)
				{
					case -1:
					case 0:
						if ((ageInYears > 8) && (ageInYears < 14)) {
							fiber = 26;
						} else if ((ageInYears > 13) && (ageInYears < 19)) {
							fiber = 26;
						} else if ((ageInYears > 18) && (ageInYears < 31)) {
							fiber = 25;
						} else if ((ageInYears > 30) && (ageInYears < 51)) {
							fiber = 25;
						} else if ((ageInYears > 50) && (ageInYears < 71)) {
							fiber = 21;
						} else if ((ageInYears > 69)) {
							fiber = 21;
						}
						break;
					case 1:
					case 2:
					case 3:
					case 4:
						fiber = 28;
						break;
					case 5:
					case 6:
						fiber = 29;
						break;
					default:
						break;
				}
			}
		}


		// Every age band ends up with the same 45–65% share of EER.
		double carbohydrate_minimum = (0.45 * EER);
		double carbohydrate_maximum = (0.65 * EER);


		if (ageInYears < 4) {
			carbohydrate_minimum = (0.45 * EER); //AMDR is 45% to 65% of calories from carbohydrate
			carbohydrate_maximum = (0.65 * EER); 
		} else if ((ageInYears > 3) && (ageInYears < 19)) {
			carbohydrate_minimum = (0.45 * EER);
			carbohydrate_maximum = (0.65 * EER);
		} else {
			carbohydrate_minimum = (0.45 * EER);
			carbohydrate_maximum = (0.65 * EER);
		}
		// Example: an EER of 2450 gives 1102.5 / 4 = 275.6, rounded to 276, and 1592.5 / 4 =
		// 398.1, rounded to 398 grams.
		carbohydrate_minimum = Math.round(carbohydrate_minimum / 4); // Calculate in grams, 4 Calories in 1 gram of Carbohydrate 
		carbohydrate_maximum = Math.round(carbohydrate_maximum / 4);


		// Grams of protein per kilogram of body weight by band. Months are checked first. Female
		// statuses 5–6 and 3–4 then take 1.3 and 1.1 before any age band, while statuses 1–2 fall
		// through to the age rates. Example: a 70 kg adult gets 0.8 × 70 = 56 g.
		double protein = 0;

		if (ageInYears == -1) {
			if (this.age < 7) {	
				protein = (1.55 * weightInKilograms);  
			} else if ((this.age > 6) && (this.age < 13)) {
				protein = (1.2 * weightInKilograms);
			}
		} else if (!isMale && ((this.lactationStatus == 5) || (this.lactationStatus == 6))) {
			protein = (1.3 * weightInKilograms);
		} else if (!isMale && ((this.lactationStatus == 3) || (this.lactationStatus == 4))) {
			protein = (1.1 * weightInKilograms);
		} else if (ageInYears < 4) {
			protein = (1.05 * weightInKilograms);
		} else if ((ageInYears > 3) && (ageInYears < 9)) {
			protein = (0.95 * weightInKilograms);
		} else if ((ageInYears > 8) && (ageInYears < 14)) {
			protein = (0.95 * weightInKilograms);
		} else if ((ageInYears > 13) && (ageInYears < 19)) {
			protein = (0.85 * weightInKilograms);
		} else if ((ageInYears > 18) && (ageInYears < 31)) {
			protein = (0.8 * weightInKilograms);
		} else if ((ageInYears > 30) && (ageInYears < 51)) {
			protein = (0.8 * weightInKilograms);
		} else if ((ageInYears > 50) && (ageInYears < 71)) {
			protein = (0.8 * weightInKilograms);
		} else if ((ageInYears > 70)) {
			protein = (0.8 * weightInKilograms);
		}

		protein = Math.round(protein);


		// Total water in litres by band, sex and status, following the same branch layout as the
		// fatty-acid table.
		double water = 0;

		if (ageInYears == -1) {
			if (this.age < 7) {	
				water = (0.7);
			} else if ((this.age > 6) && (this.age < 13)) {
				water = (0.8);
			}
		} else if (ageInYears < 4) {	
			water = (1.3);		
		} else if ((ageInYears > 3) && (ageInYears < 9)) {	
			water = (1.7);		
		} else if (ageInYears > 8) {
			if (isMale) {
				if ((ageInYears > 8) && (ageInYears < 14)) {
					water = (2.4);
				} else if ((ageInYears > 13) && (ageInYears < 19)) {
					water = (3.3);
				} else if ((ageInYears > 18) && (ageInYears < 31)) {
					water = (3.7);
				} else if ((ageInYears > 30) && (ageInYears < 51)) {
					water = (3.7);
				} else if ((ageInYears > 50) && (ageInYears < 71)) {
					water = (3.7);
				} else if ((ageInYears > 69)) {
					water = (3.7);
				}
			} else {
				switch (this.lactationStatus)
				{
					case -1:
					case 0:
						if ((ageInYears > 8) && (ageInYears < 14)) {
							water = (2.1);
						} else if ((ageInYears > 13) && (ageInYears < 19)) {
							water = (2.3);
						} else if ((ageInYears > 18) && (ageInYears < 31)) {
							water = (2.7);
						} else if ((ageInYears > 30) && (ageInYears < 51)) {
							water = (2.7);
						} else if ((ageInYears > 50) && (ageInYears < 71)) {
							water = (2.7);
						} else if ((ageInYears > 69)) {
							water = (2.7);
						}
						break;
					case 1:
					case 2:
					case 3:
					case 4:
						water = (3.0);
						break;
					case 5:
					case 6:
						water = (3.8);
						break;
					default:
						break;
				}
			}
		}

		// 4.22 cups per litre. Example: 3.7 L gives 15.6, rounded to 16 cups.
		double waterCups = Math.round(water * 4.22);


		// Level names the life-stage band; prefix marks lactation ("lac" for 5–6) or pregnancy
		// ("preg" for 1–4) in females. Together they form the column key read from the JSON
		// assets.
		String Level = "";
		String prefix = "";

		if (ageInYears == -1) {
			if (this.age <= 6) {
				Level = "06mos";
			} else if ((this.age >= 7) && (this.age <= 12)) {
				Level = "712mos";
			}
		} else if ((ageInYears >= 1) && (ageInYears <= 3)) {
			Level = "13yrs";				
		} else if ((ageInYears >= 4) && (ageInYears <= 8)) {						
			Level = "48yrs";
		} else if ((ageInYears >= 9) && (ageInYears <= 13)) {						
			Level = "913yrs";
		} else if ((ageInYears >= 14) && (ageInYears <= 18)) {						
			Level = "1418yrs";
		} else if ((ageInYears >= 19) && (ageInYears <= 30)) {						
			Level = "1930yrs";
		} else if ((ageInYears >= 31) && (ageInYears <= 50)) {						
			Level = "3150yrs";
		} else if ((ageInYears >= 51) && (ageInYears <= 70)) {						
			Level = "5170yrs";
		} else if ((ageInYears > 70)) {						
			Level = "70yrs";
		}


		if (!isMale) {
			if ((this.lactationStatus == 5) || (this.lactationStatus == 6))
				prefix = "lac";
			else if (this.lactationStatus > 0)
				prefix = "preg";
		}

		String gender = (isMale ? "m" : "f");

		// Under 9 years the key is the band alone. From 9 on it is prefix + sex + band. Example: a
		// pregnant 25-year-old gives "pregf1930yrs", and a 6-year-old gives "48yrs".
		String targetedLevel = "";

		if (ageInYears == -1) {
			targetedLevel = Level;
		} else if (ageInYears < 9) {
			targetedLevel = Level;
		} else {
			targetedLevel = prefix + gender + Level;
		}
		
		// The four assets are read from disk on every call. A read or parse failure yields null
		// here.
		JSONObject ULVitamins = this.getJsonObjectForAssetName("ULVitamins", context);
		JSONObject ULElements = this.getJsonObjectForAssetName("ULElements", context);
		
		JSONObject RDAVitamins = this.getJsonObjectForAssetName("RDAVitamins", context);
		JSONObject RDAElements = this.getJsonObjectForAssetName("RDAElements", context);
		
		// Any sex value other than MALE is shown as "Female".
		this.setFact("display-sex", (this.sex == Calculation.MALE ? "Male" : "Female"));

		if (ageInYears == -1)
			this.setFact("display-age", age + " Months"); 
		else 
			this.setFact("display-age", ageInYears + " Years");

		if (ageInYears > 2) {
			if (this.heightIsInInches) {
				// Splits total inches. Example: 70 in gives 70 % 12 = 10 and (70 − 10) / 12 = 5,
				// shown as "5 ft.10 in.".
				int inches = height % 12;
				int feet = (height - inches) / 12;	

				this.setFact("display-height", feet + " ft." + inches + " in.");					
			} else {
				this.setFact("display-height", height + " cm.");
			}
		} else {
			this.setFact("display-height", "Height is not required for energy calculations in children under 3 years.");
		}

		if (this.weightIsInPounds)
			this.setFact("display-weight", weight + " lbs.");		
		else 
			this.setFact("display-weight", weight + " kgs.");
	

		if (!isMale) {
			String status = getLactationStatus();
			this.setFact("display-lactation-status", status);			
		} else {
			// Passing null removes the key, so males carry no lactation fact at all.
			this.setFact("display-lactation-status", null);
		}
		if (ageInYears > 2) {
			this.setFact("display-activity",  getActivityLevel());
		} else {
			this.setFact("display-activity", "Activity Level is not required for energy calculations in children under 3 years.");
		}


		DecimalFormat formatOneDecimal = new DecimalFormat("###,###.0");
		DecimalFormat formatTwoDecimals = new DecimalFormat("###,###.00");
		DecimalFormat formatNoDecimals = new DecimalFormat("###,###");


		// The raw double is kept for other code, and the one-decimal string is shown; for example
		// 22.093 becomes "22.1".
		this.setFact("raw-bmi", bmi);
		this.setFact("display-bmi", formatOneDecimal.format(bmi));
		// The pregnancy disclaimer is checked first, so for statuses 1–4 the numeric BMI stays in
		// place even under 3 years.
		if ((this.sex == FEMALE) && (this.lactationStatus > 0) && (this.lactationStatus < 5))
		{
			this.setFact("display-bmi-disclaimer", "Not an accurate measure during pregnancy.");
		}
		else if (ageInYears < 3)
		{
			this.setFact("display-bmi", "NA");
			this.setFact("display-bmi-disclaimer", "BMI is not applicable for children under 3 years.");
		}
		else
		{
			this.setFact("display-bmi-disclaimer", null);
		}
		// No decimals with grouping; for example 2450 becomes "2,450".
		this.setFact("display-eer", formatNoDecimals.format(roundedEER));
		this.setFact("display-carbohydrate", formatNoDecimals.format(carbohydrate_minimum) + " - " + formatNoDecimals.format(carbohydrate_maximum) + " grams");


		this.setFact("display-notes-carbohydrate", "The Acceptable Macronutrient Distribution Range (AMDR) for carbohydrate is defined as a range of intake - with a lower and upper boundary - that is associated with reduced risk of chronic disease while providing adequate intake of essential nutrients.\n\nThe AMDR for carbohydrate is expressed as a percentage of total energy intake because its requirement is not independent of other energy fuel sources or of the total energy requirement of the individual. Thus, the AMDR is not considered a Dietary Reference Intake (DRI).\n\nThe AMDR (as a percent of energy) for carbohydrate is 45-65% of total energy intake for children ages 1-18 and adults.\n\nA DRI for added sugars was not set. A maximal intake level of 25% or less of total calories from added sugars is suggested.");
		this.setFact("display-notes-fat","The Acceptable Macronutrient Distribution Range (AMDR) for fat is defined as a range of intake - with a lower and upper boundary - that is associated with reduced risk of chronic disease while providing adequate intake of essential nutrients.\n\nThe AMDR for fat is expressed as a percentage of total energy intake because its requirement is not independent of other energy fuel sources or of the total energy requirement of the individual. Thus, the AMDR is not considered a Dietary Reference Intake (DRI).\n\nThe AMDR (as a percent of energy) for fat is 30-40% of total energy intake for children ages 1-3, 25-35% of total energy intake for children ages 4-18, and 20-35% of total energy intake for adults.");
		this.setFact("display-notes-alinolenicacid","Dietary Reference Intake (DRI) values for α-linolenic and linolenic acid are represented by an Adequate Intake (AI), which represents the lower boundary of the Acceptable Macronutrient Distribution Range (AMDR). The AIs for both α-linolenic and linolenic acid are based on the median intakes of these fatty acids in the United States.\n\nFor more information on the AMDRs for these nutrients, see Chapter 8, \"Dietary Fats: Total Fat and Fatty Acids\" in Dietary Reference Intakes for Energy, Carbohydrate, Fiber, Fat, Fatty Acids, Cholesterol, Protein, and Amino Acids (Macronutrients)");
		this.setFact("display-notes-link-alinolenicacid","http://www.nal.usda.gov/fnic/DRI/DRI_Energy/422-541.pdf");
		this.setFact("display-notes-linolenicacid","Dietary Reference Intake (DRI) values for α-linolenic and linolenic acid are represented by an Adequate Intake (AI), which represents the lower boundary of the Acceptable Macronutrient Distribution Range (AMDR). The AIs for both α-linolenic and linolenic acid are based on the median intakes of these fatty acids in the United States.\n\nFor more information on the AMDRs for these nutrients, see Chapter 8, \"Dietary Fats: Total Fat and Fatty Acids\" in Dietary Reference Intakes for Energy, Carbohydrate, Fiber, Fat, Fatty Acids, Cholesterol, Protein, and Amino Acids (Macronutrients)");
		this.setFact("display-notes-link-linolenicacid","http://www.nal.usda.gov/fnic/DRI/DRI_Energy/422-541.pdf");

		// Any real value is at least 19, so only the -1 sentinel reaches the "ND" branch.
		if (fiber > -1)
		{
			this.setFact("display-fiber", formatNoDecimals.format(fiber) + " grams");
		}
		else
		{
			this.setFact("display-fiber", "ND");
		}
		this.setFact("display-addedsugars", "Maximum is " + formatNoDecimals.format(totalSugar) + " grams");
		this.setFact("display-protein", formatNoDecimals.format(protein) + " grams");
		this.setFact("display-fat", formatNoDecimals.format(fatMinimum) + " - " + formatNoDecimals.format(fatMaximum) + " grams");



		this.setFact("display-saturatedFattyAcids", "No AI, RDA or UL set.");
		this.setFact("display-notes-saturatedFattyAcids", "Saturated fatty acids are synthesized by the body to provide an adequate level needed for healthy functioning, and have no known role in preventing chronic diseases.\n\nAn Upper Limit (UL) is not set because any incremental increase in intake increases coronary heart disease (CHD) risk.");
		this.setFact("display-transfats", "As low as possible while consuming a nutritionally adequate diet.");


		this.setFact("display-alinolenicacid", formatOneDecimal.format(ALA) + " grams");
		this.setFact("display-linolenicacid", formatNoDecimals.format(linoleicAcid) + " grams");
		this.setFact("display-dietaryCholesterol", "No AI, RDA or UL set.");
		this.setFact("display-notes-dietaryCholesterol", "All tissues are capable of synthesizing sufficient amounts of cholesterol for their metabolic and structural needs and there is no evidence for a biological requirement for dietary cholesterol.\n\nA Upper Limit (UL) is not set because any incremental increase in intake increases coronary heart disease (CHD) risk.");

		this.setFact("display-water", formatOneDecimal.format(water) + " Liters (about " + formatNoDecimals.format(waterCups) + " cups)");
		this.setFact("display-notes-water", "Total water includes all water contained in food, beverages, and drinking water.");

		// For each nutrient, reads its UL and RDA entries and their values under targetedLevel. A
		// missing key throws JSONException, which ends both loops at that point. Facts already
		// written stay, and the method still marks the calculation complete and saves it.
		try
		{
			Log.e("Calc", "Doing Vitamins and Elements");
			String[] nutrients = new String[] {"Vitamin A", "Vitamin C", "Vitamin D", "Vitamin E", "Vitamin B6", "Vitamin E", "Vitamin K", "Thiamin", 
			    "Vitamin B12", "Riboflavin", "Folate", "Niacin", "Choline", "Pantothenic Acid", "Biotin", "Carotenoids"};
			for (String currentNutrient : nutrients)
			{
				Log.e("Calc", "Processing " + currentNutrient);
				JSONObject ULVitamin = ULVitamins.getJSONObject(currentNutrient);
				JSONObject RDAVitamin = RDAVitamins.getJSONObject(currentNutrient);
				double RDA = (RDAVitamin.getDouble(targetedLevel));
				double UL = (ULVitamin.getDouble(targetedLevel));

				// A missing key throws. The literal string "NULL" is treated like an absent note,
				// and the fact is removed.
				String notes = ULVitamin.getString("notes");
				String nutlabelrefval = RDAVitamin.getString("nutlabelrefval");
				String nutlabelrefvalunit = RDAVitamin.getString("nutlabelrefvalunit");
				String units = RDAVitamin.getString("units");
				String fsheet = RDAVitamin.getString("fsheet");

				// Display tiers: 0 shows "NA"; 1000 or more shows a grouped whole number, e.g.
				// "1,300 mg"; below 10 shows one decimal, e.g. "2.4"; anything else shows a whole
				// number. The unit from the RDA entry is applied to the UL as well.
				if (RDA == 0)
				{
					this.setFact("display-RDA-" + currentNutrient, "NA");
				} 
				else if (RDA >= 1000)
				{
					this.setFact("display-RDA-" + currentNutrient, formatNoDecimals.format(RDA) + " " + units);	
				} 
				else if (RDA < 10)
				{
					this.setFact("display-RDA-" + currentNutrient, formatOneDecimal.format(RDA) + " " + units);	
				}	else 
				{	                        
					this.setFact("display-RDA-" + currentNutrient, formatNoDecimals.format(RDA) + " " + units);	
				}

				// A UL of 0 shows "ND" instead of the "NA" used for RDA; otherwise it uses the
				// same tiers as the RDA.
				if (UL == 0)
				{
					this.setFact("display-UL-" + currentNutrient, "ND");
				} 
				else if (UL >= 1000)
				{
					this.setFact("display-UL-" + currentNutrient, formatNoDecimals.format(UL) + " " + units);	
				} 
				else if (UL < 10)
				{
					this.setFact("display-UL-" + currentNutrient, formatOneDecimal.format(UL) + " " + units);	
				}	else 
				{	                        
					this.setFact("display-UL-" + currentNutrient, formatNoDecimals.format(UL) + " " + units);	
				}



				if ((notes == null) || ("NULL".equals(notes)))
				{
					this.setFact("display-notes-" + currentNutrient, null);					
				} 
				else 
				{                     
					this.setFact("display-notes-" + currentNutrient, notes);	
				}
			}
			Log.e("Calc", "Doing Elements");

			String[] elements = new String[] {"Arsenic", "Boron", "Calcium", "Chromium", "Copper", "Chloride", "Fluoride", "Iodine", "Iron", 
			    "Magnesium", "Manganese", "Molybdenum", "Nickel", "Phosphorus", "Potassium", "Selenium", "Silicon", "Sulfate", "Sodium", "Vanadium", "Zinc"};
			// Elements follow the vitamin loop's steps, reading from the element assets under the
			// same targetedLevel key.
			for (String currentElement : elements)
			{
				JSONObject ULElement = ULElements.getJSONObject(currentElement);

				JSONObject RDAElement = RDAElements.getJSONObject(currentElement);
				double RDA = (RDAElement.getDouble(targetedLevel) );
				double UL = (ULElement.getDouble(targetedLevel) );

				String notes = ULElement.getString("notes");
				String nutlabelrefval = RDAElement.getString("nutlabelrefval");
				String nutlabelrefvalunit = RDAElement.getString("nutlabelrefvalunit");
				String units = RDAElement.getString("units");
				String fsheet = RDAElement.getString("fsheet");
				String essential = RDAElement.getString("essential");

				if (RDA == 0)
				{
					this.setFact("display-RDA-" + currentElement, "NA");
				} 
				else if (RDA >= 1000)
				{
					this.setFact("display-RDA-" + currentElement, formatNoDecimals.format(RDA) +" "+ units);	
				} 
				else if (RDA < 10)
				{
					this.setFact("display-RDA-" + currentElement, formatOneDecimal.format(RDA) +" "+ units);	
				}	else 
				{	                        
					this.setFact("display-RDA-" + currentElement, formatNoDecimals.format(RDA) +" "+ units);	
				}

				if (UL == 0)
				{
					this.setFact("display-UL-" + currentElement, "ND");
				} 
				else if (UL >= 1000)
				{
					this.setFact("display-UL-" + currentElement, formatNoDecimals.format(UL) +" "+ units);	
				} 
				else if (UL < 10)
				{
					this.setFact("display-UL-" + currentElement, formatOneDecimal.format(UL) +" "+ units);	
				}	else 
				{	                        
					this.setFact("display-UL-" + currentElement, formatNoDecimals.format(UL) +" "+ units);	
				}

				if ((notes == null) || ("NULL".equals(notes)))
				{
					this.setFact("display-notes-" + currentElement, null);					
				} 
				else 
				{                     
					this.setFact("display-notes-" + currentElement, notes);	
				}
			}
			Log.e("Calc", "Done Doing Vitamins and Elements?");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		// Set unconditionally, even if the JSON section above stopped early.
		this.setFact("isComplete", true);
		
		// Persists the new facts and sends the list-refresh broadcast.
		this.save(context);
	}

	/**
	 * Runs validation, records the outcome as isComplete and saves every time, so even an
	 * incomplete draft gets an id and a generated name. Returns the first error message, or null
	 * when the inputs are acceptable.
	 */
	public String canShowResults(Context context)
	{
		String errorString = this.getErrorMessage();
		if (null != errorString)
		{
			this.setFact("isComplete", false);
		}
		else
		{
			this.setFact("isComplete", true);
		}
		this.save(context);
		
		return errorString;
	}

	/**
	 * Assigns an id only when none exists, so repeated calls keep the key stable.
	 */
	public void generateID()
	{
		if (this.id == null)
		{
			this.id = UUID.randomUUID().toString();
			Log.e("Calc", "Generated UUID: " + this.id);
		}
	}

	/**
	 * 0 and any code outside 1–3 are reported as "Sedentary".
	 */
	public String getActivityLevel()
	{
		String levelString = "Sedentary";
		switch (this.activityLevel)
		{
			case 1:
				levelString = "Low Active";
				break;
			case 2:
				levelString = "Active";
				break;
			case 3:
				levelString = "Very Active";
				break;
		}
		return levelString;
	}

	/**
	 * Returns null both when no fact was ever set and when the key is absent or was removed with a
	 * null value.
	 */
	public Object getFact(String factName)
	{
		return (this.facts != null ? this.facts.get(factName) : null);
	}

	/**
	 * Opens the asset "<name>.json", reads it into a buffer sized by available(), decodes it as
	 * UTF-8 and parses it. Returns null after printing the stack trace on an IO or JSON error.
	 */
	public JSONObject getJsonObjectForAssetName(String assetName, Context context)
	{
		JSONObject json = null;
		try
		{
			InputStream is = context.getAssets().open(assetName + ".json");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();

			String json_string = new String(buffer, "UTF-8");

			json = new JSONObject(json_string);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
		}

		return json;
	}

	/**
	 * 0, -1 and any unlisted code all read "Not pregnant or lactating".
	 */
	public String getLactationStatus()
	{
		String statusString = "Not pregnant or lactating";
		switch (this.lactationStatus)
		{
			case 1:
				statusString = "Pregnant: 1st Trimester";
				break;
			case 2:
				statusString = "Pregnant: 2nd Trimester (< 20 wks)";
				break;
			case 3:
				statusString = "Pregnant: 2nd Trimester (>= 20 wks)";
				break;
			case 4:
				statusString = "Pregnant: 3rd Trimester";
				break;
			case 5:
				statusString = "Lactating: 0-6 months";
				break;
			case 6:
				statusString = "Lactating: Over 7 months";
				break;
		}
		return statusString;
	}

	/**
	 * Falls back from the user's name to the generated name to the id, creating the id if needed,
	 * so the result is never null.
	 */
	public String getName()
	{
		String returnString = null;
		
		if (this.name != null)
			returnString = this.name;
		else if (generatedName != null)
			returnString = this.generatedName;
		else
		{
			this.generateID();
			returnString = this.id;
		}
		return returnString;
	}
	
	/**
	 * Steps run in this order: timestamp, default name, refresh broadcast, then the write through
	 * the static save.
	 */
	public void save(Context context)
	{
		this.lastModified.setTime(System.currentTimeMillis());
		// If I don't have a name or a generated name...
		if ((this.name == null) && (this.generatedName == null))
		{
			// ...generate a default name
			Integer counter = (Integer) Calculation.getPreference(null, "lastCalculationCount", context);
			// Null when the preference was never set, so the first unnamed calculation becomes
			// "Calculation 1" and the stored counter becomes 2.
			if (null == counter) counter = 1;
			this.generatedName = "Calculation " + counter;
			Calculation.setPreference(null, "lastCalculationCount", counter + 1, context);
		}
		Intent intent = new Intent("refresh-calculation-list");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		Calculation.save(null, this, context);
	}

	/**
	 * Creates the map on first use. A null value deletes the key, so getFact returns null for it
	 * and toString leaves it out.
	 */
	public void setFact(String factName, Object factValue)
	{
		if (this.facts == null)
		{
			this.facts = new HashMap<String,Object>();
		}
		if (factValue == null)
		{
			this.facts.remove(factName);			
		}
		else
		{
			this.facts.put(factName, factValue);
		}
	}
	
	/**
	 * Multi-line dump of the inputs and every fact, used in the log line written by the static
	 * save.
	 */
	@Override
	public String toString()
	{
	    String returnString = "Calculation <" + this.id + ">: ";
	    returnString += "\n\tName: " + this.name;
	    returnString += "\n\tLast Modified: " + this.lastModified;
	    returnString += "\n\tSex: " + this.sex;
	    returnString += "\n\tAge: " + this.age;
	    returnString += "\n\tAge Is In Years: " + (this.ageIsInYears ? "YES" : "NO");
	    returnString += "\n\tHeight: " + this.height;
	    returnString += "\n\tHeight Is In Inches: " + (this.heightIsInInches ? "YES" : "NO");
	    returnString += "\n\tWeight: " + this.weight;
	    returnString += "\n\tWeight Is In Pounds: " + (this.weightIsInPounds ? "YES" : "NO");
	    returnString += "\n\tActivity Level: " + this.activityLevel;
	    returnString += "\n\tLactation Status: " + this.lactationStatus;
	    
	    if (null != this.facts)
	    {
	        returnString += "\n\tFacts:";
	        for (String keyString : this.facts.keySet())
	        {
	            returnString += "\n\t\t" + keyString + ": " + this.facts.get(keyString);
	        }
	    }
	    
	    return returnString;
	}
}
