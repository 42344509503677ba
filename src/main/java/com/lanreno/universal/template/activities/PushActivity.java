/*
 * Logs the action, the alert text and every extra key of each intent it receives, both the
 * launching one in onCreate and later ones passed to onNewIntent. It reads the intent and does
 * nothing else with it.
 */
package com.lanreno.universal.template.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;

public class PushActivity extends Activity {



    private void handleIntent(Intent intent) {
    	Log.e(this.getClass().getName(), "got a push notification pressed in handleIntent! " + intent.getAction());
    	
    	String message = intent.getStringExtra("alert");
    	Log.e(this.getClass().getName(), "Got Push here! " + message);

    	Bundle extras = intent.getExtras();
    	
    	// getExtras returns null when the intent carries no extras, hence the separate branch.
    	if (extras != null) {
        	Set<String> keys = extras.keySet();
        	
        	for (String key : keys) {
        		Log.e(this.getClass().getName(), "have extra key: " + key);
        	}
    	} else {
        	Log.e(this.getClass().getName(), "no extras :/");    		
    	}

    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	Log.e("PushActivity", "Currently active?");
    	handleIntent(intent);
    }   
}
