/*
 * Persists object graphs as Base64-encoded Kryo bytes in the app's SharedPreferences file named
 * after the package, one string per tag. load and save both take a Kryo from getKryo. Its
 * registrations give each class an id by registration order, so stored data reads back correctly
 * only while that list and order stay the same.
 */
package com.lanreno.universal.template.models.raw;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class KryoBase {

	protected static Kryo getKryo() {
		Kryo kryo = new Kryo();
		kryo.setAsmEnabled(true);
		
		kryo.register(ArrayList.class);
		kryo.register(Category.class);
		kryo.register(Item.class);
		kryo.register(Field.class);
		kryo.register(App.class);
		kryo.register(Block.class);
		kryo.register(CustomScreen.class);
		kryo.register(HashMap.class);
		
		return kryo;
	}
	
	@SuppressWarnings("rawtypes")
    protected static Object load(Kryo kryo, String tag, Class clazz, Context context) {
		
		Object obj = null;
		
		Log.e("KB", "Context? " + context);
		SharedPreferences savedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	    String savedObject = savedPreferences.getString(tag, null);
	    
	    // Returns null when nothing, or an empty string, is stored under the tag.
	    if(savedObject != null && savedObject.length() > 0) {
			Input input = new Input(Base64.decode(savedObject, Base64.DEFAULT));
	        obj = kryo.readObject(input, clazz);
	        input.close();
	    }
	    
		return obj;
	}
	

	protected static void save(Kryo kryo, String tag, Object obj, Context context) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		Output output = new Output(stream);
		kryo.writeObject(output, obj);
		output.close();

		// Base64 turns the binary Kryo output into text that SharedPreferences can hold as a
		// string.
		String encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
		
		SharedPreferences savedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String previousVal = savedPreferences.getString(tag, null);
		
	    SharedPreferences.Editor editor = savedPreferences.edit();
	    editor.putString(tag, encoded);
	    editor.commit();
	    
	    if(previousVal != null)
	    	Log.e("KryoBase", "Loaded " + tag + " as length: " + previousVal.length());
	    Log.e("KryoBase", "Wrote " + tag + " as length: " + encoded.length());
	    
	    // The comparison with the previous value only chooses a log message; the new value is
	    // written either way.
	    if(encoded.equals(previousVal)) {
			Log.e("KryoBase", "Identical to previous value");
		} else {
			Log.e("KryoBase", "Previous value was not the same :(");
		}
	}
}
