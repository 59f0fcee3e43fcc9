/*
 * Shares the app's store page as plain text through the system chooser, then finishes at once,
 * since it has no screen of its own; a long toast asks the user to try again if starting the
 * chooser throws.
 */
package com.brivevik.alberteinstein;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class Share_app extends Activity {

@Override
protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  
  try 
     {
	  String shareBody = "https://play.google.com/store/apps/details?id=com.brivevik.alberteinstein";
    
    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
    sharingIntent.setType("text/plain");
    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
    // The chooser title comes from the share_using string resource.
    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
		finish();
    } 

 catch (Exception e) {
    Toast.makeText(getApplicationContext(), 
                   " Please try again later!" ,
                    Toast.LENGTH_LONG).show();
    e.printStackTrace();
    }
	// Runs on both the success and the failure path, so the activity always closes.
	finish();} //on create end

}
