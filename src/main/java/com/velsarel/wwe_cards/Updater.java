/*
 * Shows an update prompt for a newer version whose name, version code and forced flag arrive as
 * intent extras. For a non-forced update it checks the local database through dbManager and, when
 * isSeenUpdate returns false, calls blackList for this app id and version code. The update button
 * opens the store URL from resources. Exit and the back key return RES_CODE_FORCE for a forced
 * update and RESULT_CANCELED otherwise, so the caller can tell a declined forced update apart.
 */
package com.velsarel.wwe_cards;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;

public class Updater extends Activity{

	Activity activity;
	
	
	Resources resources;
	int SELF_APP_ID;
	Bundle bundle=null;
	boolean is_forced;
	TextView msg;
	
	dbManager db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dialog);
		activity=this;
		
		db=new dbManager(this);

		resources=getResources();
		// The app id comes from an integer resource and keys both database calls below.
		SELF_APP_ID=resources.getInteger(R.integer.self_app_id);

		bundle=getIntent().getExtras();
		
		// if forced update then user must update it.
		is_forced=bundle.getBoolean("forced");
		String newApp=bundle.getString("vname");
		int vcd=bundle.getInt("vcd");
		
		if(!is_forced){
			
			// open must come before the two queries and close after them, so the connection is
			// held only for this check.
			db.open();
			
		if(db.isSeenUpdate(SELF_APP_ID,vcd,is_forced)==false)
		 	db.blackList(SELF_APP_ID,vcd,1);
		
		db.close();
		
		}
		
		
		
		msg=(TextView)findViewById(R.id.label_updatemsg);
		
		if(is_forced)
			msg.setText(resources.getString(R.string.text_force_update)+" "+newApp);
		else
			msg.setText(resources.getString(R.string.text_app_update)+" "+newApp);
		
	}

	public void update(View v){ 
		
		Intent rateIntent=new Intent(Intent.ACTION_VIEW);
		rateIntent.setData(Uri.parse(resources.getString(R.string.url_self_market)));
		
		startActivity(rateIntent);
		
		// No result is set here, so the caller receives the default RESULT_CANCELED even for a
		// forced update.
		finish();
	}
	
	
	public void exit(View v){
		if(is_forced)
			setResult(LaunchActivity.RES_CODE_FORCE);
		else
			setResult(RESULT_CANCELED);
		
		finish();
	}
	   @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	if(is_forced)
	    			setResult(LaunchActivity.RES_CODE_FORCE);
	    		else
	    			setResult(RESULT_CANCELED);
	        	
	            finish();
	        }
	        return super.onKeyDown(keyCode, event);
	    }
}
