/*
 * Lists other apps passed in the intent as parallel arrays of ids, version codes, names, image
 * URLs and store links. Every app not yet seen is marked in the database before the list is shown.
 * Tapping an entry opens its store link with ACTION_VIEW and closes this screen. The adapter shows
 * names and images, and its image cache is cleared whenever the activity finishes.
 */
package com.velsarel.wwe_cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.NewAppAdapter;
import com.velsarel.common.dbManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class NewApp extends Activity{

	Activity activity;
	ListView list;
	dbManager db;
	TextView list_title, msg;
	NewAppAdapter lazyAdaptor;

	int[] app_ids, vcodes;
	String[] app_names, image_urls, market_links;
	Bundle b;

	TelephonyManager tMgr;
	String imei_no;

	ArrayList<NameValuePair> nameValuePairs1 ;
	LinearLayout updatePanel;
	String res, URL_BLIST ;
	int SELF_APP_ID;

	Resources r;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newapp_dialog);
		
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		activity = this;		
		db = new dbManager(this);

		r = getResources();
		SELF_APP_ID = r.getInteger(R.integer.self_app_id);

		list_title = (TextView) findViewById(R.id.label_app);
		list = (ListView) findViewById(R.id.list_simple_one);		
		msg = (TextView) findViewById(R.id.label_updatemsg);

		tMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		imei_no = tMgr.getDeviceId();

		b = getIntent().getExtras();
		app_ids = b.getIntArray("ids");	
		vcodes = b.getIntArray("vc");	
		app_names = b.getStringArray("names");	
		image_urls = b.getStringArray("img");
		// The arrays are parallel: list position pos indexes market_links directly, so it must be
		// at least as long as app_names.
		market_links = b.getStringArray("market");

		markAsSeen();

		lazyAdaptor = new NewAppAdapter(activity, app_names, image_urls ,R.drawable.stub);
		list.setAdapter(lazyAdaptor);

		msg.setText(r.getString(R.string.text_app_new));

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View v,int pos, long id) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( market_links[pos] )); 
				startActivity( browserIntent );
				finish();
			}

		});
	}

	public void exit(View v){
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Detaches the adapter from the list before the superclass tears the activity down.
	 */
	public void onDestroy(){
		if(lazyAdaptor!=null)
			list.setAdapter(null);
		super.onDestroy();
	}

	/**
	 * Overriding finish means the item click, the exit button and the back key all clear the
	 * adapter's image cache.
	 */
	public void finish(){
		super.finish();
		if(lazyAdaptor!=null)
			lazyAdaptor.imageLoader.clearCache();//to clear cache
	}

	/**
	 * For each id the database does not yet report as seen, it stores the id with its version code
	 * and the value 2. vcodes must be at least as long as app_ids. The database is opened once for
	 * the loop and closed after it.
	 */
	public void markAsSeen(){
		db.open();
		int len = app_ids.length;
		for(int i=0; i<len; i++){
			if(!db.isSeenApp(app_ids[i]))
				db.blackList(app_ids[i], vcodes[i], 2);//blacklist == 2
		}
		db.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	

		if(keyCode==KeyEvent.KEYCODE_BACK){
			setResult(RESULT_CANCELED);
			finish();
		}	
		return super.onKeyDown(keyCode, event);	
	}

}
