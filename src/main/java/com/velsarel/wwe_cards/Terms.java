/*
 * Shows the app's terms as colored HTML text and reports the user's choice to the activity that
 * started it through the result code. Agree returns RESULT_OK, while disagree and the back key
 * both return RESULT_CANCELED, and each path finishes the screen.
 */
package com.velsarel.wwe_cards;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;

public class Terms extends Activity {
	
	TextView msg;
	Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		
		// The text is built as HTML with font color tags and br line breaks. Html.fromHtml turns
		// it into styled text, so plain newlines here would not show.
		String msgText="<font color='#8AAE19'> 1. User Credentials :</font> <br /><br />" +
				"App collects some user information,device information for the purpose of identifying you for serving some features & functionalities. We value your privacy & assure that your data is safe and sound with us and will not be shared with any entity,organisation or individual without your consent <br />" ;
		msgText+="<br /><font color='#8AAE19'> 2. Availability & Internet Delays :</font> <br /><br />The availability and functionality of the Services depend on various factors and elements, including software, hardware and communication networks, and partially provided by third parties, including your network provider<br />";
		msgText+="<br /><font color='#8AAE19'> 3. Advertisements :</font> <br /><br />The application is not responsible for any of the claims made by the advertiser.<br />";
		msgText+="<br /><br /><font color='#5DAED7'>By selecting agree, you accept terms and conditions.</font><br />";
		
		msg=(TextView) findViewById(R.id.label_terms_msg);
		msg.setText(Html.fromHtml(msgText));
		activity=this;
	}
	
	public void agree(View v){
		
		// The result must be set before finish so that the caller receives it.
		setResult(RESULT_OK);
		finish();
		
	}
	
	public void disagree(View v){
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The cancel result is set before finish so the caller receives it, and the key event is
        // still passed on to the default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
         
        	setResult(RESULT_CANCELED);
        	
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
