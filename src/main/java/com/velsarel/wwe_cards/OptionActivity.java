/*
 * Shows sound and vibration toggles backed by the default SharedPreferences keys "snd" and "vbr",
 * plus buttons that open a help screen and an external web page. onCreate reads both keys to set
 * each toggle's starting state. The toggle handlers write the toggle's current checked state back
 * and commit it at once. Each handler replaces the shared editor field with a fresh one.
 */
package com.velsarel.wwe_cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ToggleButton;

import com.velsarel.common.CustomizedExceptionHandler;

public class OptionActivity extends Activity{

	Activity activity;
	
	ToggleButton toggleBtn_sound, toggleBtn_vibration;

	TelephonyManager tMgr;

	SharedPreferences preferences;

	SharedPreferences.Editor editor;

	
	Intent helpIntent;
	
	PhoneStateListener callStateListener;
	
	MediaPlayer mp;
	
	Intent NoNetIntent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_btn);
		// Installs the handler as the default for every thread in the process, not just this
		// screen, and each onCreate installs a new instance.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		activity=this;

		toggleBtn_sound=(ToggleButton) findViewById(R.id.toggle_btn_sound);
		toggleBtn_vibration=(ToggleButton) findViewById(R.id.toggle_btn_vibration);
		helpIntent =new Intent(this, DisplayHelp.class);

		tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		editor= preferences.edit();
		editor.putBoolean("snd",true);
		editor.putBoolean("vbr", true);
		
		// getBoolean returns true for a key that was never committed, so a fresh install shows
		// both toggles on.
		if(preferences.getBoolean("snd", true))
			toggleBtn_sound.setChecked(true);
			else
			toggleBtn_sound.setChecked(false);
		
		if(preferences.getBoolean("vbr", true))
			toggleBtn_vibration.setChecked(true);
			else
				toggleBtn_vibration.setChecked(false);
		
	}


	public void toggle_sound(View v){
		editor=preferences.edit();

		// When the handler runs, isChecked already reflects the toggle's new state, so the stored
		// value follows what the user sees.
		if (toggleBtn_sound.isChecked()) 
		{
			editor.putBoolean("snd", true);		
		}
		else
		{			
			editor.putBoolean("snd", false);
			
		}
		// commit writes synchronously before returning, so other screens that read "snd"
		// afterwards get the new value.
		editor.commit();
	}
	public void toggle_vibration(View v){
		editor=preferences.edit();
		if (toggleBtn_vibration.isChecked()) 
		{
			editor.putBoolean("vbr", true);
			
		}
		else
		{			
			editor.putBoolean("vbr", false);
			
				
		}
		editor.commit();
	
	}
	
	public void help(View v){
		startActivity(helpIntent);
	}



	public void fbLike(View v){

		Intent facebook=new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.facebook.com/pages/Sample-App/000000000000000"));
		startActivity(facebook);
	}

}
