/*
 * Turns an incoming push broadcast into a status-bar notification. It first writes a value into
 * the broadcast's result extras, then takes the "alert" extra as the notification title and
 * ticker. If an "item_id" extra holds a JSON array of ids, the notification opens the first id in
 * ItemDetailActivity on top of a back stack built from its parent activities. Otherwise it opens
 * ParentActivity. Each notify call uses mId and then increments it, so notifications from the same
 * receiver instance get different ids.
 */
package com.lanreno.universal.template.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.lanreno.universal.template.R;
import com.lanreno.universal.template.activities.ItemDetailActivity;
import com.lanreno.universal.template.activities.ParentActivity;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;
import com.pushio.manager.b_2;

import java.io.IOException;
import java.util.Collection;

public class PushBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Serves as the notification id and as the request code of the item pending intent; it is
	 * incremented after each notify.
	 */
	public int mId = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(this.getClass().getName(), "Got a notification! "+intent.getAction());
		// getResultExtras(true) creates an empty Bundle when none exists, so the put below never
		// meets null; setResultExtras hands the changed bundle back as this broadcast's result.
		Bundle extras = this.getResultExtras(true);
        extras.putInt(b_2.h, b_2.k);
        setResultExtras(extras);

		Bundle notif_extras = intent.getExtras();
		
		// Stays null when the intent has no extras, which gives a notification with no title or
		// ticker text.
		String alert = null;

		if (notif_extras != null) {
            alert = notif_extras.getString("alert");
            Log.e(this.getClass().getName(), "Got Push! "+alert);
            for(String key : notif_extras.keySet()) {
            	Log.e(this.getClass().getName(), "have extra key: "+key);
            }

		} else {
			Log.e(this.getClass().getName(), "no extras :/");
		}


        NotificationCompat.Builder nb = new NotificationCompat.Builder(context);
        nb.setSmallIcon(R.drawable.ic_launcher);
        nb.setContentTitle(alert);
        nb.setDefaults(Notification.DEFAULT_SOUND);
        nb.setTicker(alert);
        Intent result = null;

		// The "item_id" extra is a JSON string such as ["a1","b2"], parsed into a collection; only
		// "a1", the first element, is used.
		if (notif_extras != null && notif_extras.containsKey("item_id")) {
			ObjectMapper mapper = new ObjectMapper();
			mapper.addHandler(new DeserializationProblemHandler() {
				@Override
				public boolean handleUnknownProperty(
						DeserializationContext context, JsonParser parser,
                        JsonDeserializer<?> deserializer, Object beanOrClass,
						String propertyName) {
					// Ignore properties that aren't defined in the model.
					return true;
				}
			});
        	// Stays null on any parse or mapping failure, which falls through to the app-level
        	// notification below.
        	Collection<String> ids = null;
			try {
				ids = mapper.readValue(notif_extras.getString("item_id"), new TypeReference<Collection<String>>() {});
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        	if (ids != null && ids.size() > 0) {
        		String id = (String) ids.toArray()[0];
        		nb.setContentText("Tap to view!");
        		result = new Intent(context, ItemDetailActivity.class);
        		result.putExtra("itemId", id);
            		TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
            		stackBuilder.addParentStack(ItemDetailActivity.class);
            		stackBuilder.addNextIntent(result);
            		// FLAG_UPDATE_CURRENT replaces the extras of a matching existing pending
            		// intent, so the itemId comes from this push rather than an older one with the
            		// same request code.
            		PendingIntent resultPendingIntent =
            				stackBuilder.getPendingIntent(
            						mId,
            						PendingIntent.FLAG_UPDATE_CURRENT
            						);
            		nb.setContentIntent(resultPendingIntent);
        	}
        }
        // Reached when there is no item_id, when it fails to parse, or when it is an empty array.
        if (result == null) {
        	// Just present app
            result = new Intent(context, ParentActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
            stackBuilder.addParentStack(ParentActivity.class);
            stackBuilder.addNextIntent(result);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_UPDATE_CURRENT
                            );
            nb.setContentIntent(resultPendingIntent);
        }

        NotificationManager mNotifyMgr = (NotificationManager) 
                context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Post-increment: this notification uses the current mId and the next one gets mId + 1.
		mNotifyMgr.notify(mId++, nb.getNotification());

	}
}
