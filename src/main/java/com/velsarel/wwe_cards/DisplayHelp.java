/*
 * Shows a help screen of HTML-formatted text and lets the user open UserInfo to change their name
 * and birth date. When UserInfo returns RESULT_OK for request code 1, the returned "name" and
 * "bdate" extras are written through dbManager. The exit button and the back key both finish the
 * activity.
 */
package com.velsarel.wwe_cards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;

public class DisplayHelp extends Activity {

	Button btn_exit;
	Activity activity;
	dbManager db;
	Intent userInfo;
	TextView msg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_dialog_help);
		
		// Sets a process-wide default, so every thread without its own handler uses it, not just
		// this activity's.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		
		userInfo = new Intent(this, UserInfo.class);
		
		db = new dbManager(this);
		
		String msgText = "<font color='#8AAE19'> 1. Fighter of the day contest :</font> " +
				"<br /><br /> Register with us by your name & birth date. " +
				"A randomly selected Fighter of the day is displayed within the app.<br /><br />" +
				"<font color='#8AAE19'>2. Why Birth Date ?</font> " +
				"<br /><br /> App keeps your birth date so that we can celebrate it.";
		
		msg = (TextView) findViewById(R.id.label_idh_msg);
		// Html.fromHtml turns the font and br tags into styled spans, so the label shows coloured
		// headings and line breaks instead of raw markup.
		msg.setText(Html.fromHtml(msgText));
		
		btn_exit = (Button)findViewById(R.id.btn_idh_done);
		activity = this;
	}
	
	public void exit(View v){		
		finish();
	}
	
	public void update(View v){
		// Request code 1 must match the check in onActivityResult, or the returned data is
		// ignored.
		userInfo.putExtra("src", 2);
		startActivityForResult(userInfo, 1);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	finish();
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancel, leaves the stored user unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {											
			Bundle b = data.getExtras();
			// The database is opened just for this one write and closed right after it.
			db.open();
			db.updateUser(b.getString("name"), b.getString("bdate"));
			db.close();
		}		
	}
}
