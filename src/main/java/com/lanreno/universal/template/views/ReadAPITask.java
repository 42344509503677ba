/*
 * Background fetch that fills a footer button's subheading from its api_url and caches the result
 * in a per-package SharedPreferences file, under keys that start with the button's prefix.
 * doInBackground requests the URL only when more than 10 minutes have passed since the last
 * success. For the "twitter" type it stores the first array entry's text and a status link.
 * onPostExecute then copies whatever is cached, fresh or older, into the config and the subheading
 * view.
 */
package com.lanreno.universal.template.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ReadAPITask extends AsyncTask<Void, Void, Void>
{
	final FooterBarButton button;
	
	ReadAPITask(FooterBarButton button)
	{
		this.button = button;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SharedPreferences prefs = button.getContext().getSharedPreferences(button.getContext().getPackageName() + "-footer", Context.MODE_PRIVATE);
		
		// Defaults to 0 when nothing is stored, so the first run always fetches.
		long lastLoad = prefs.getLong(button.prefix + "-loaded", 0);
		
		// Seconds since the epoch; e.g. a load at 1000 and a current time of 1500 give 500, which
		// is not over 600, so no request is made.
		long now = System.currentTimeMillis() / 1000;
		
		try {
			// reload once more than 10 minutes have passed
			if ((now - lastLoad) > (10 * 60))
			{
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(button.config.api_url);

				HttpResponse response = httpClient.execute(httpGet);
				int statusCode = response.getStatusLine().getStatusCode();
				Header header = response.getFirstHeader("Content-Type");
				
				// Any other status or content type skips parsing and leaves the loaded time
				// unchanged, so the next run tries again; an IOException has the same effect.
				if (statusCode == HttpStatus.SC_OK && header != null && header.getValue().contains("json"))
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
		
					JsonReader reader = new JsonReader(new InputStreamReader(content, "UTF-8"));
					reader.setLenient(true);
		
					SharedPreferences.Editor editor = prefs.edit();
		
					// Expects a JSON array of objects; only the first object's top-level strings,
					// booleans and numbers are kept, with numbers read as long and nested values
					// skipped.
					if ("twitter".equals(button.config.type))
					{
						reader.beginArray();
			
						// only the first entry is used
						if (reader.hasNext())
						{
							reader.beginObject();
				
							Map<String, Object> json = new HashMap<String, Object>();
				
							while (reader.hasNext())
							{
								String name = reader.nextName();
					
								JsonToken token = reader.peek();
					
								if (token == JsonToken.NULL)
									reader.nextNull();
								else if (token == JsonToken.BOOLEAN)
									json.put(name, reader.nextBoolean());
								else if (token == JsonToken.NUMBER)
									json.put(name, reader.nextLong());
								else if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY)
									reader.skipValue();
								else
									json.put(name, reader.nextString());
							}
				
							editor.putString(button.prefix + "-text", (String)json.get("text"));
							// The status link is config.url followed by "/status/" and the entry's
							// id_str; a missing id_str yields the text "null" at the end.
							editor.putString(button.prefix + "-expanded_url", button.config.url + "/status/" + json.get("id_str"));
				
							reader.endObject();
						}
			
						while (reader.hasNext())
							reader.skipValue();
			
						reader.endArray();
						reader.close();
					}
					else
					{
						Log.e(this.getClass().getSimpleName(), "This is something other than twitter, dunno what to do!");
					}
					
					// Stamped even for non-twitter types, so those also wait 10 minutes before the
					// next request.
					editor.putLong(button.prefix + "-loaded", System.currentTimeMillis() / 1000);
					editor.commit();
				}
				
				// Closes the connection, whether or not its body was read.
				httpClient.getConnectionManager().shutdown();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread after the fetch and reads the cache whether or not this run
		// fetched; when nothing was ever cached, subheading and expanded_url become null.
		if (button.subheading != null)
		{
			SharedPreferences prefs = button.getContext().getSharedPreferences(button.getContext().getPackageName() + "-footer", Context.MODE_PRIVATE);
			button.config.subheading = prefs.getString(button.prefix + "-text", null);
			button.config.expanded_url = prefs.getString(button.prefix + "-expanded_url", null);
			button.subheading.setText(button.config.subheading); 
		}
	}
}
