/*
 * Shows the end-of-game screen, with its message taken from the "status" extra. A sound plays when
 * the "snd" preference is on. The player can exit, or restart, which closes this screen and opens
 * number_of_cards. Once an ad is received, two layouts are removed from view. onDestroy releases
 * the media player.
 */
package com.velsarel.wwe_cards;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class game_over extends Activity implements AdListener,MediaPlayer.OnCompletionListener{

	RatingBar ratingBar;
	SharedPreferences preferences;
	int score=0;
	Activity activity;
	Intent NoNetIntent;
	MediaPlayer mp;
	boolean sound;
	TextView ratingText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameover);
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		
		AdView adView = (AdView)this.findViewById(R.id.adView);
		adView.setAdListener(this);
		
		activity=this;
        
		TextView view=(TextView)findViewById(R.id.dialogTitle);
		TextView msg=(TextView)findViewById(R.id.dialogMessage);
		Button button =(Button)findViewById(R.id.exitButton);
		Button button1 = (Button)findViewById(R.id.restartButton);
		ratingText =(TextView)findViewById(R.id.label_rate);
	    
		//sharedPreferences
		preferences=PreferenceManager.getDefaultSharedPreferences(this);
		// "snd" defaults to true when never saved, so the sound plays unless it was turned off.
		sound = preferences.getBoolean("snd",true);
		
		if(sound){
			mp= MediaPlayer.create(this,R.raw.gameover);
			mp.setOnCompletionListener(null);
			mp.start();
		}
		Intent in= getIntent();
		String text=in.getStringExtra("status");
		msg.setText(text);
	
	}
	
	/*
	 * 
	 * When a button is clicked this method will redirect the call properly to appropriate actions.
	 * */
	public void onclick(View v){

		Intent intent=new Intent();
		switch(v.getId()){
		
		case R.id.exitButton:
			finish();
			break;
		// finish only schedules the close, so the activity started next still opens.
		case R.id.restartButton:
			
			finish();
			Intent in = new Intent(this,number_of_cards.class);
			startActivity(in);
			
		default:
			break;
				
			
		}
		
	}
	
	/*
	 * to release the media player
	 * */
	protected void onDestroy(){
		super.onDestroy();
		// mp stays null when sound is off. Setting it to null after release keeps later cleanup
		// from touching a released player.
		if(mp!=null){
			mp.stop();
			mp.release();
			mp=null;
		}
	}
	
	public void ratePlayer(){
		
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if(mp!=null){
			mp.stop();
			mp.release();
		}
		
	}

	@Override
	public void onDismissScreen(Ad ad) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Both placeholder layouts become GONE as soon as an ad loads, freeing their space for the
		// ad.
		findViewById(R.id.hidden_layout1).setVisibility(View.GONE);
		findViewById(R.id.hidden_layout2).setVisibility(View.GONE);
	}

}
