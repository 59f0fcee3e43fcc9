package com.brivevik.alberteinstein;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * This screen has no layout. It only opens a store page, the maker's other apps here, and then
 * closes.
 */
public class More_apps extends Activity {

String storePage() {
  return "https://play.google.com/store/search?q=pub:brivevik";
}

@Override
protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  try
     {
    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage())));
    }

 catch (Exception e) {
    Toast.makeText(getApplicationContext(),
                   " Please try again later!" ,
                    Toast.LENGTH_LONG).show();
    e.printStackTrace();
    }
	finish();} //on create end

}
