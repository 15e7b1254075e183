/*
 * Shows the outcome of one round between a player card and a system card, filling both sides from
 * string extras in the launching Intent. The "winner" extra picks one of three branches: system,
 * user, or anything else, which is treated as a clash. Each branch sets the banner text and panel
 * colours, and the two win branches also blink the winning panel. When the saved "snd" preference
 * is on, the branch plays its clips, and each clip releases itself through onCompletion. Every
 * exit path (the next button, back, or the game-over timer) sets RESULT_OK before finishing, so
 * the caller always gets the same result code.
 */
package com.velsarel.wwe_cards;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.soundManager;

import java.util.Timer;
import java.util.TimerTask;

public class result extends Activity implements TextToSpeech.OnInitListener,
MediaPlayer.OnCompletionListener {
	public LinearLayout layout_system_result, layout_player_result;
	TextView tv_result;
	String power;
	boolean sound;
	ImageView imageview_player_card, imageView_system;
	TextView text_player_card_name, tv_player_power, text_player_option_value;
	TextView text_system_card_name, tv_system_power, text_system_option_selected;
	Button btn_next, btn_system_card_name;
	int img_player, img_system;
	SoundPool sp;
	MediaPlayer mpYouWin, mpCompWin, mpCrowd, mpClash;
	String playerMessage = "YOU WIN A CARD", systemMessage = "YOU LOSE A CARD";
	String winner;

	boolean isGameOver;
	SharedPreferences preferences;
	int shotYouwin = 0, shotCompwin = 0, shotCrowd = 0, shotIpl=0, shotClash = 0;
	soundManager soundManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		// This handler applies to every thread in the process that has no handler of its own, not
		// only to this activity.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		soundManager = new soundManager();
		Log.d("shotCompwin=" + shotCompwin + " shotyouwin=" + shotYouwin + "  shotcrow=" + shotCrowd+" shotclash="+shotClash, "*");

		btn_next = (Button) findViewById(R.id.btn_next);
		layout_system_result = (LinearLayout) findViewById(R.id.layout_system_result);
		layout_player_result = (LinearLayout) findViewById(R.id.layout_player_result);
		tv_result = (TextView) findViewById(R.id.tv_result);

		imageview_player_card = (ImageView) findViewById(R.id.imageview_player_card);
		imageView_system = (ImageView) findViewById(R.id.imageView_system);

		text_player_card_name = (TextView) findViewById(R.id.text_player_card_name);
		tv_player_power = (TextView) findViewById(R.id.tv_player_power);
		text_player_option_value = (TextView) findViewById(R.id.text_player_option_value);

		text_system_card_name = (TextView) findViewById(R.id.text_system_card_name);
		tv_system_power = (TextView) findViewById(R.id.tv_system_power);
		text_system_option_selected = (TextView) findViewById(R.id.text_system_option_selected);

		// The image extras are drawable resource ids sent as decimal strings, and parseInt throws
		// NumberFormatException if either one is absent or not numeric.
		img_player = Integer.parseInt(getIntent().getStringExtra("image_player"));
		img_system = Integer.parseInt(getIntent().getStringExtra("image_system"));

		preferences = PreferenceManager.getDefaultSharedPreferences(result.this);
		// Sound is on by default when the "snd" key has never been saved.
		sound = preferences.getBoolean("snd", true);

		imageview_player_card.setImageResource(img_player);
		imageView_system.setImageResource(img_system);

		text_player_card_name.setText(getIntent().getStringExtra("player_card_name"));
		text_player_option_value.setText(getIntent().getStringExtra("player_selected_option"));

		text_system_card_name.setText(getIntent().getStringExtra("system_card_name"));
		text_system_option_selected.setText(getIntent().getStringExtra("system_value"));

		winner = getIntent().getStringExtra("winner");
		// Both power views are filled from the single "power" extra.
		tv_player_power.setText(getIntent().getStringExtra("power"));
		tv_system_power.setText(getIntent().getStringExtra("power"));
		// When the extra is absent, the screen stays open until the user leaves it.
		isGameOver = getIntent().getBooleanExtra("isGameOver", false);

		// Calling equals on the literal keeps a null winner from throwing, so a missing or unknown
		// value falls through to the clash branch.
		if ("system".equals(winner)) {
			tv_result.setText(systemMessage);
			tv_result.setTextColor(getResources().getColor(R.color.red));
			layout_player_result.setBackgroundColor(getResources().getColor(R.color.red));
			layout_system_result.setBackgroundColor(getResources().getColor(R.color.green));

			blinkLayout(layout_system_result);
			if(sound && "system".equals(winner)) {
				mpCompWin = MediaPlayer.create(result.this, R.raw.computerwin2);
				mpCompWin.setOnCompletionListener(this);
				mpCompWin.start();
			}

		} else if ("user".equals(winner)) {
			tv_result.setText(playerMessage);
			tv_result.setTextColor(getResources().getColor(R.color.green));
			layout_player_result.setBackgroundColor(getResources().getColor(R.color.green));
			layout_system_result.setBackgroundColor(getResources().getColor(R.color.red));

			blinkLayout(layout_player_result);

			// Two players start at once here, so the win clip and the crowd noise overlap, and
			// each one is released on its own completion.
			if("user".equals(winner) && sound) {
				mpYouWin = MediaPlayer.create(result.this, R.raw.youwin2);
				mpYouWin.setOnCompletionListener(this);
				mpYouWin.start();

				mpCrowd = MediaPlayer.create(result.this, R.raw.soundcrowd);
				mpCrowd.setOnCompletionListener(this);
				mpCrowd.start();
			}
		} else {
			// The clash branch turns both panels red, keeps the layout's text colour and blinks
			// neither panel.
			tv_result.setText("Clash Cards!");
			layout_system_result.setBackgroundColor(getResources().getColor(R.color.red));
			layout_player_result.setBackgroundColor(getResources().getColor(R.color.red));
			if(sound) {
				mpClash = MediaPlayer.create(result.this, R.raw.clashcards2);
				mpClash.setOnCompletionListener(this);
				mpClash.start();
			}

		}

		// On the final round the screen closes itself after 3000 ms with RESULT_OK, the same as
		// pressing next; the task runs on the Timer's own thread.
		if (isGameOver) {
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {
					isGameOver = false;
					setResult(RESULT_OK);
					finish();
				}


			};
			Timer t = new Timer();
			t.schedule(tt, 3000);
		}

	}

	/**
	 * Fades the view from opaque to transparent over 500 ms and then back, repeating forever, so
	 * one full blink takes 1000 ms.
	 */
	private void blinkLayout(LinearLayout linearLayout) {
		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(500); //You can manage the blinking time with this parameter
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		linearLayout.startAnimation(anim);
	}

	@Override
	public void onInit(int status) {

	}

	/**
	 * Only the next button's id closes the screen with RESULT_OK, and views with other ids are
	 * ignored.
	 */
	public void btn_click(View view) {
		if (view.getId() == R.id.btn_next) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if(mp!=null)
			mp.release();
	}
	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller sees
		// RESULT_OK instead of the default canceled result.
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}

}
