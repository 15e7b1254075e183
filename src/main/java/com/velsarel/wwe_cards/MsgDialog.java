/*
 * Shows the message passed in the intent's "msg" extra and records its "msg_id" as seen in the
 * database if it is not already marked. The exit button handler and the back key both finish with
 * RESULT_CANCELED.
 */
package com.velsarel.wwe_cards;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;

public class MsgDialog extends Activity{

	Activity activity;
	Button btn_exit;
	TextView msg;
	dbManager db;
	int msg_id;
	Bundle b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		btn_exit = (Button) findViewById(R.id.btn_exit);
		btn_exit.setText(" O K A Y  ");

		msg = (TextView) findViewById(R.id.label_netmsg);
		b = getIntent().getExtras();
		msg.setText(b.getString("msg"));
		// The intent must carry extras, since b is used directly. A missing "msg_id" reads as 0
		// through Bundle.getInt.
		msg_id = b.getInt("msg_id");

		activity = this;
		db = new dbManager(this);

		db.open();
		if(!db.isSeenMsg(msg_id))
			db.markAsSeenMsg(msg_id);
		db.close();
	} 

	public void exit(View v){
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	

		// The back key sets the cancelled result before finishing, and the event is still passed
		// to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			setResult(RESULT_CANCELED);
			finish();
		}	
		return super.onKeyDown(keyCode, event);	
	}

}
