/*
 * Shows a scrollable list of quotes read from the DAO and lets the user open a single quote or
 * jump to a page of quotes. The "quotesType" intent extra picks the cursor: 1 is all quotes from
 * an offset, 2 is favorites, 3 is one author's quotes. Each cursor row is copied into a string map
 * for LazyQuotesAdapter. Picking a page relaunches this activity with its own intent plus offset
 * extras. The DAO is opened in onCreate and again in each onResume, and closed in onPause.
 */
package com.brivevik.alberteinstein;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class QuotesActivity extends Activity {

	 /**
	  * These constants are both the cursor column names read below and the keys of each row map
	  * handed to the adapter.
	  */
	 static final String KEY_ID = "_quid";
	 static final String KEY_TEXT = "qu_text";
	 static final String KEY_AUTHOR = "au_name";
	 static final String KEY_PICTURE = "au_picture";
	 static final String KEY_PICTURE_SDCARD = "au_picture_sdcard";
	 static final String KEY_WEB_ID = "au_web_id";
	 static final String KEY_FAVORITE = "qu_favorite";
	 /**
	  * One map per cursor row, in cursor order, so a list position indexes straight into it.
	  */
	 ArrayList<HashMap<String, String>> quotesList;

	 DAO db;
	 Cursor c;
	 Cursor c2;
	 Integer quType;
	 ListView list;
	 LazyQuotesAdapter adapter;
	 AlertDialog PageDialog;
	 ImageButton page;
	 HashMap<String, String> map;
	 ArrayList<HashMap<String, String>> pages;
	 int itemSelected;
	 
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);


	  db = new DAO(this);
	  db.open();

	  setContentView(R.layout.activity_quotes);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("1e555dc258ee45be")
                .build();
		mAdView.loadAd(adRequest);

	  // Defaults to 0 when the extra is absent, and 0 matches no case of the switch below.
	  quType =  getIntent().getIntExtra("quotesType", 0); 
		
	  page=(ImageButton)findViewById(R.id.pager);
	             
	   switch (quType)
	      {	 
	        // Paged mode reads quotes from the "startFrom" offset set by the page dialog, or from
	        // "0" on first launch.
	        case 1:   if (getIntent().getStringExtra("startFrom") == null)
	        			{c = db.getQuotes("0");}
		     		else 
			    		{c = db.getQuotes(getIntent().getStringExtra("startFrom"));}      	   			 
	      				break;
	        // Favorite and author lists are not paged, so the page button is hidden.
	        case 2:	  c = db.getFavoriteQuotes();       	   			       
	      	   		  page.setVisibility(View.GONE);
	      	   		  break;
	        case 3:	  c = db.getAuthorQuotes(getIntent().getStringExtra("AuthorId"));       	   			       
 		   			  page.setVisibility(View.GONE);
 		   			  break;
	      
	      }	
	   
	 
	  if (!(c.getCount() == 0))
	  {   
		  if (getIntent().getStringExtra("startLabel") != null){  
		  page=(ImageButton)findViewById(R.id.pager);
	  	 }	             
	  quotesList = new ArrayList<HashMap<String, String>>();
	  list = (ListView) findViewById(R.id.list);

	  	// The do-while reads the current row before moving on, so the cursor must already be on
	  	// its first row here.
	  	do //looping through all quotes of the cursor
	  	{    
	     // creating new HashMap
	  	 	map = new HashMap<String, String>();
	  	 	 
	  	 	map.put(KEY_ID, c.getString(c.getColumnIndex(KEY_ID)));
	  	 	map.put(KEY_TEXT, c.getString(c.getColumnIndex(KEY_TEXT)));
	  	 	map.put(KEY_AUTHOR, c.getString(c.getColumnIndex(KEY_AUTHOR)));
	  	 	map.put(KEY_PICTURE, c.getString(c.getColumnIndex(KEY_PICTURE)));
	  	 	// The map holds only strings, so integer columns are converted, e.g. 1 becomes "1".
	  	 	map.put(KEY_PICTURE_SDCARD, String.valueOf(c.getInt(c.getColumnIndex(KEY_PICTURE_SDCARD))));	  	 
	  	 	map.put(KEY_WEB_ID, String.valueOf(c.getInt(c.getColumnIndex(KEY_WEB_ID))));
	  	 	  	 	
	  	 	 
	  	 // adding HashList to ArrayList
	  	 	quotesList.add(map);
	  	}
	    while (c.moveToNext());
	
	  	
	 // getting adapter by passing the quotes ArrayList
	      adapter=new LazyQuotesAdapter(this, quotesList);        
	      list.setAdapter(adapter);
	
	 // Click event for single list row
	      list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	      {
	          @Override
	          public void onItemClick(AdapterView<?> parent, View view,
	                  int position, long id) {
	              // getting values from selected ListItem
	              map = quotesList.get(position);
	             
	   			Intent quote = new Intent(QuotesActivity.this, QuoteDialogActivity.class);
			    quote.putExtra("QuoteId", map.get(KEY_ID));

			    // The type is passed on so the dialog activity knows which list the quote came
			    // from.
			    quote.putExtra("quotesType", quType);  //Send Quote type - default, author or favorite

			    startActivity(quote);                      
	          }
	      });     
	      //OnClick Listener for Pagination icon
		      page.setOnClickListener(new View.OnClickListener() {
		    	  @Override
		    	  public void onClick(View v) {
		    	AlertDialog.Builder builder;

		    	final CharSequence[] items = {"01 - 50","51 - 100","101 - 150","151 - 200","201 - 250","251 - 300","301 - 350",
		        				              "351 - 400","401 - 450","451 - 500","501 - 550"};

		    	  pages = new ArrayList<HashMap<String, String>>();
		   		  // creating new HashMap
		    	
		   		for (int i = 0 ;i<= 600; i+= 50)
		   		{
		   			HashMap<String, String> pageMap = new HashMap<String, String>();
		   		  	pageMap.put("start",String.valueOf(i));
		   			pages.add(pageMap); 
		   		}
		    	builder = new AlertDialog.Builder(QuotesActivity.this);
		    	builder.setTitle("Display Quotes");

			   	// Restore checked item when the activity was restarted from a page choice
			    if (getIntent().getIntExtra("itemSelected",0) != 0)
				    	    	{itemSelected = getIntent().getIntExtra("itemSelected",0);}
			    else 
			    	{itemSelected = 0;}


		    	builder.setSingleChoiceItems(items, itemSelected, new DialogInterface.OnClickListener() {
		    	    public void onClick(DialogInterface dialog, int item) {
		    	        // Restart this activity starting from the chosen page
		        		Intent intent = getIntent();
		        		intent.putExtra("startFrom", pages.get(item).get("start"));    	        // First quote offset
		        		intent.putExtra("startLabel", items[item]);  	    	// Page label
		        		intent.putExtra("itemSelected", item);	// Selected Item Radio Button number
		        		// The activity finishes and restarts itself without a transition, so the
		        		// new page replaces the old one.
		        		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		        		finish();
		      	        startActivity(intent);
		    	    }
		    	});
		    	// Dismiss only closes the dialog; the current page stays.
		    	builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int id) {
		        
		        	}
		        });
		    	PageDialog = builder.create();
		    	PageDialog.show();	
		     }
		    	  
			});    	

	  }
	  // Closed once its rows are copied into quotesList, whether or not it had any.
	  c.close();
	  c2 = db.getSettings();
	  // A settings value of "1" under "screen_on" keeps the screen awake while this list is
	  // showing.
	  if (c2.getString(c2.getColumnIndex("screen_on")).equals("1"))
      {
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
	  c2.close();
	  
	}
	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	  super.onCreateOptionsMenu(menu);
	  MenuInflater inflater = getMenuInflater();
	  inflater.inflate(R.menu.cool_menu, menu);
	  return true;
	 }

	 
	 
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {

	  switch (item.getItemId()) {
	  case  R.id.m_more_apps:

		Intent i1 = new Intent(QuotesActivity.this, More_apps.class);
		startActivity(i1);
		  break;
	  case  R.id.m_rate_app:
		Intent i2 = new Intent(QuotesActivity.this, Rate_app.class);
		startActivity(i2);
		  break;
	  case  R.id.m_share_app:
		Intent i3 = new Intent(QuotesActivity.this, Share_app.class);
		startActivity(i3);
		  break;
	      }
	
	  // False is returned even after one of the three items has started its activity.
	  return false;
	 } 
 	@Override
 	protected void onResume() {
  	// Reopens the database closed in onPause; on first launch this follows the open already done
  	// in onCreate.
  	db.open();
 		super.onResume();
 	}

 	@Override
 	protected void onPause() {
 		db.closeDatabase();
 		super.onPause();
 	}

 
}
