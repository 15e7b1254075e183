/*
 * Runs a card game between the player and the system. On creation it reads a set of card rows from
 * the database, records each stat's highest and lowest value, and deals the rows into two hands.
 * The top card of each hand is compared on one stat, picked either by the player through btn_click
 * or by the system through system_playing. check_answer moves both cards to the winner's hand and
 * opens the result screen. When that screen returns OK, onActivityResult either shows the next
 * card or ends the game. The two hands, winner and final_winner are the state these steps share.
 */
package com.velsarel.wwe_cards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bytecode.opencsv.CSVReader;
import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.dbManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {

	TextView tv_player_cards, tv_system_cards, tv_player_card_name;
	ImageView imageview, imageview2;
	Button btn_chest, btn_biceps, btn_weight, btn_height, btn_fights, btn_won,
	btn_rank, btn_finishing, btn_cricketer, btn_next;
	/**
	 * column_no holds the index, from 0 to 7, of the stat the system last chose; the card column
	 * it refers to is column_no + 2.
	 */
	int image_array[] = new int[10], column_no;
	/**
	 * The max fields start at 0 and the min fields at 100000, so the first row's values replace
	 * them. fillList updates them over every row the cursor returns.
	 */
	int  max_rank = 0, max_matches = 0,
	max_won = 0, max_finishing = 0, min_rank = 100000, min_matches = 100000,
	min_won = 100000, min_finishing = 100000;	
	float max_biceps = 0, max_height = 0, max_weight = 0, max_chest = 0,
	min_biceps = 100000, min_height = 100000, min_weight = 100000,
	min_chest = 100000;

	public static int question_no;
	Cursor cursor;
	Animation animation;
	Button animatedButton = null;
	int count = 0;
	int playerScore = 0;
	int systemScore = 0;
	/**
	 * winner decides who picks the next stat: "user" lets btn_click act, and "system" makes
	 * getNextQuestion call system_playing. A clash leaves it unchanged, so the same side picks
	 * again. final_winner stays "" until one hand is empty.
	 */
	String winner = "user", mode,level,final_winner = "";
	AlphaAnimation alpha;
	RotateAnimation rotate; 
	ScaleAnimation scale;
	TranslateAnimation translate;
	dbManager db;
	List<String[]> list =new ArrayList<String[]>();
	/**
	 * Each hand holds 10-element rows: image resource id as text, name, rank, fights, titles won,
	 * finishing move, chest, biceps, weight, height. Index 0 is the card in play, and won cards
	 * are appended at the end.
	 */
	List<String[]> list_user =new ArrayList<String[]>();
	List<String[]> list_system =new ArrayList<String[]>();
	int result_code = 1;
	Intent homescreenIntent, restartIntent;
	int array_size = 10;
	boolean isSystemPlaying = false;
	MediaPlayer mp;
	Timer t;
	TimerTask task;
	Vibrator  mVibrator;
	int numberOfCards = 0, maxCards=0, minCards=0;
	int countMediaPlayer = 0;
	boolean loaded = false;
	MediaPlayer mpPunch, mpCrowd; 
	SharedPreferences preferences;
	boolean  vibrate, sound;
	Dialog dialog;
	int tempMin = 0 ;
	int[] imgs=new int[]{};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);	
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		db = new dbManager(this);
		tv_player_cards = (TextView) findViewById(R.id.tv_player_cards);
		tv_system_cards = (TextView) findViewById(R.id.tv_system_cards);
		tv_player_card_name = (TextView) findViewById(R.id.tv_player_card_name);
		imageview = (ImageView) findViewById(R.id.imageView1);		
		btn_rank=(Button)findViewById(R.id.btn_rank);
		btn_fights=(Button)findViewById(R.id.btn_fights);
		btn_won=(Button)findViewById(R.id.btn_won);
		btn_finishing=(Button)findViewById(R.id.btn_finishing);		
		btn_chest=(Button)findViewById(R.id.btn_chest); 
		btn_biceps=(Button)findViewById(R.id.btn_biceps);
		btn_weight=(Button)findViewById(R.id.btn_weight);
		btn_height=(Button)findViewById(R.id.btn_height);

		// The deal splits maxCards in half with integer division. For example, 11 gives minCards
		// 5, so the player gets rows 0 to 4 and the system gets rows 5 to 10.
		maxCards = getIntent().getIntExtra("numberOfCards", 10);
		minCards = maxCards/2;
		mode = getIntent().getStringExtra("mode");
		level = getIntent().getStringExtra("level");

		mpCrowd = MediaPlayer.create(this, R.raw.soundcrowd); //crowd sound

		//get info for vibrate and sound
		preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
		vibrate = preferences.getBoolean("vbr", true);
		sound = preferences.getBoolean("snd", true);
		
		// The vibrator service is fetched only when the "vbr" preference is on; otherwise
		// mVibrator stays null.
		if(vibrate)
			mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		list.clear();
		list_system.clear();
		list_user.clear();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		homescreenIntent = new Intent(this,HomeScreen.class);

		restartIntent = new Intent(this,game_over.class);
		
		// fillCursor must run before getNextQuestion, which reads list_user.get(0).
		fillCursor();

		getNextQuestion();

	}

	private void fillCursor() {

		db.open();
		// Cursor column 0 is skipped; fillList reads columns 1 through 10 of each row.
		cursor = db.getQuestionSetFor("wwe_cards",maxCards);			
		cursor.moveToFirst();
		fillList(cursor);		
		cursor.close();

		db.close();

	}


	/**
	 * Copies every cursor row into a new array, parsing columns 2 to 5 as int and 6 to 9 as float
	 * to update the max and min fields. A non-numeric stat throws NumberFormatException. Rows at
	 * or beyond maxCards are not dealt but still count toward the max and min.
	 */
	private void fillList(Cursor c){

		int count=c.getCount();
		int i=0;
		while(i<count)
		{
			String array_row[] = new String[array_size];

			array_row[0] = c.getString(1);
			array_row[1] = c.getString(2);
			array_row[2] = c.getString(3);
			array_row[3] = c.getString(4);
			array_row[4] = c.getString(5);
			array_row[5] = c.getString(6);
			array_row[6] = c.getString(7);
			array_row[7] = c.getString(8);
			array_row[8] = c.getString(9);
			array_row[9] = c.getString(10);

			if(Integer.parseInt(array_row[2])>max_rank)
				max_rank = Integer.parseInt(array_row[2]);

			if(Integer.parseInt(array_row[3])>max_matches)
				max_matches = Integer.parseInt(array_row[3]);

			if(Integer.parseInt(array_row[4])>max_won)
				max_won = Integer.parseInt(array_row[4]);

			if(Integer.parseInt(array_row[5])>max_finishing)
				max_finishing = Integer.parseInt(array_row[5]);

			if(Float.parseFloat(array_row[6])>max_chest)
				max_chest = Float.parseFloat(array_row[6]);

			if(Float.parseFloat(array_row[7])>max_biceps)
				max_biceps = Float.parseFloat(array_row[7]);

			if(Float.parseFloat(array_row[8])>max_weight)
				max_weight = Float.parseFloat(array_row[8]);
			
			if(Float.parseFloat(array_row[9])>max_height)
				max_height = Float.parseFloat(array_row[9]);


			if(Integer.parseInt(array_row[2])<min_rank)
				min_rank = Integer.parseInt(array_row[2]);

			if(Integer.parseInt(array_row[3])<min_matches)
				min_matches = Integer.parseInt(array_row[3]);

			if(Integer.parseInt(array_row[4])<min_won)
				min_won = Integer.parseInt(array_row[4]);

			if(Integer.parseInt(array_row[5])<min_finishing)
				min_finishing = Integer.parseInt(array_row[5]);

			if(Float.parseFloat(array_row[6])<min_chest)
				min_chest = Float.parseFloat(array_row[6]);

			if(Float.parseFloat(array_row[7])<min_biceps)
				min_biceps = Float.parseFloat(array_row[7]);

			if(Float.parseFloat(array_row[8])<min_weight)
				min_weight = Float.parseFloat(array_row[8]);
			
			if(Float.parseFloat(array_row[9])<min_height)
				min_height = Float.parseFloat(array_row[9]);

			// Row i goes to the player while i < minCards and to the system while minCards <= i <
			// maxCards. With maxCards 10, rows 0 to 4 go to the player and rows 5 to 9 to the
			// system.
			if(i<minCards)
				list_user.add(array_row);
			else if(i>=minCards && i<maxCards)
				list_system.add(array_row);

			c.moveToNext();
			i++;

		}//end of while

		// Rewinds the cursor; fillCursor closes it right after this returns.
		c.moveToFirst();

		tv_player_cards.setText(String.valueOf(list_user.size()));
		tv_system_cards.setText(String.valueOf(list_system.size()));

	} // end of fillList function defination


	/**
	 * Shows the player's top card on the name label and the eight stat buttons; list_user must not
	 * be empty. Column 0 is parsed as a drawable resource id. When the system won the last round,
	 * it picks its stat at once.
	 */
	private void getNextQuestion() {


		String[] current_card = list_user.get(0);

		imageview.setImageResource(Integer.parseInt(current_card[0]));

		tv_player_card_name.setText(current_card[1]);
		btn_rank.setText("Rank:" + current_card[2]);
		btn_fights.setText("Fights:" + current_card[3]);
		btn_won.setText("Titles Won:" + current_card[4]);
		btn_finishing.setText("Finishing Move:" + current_card[5]);
		btn_chest.setText("Chest:" + current_card[6]);
		btn_biceps.setText("Biceps:" + current_card[7]);
		btn_weight.setText("Weight:" + current_card[8]);
		btn_height.setText("Height:" + current_card[9]);

		if("system".equals(winner))
			system_playing();

	}

	/**
	 * Compares column column_no (2 to 9) of both top cards as floats. Example in "max" mode: a
	 * user rank of 3 against a system rank of 7 gives 3 < 7, so the user wins and list_user gains
	 * both cards.
	 */
	public void check_answer(int column_no) {

		String[] array_user = list_user.get(0);
		String[] array_system = list_system.get(0);

		// Carries the round's details to the result screen: winner, both names, values and images,
		// and the stat label.
		Intent i = new Intent(this,result.class);

		// Rank is the one stat where the lower value wins in "max" mode. Every other column is won
		// by the higher value. Any mode other than "max" reverses both rules. Equal values are a
		// clash, and each card goes back to its own hand.
		if(column_no == 2) {
			if(Float.parseFloat(array_user[column_no]) < Float.parseFloat(array_system[column_no])) {
				if("max".equals(mode)) {
					winner = "user";
					list_user.add(array_user);
					list_user.add(array_system);
					i.putExtra("winner","user");
				} else {
					winner = "system";
					list_system.add(array_system);
					list_system.add(array_user);
					i.putExtra("winner","system");
				}
			}
			else if(Float.parseFloat(array_user[column_no]) > Float.parseFloat(array_system[column_no])) {
				if("max".equals(mode)) {
					winner = "system";
					list_system.add(array_system);
					list_system.add(array_user);
					i.putExtra("winner","system");
				} else {
					winner = "user";
					list_user.add(array_user);
					list_user.add(array_system);
					i.putExtra("winner","user");
				}
			}
			else {
				i.putExtra("winner","clash");
				list_system.add(array_system);
				list_user.add(array_user);
			}
		} else {
			if(Float.parseFloat(array_user[column_no]) > Float.parseFloat(array_system[column_no])) {
				if("max".equals(mode)) {
					winner = "user";
					list_user.add(array_user);
					list_user.add(array_system);
					i.putExtra("winner","user");
				}else{
					winner = "system";
					list_system.add(array_system);
					list_system.add(array_user);
					i.putExtra("winner","system");
				}
			}
			else if(Float.parseFloat(array_user[column_no]) < Float.parseFloat(array_system[column_no])) {
				if("max".equals(mode)) {
					winner = "system";
					list_system.add(array_system);
					list_system.add(array_user);
					i.putExtra("winner","system");
				}else{
					winner = "user";
					list_user.add(array_user);
					list_user.add(array_system);
					i.putExtra("winner","user");
				}
			}
			else {
				i.putExtra("winner","clash");			
				list_system.add(array_system);
				list_user.add(array_user);
			}
		}
		
		Log.d("user="+Float.parseFloat(array_user[column_no])+"::system="+Float.parseFloat(array_system[column_no]) +"-------------------","*");
		Log.d(winner+" :Win~~~~~~~~~~~~~","*");
		i.putExtra("player_card_name", array_user[1]);
		i.putExtra("player_selected_option", array_user[column_no]);
		i.putExtra("system_card_name", array_system[1]);
		i.putExtra("system_value", array_system[column_no]);
		i.putExtra("image_player", array_user[0]);
		i.putExtra("image_system", array_system[0]);
		i.putExtra("power", checkPower(column_no));
		
		// Both cards were appended before the top cards are removed, so index 0 is still the
		// played card. For example, a one-card user hand that wins goes from [A, A, S] to [A, S].
		list_user.remove(0);
		list_system.remove(0);

		// The game is over once either hand is empty after the removal. For example, a user with
		// one card who loses is left with zero.
		if(list_user.size()==0 || list_system.size()==0)
			i.putExtra("isGameOver", true);
		else
			i.putExtra("isGameOver", false);


		// final_winner is set only here; onActivityResult checks it to choose between ending the
		// game and showing the next card.
		if(list_user.isEmpty() || list_system.isEmpty()){
			if(list_user.isEmpty())
				final_winner="system";
			else
				final_winner="user";
		}

		// When the system picked the stat, the result screen opens after a 4 s delay so the
		// blinking button can be seen first. The timer runs startActivityForResult off the UI
		// thread; one timer serves every round and is cancelled in onDestroy.
		if(isSystemPlaying){			
			isSystemPlaying = false;
			TimerTask task = new TimerTask() { // To show result after 4 Seconds

				@Override
				public void run() {

					startActivityForResult(i,result_code);
				}
			};
			if(t == null)
				t = new Timer();
			t.schedule(task, 4000);
		}else
			startActivityForResult(i,result_code);

	}

	public void system_playing() {
		// Set first so that check_answer, called below, delays the result screen by 4 s.
		isSystemPlaying = true;
		String []max_system_array=list_system.get(0);
		float maxvalue;
		float max_percent[] = new float[10];
		Log.d(" System Card "+ max_system_array[0] +"  " 
				+ max_system_array[1] + " " + max_system_array[2] + " " 
				+ max_system_array[3] + " " + max_system_array[4] + " "
				+ max_system_array[5] + " " + max_system_array[6] + " " 
				+ max_system_array[7] + "   " + max_system_array[8] + " "
				+ max_system_array[9] + " ", "*"); 

		// Each stat is scored as a percentage of that stat's maximum. Rank is inverted because a
		// lower rank is better: rank 20 with max_rank 50 gives 100 − 40 = 60. Fights of 30 with
		// max_matches 60 give 50.
		max_percent[0] = 100 - (Float.parseFloat(max_system_array[2])*100/max_rank); 
		max_percent[1] = Float.parseFloat(max_system_array[3])*100/max_matches;
		max_percent[2] = Float.parseFloat(max_system_array[4])*100/max_won;
		max_percent[3] = Float.parseFloat(max_system_array[5])*100/max_finishing;  
		max_percent[4] = Float.parseFloat(max_system_array[6])*100/max_chest;
		max_percent[5] = Float.parseFloat(max_system_array[7])*100/max_biceps;
		max_percent[6] = Float.parseFloat(max_system_array[8])*100/max_weight;
		max_percent[7] = Float.parseFloat(max_system_array[9])*100/max_height;

		float top_three[] = new float[3];

		int i = 0;
		int j = 0;
		float temp;

		// This sorts the eight percentages in descending order, in place; stat_percent keeps them
		// in stat column order.
		float stat_percent[] = max_percent.clone();
		for(i=0;i<8;i++){
			for(j=i;j<8;j++){
				if(max_percent[i]<max_percent[j]) {
					temp = max_percent[i];
					max_percent[i] = max_percent[j];
					max_percent[j] = temp;
				}
			}
		}

		// After the descending sort, the first three entries are the system card's three strongest
		// percentages.
		for(i=0;i<3;i++){
			top_three[i] = max_percent[i];
			Log.d("max_percent["+i+"]= "+max_percent[i]+"---------------------","*"); 

		}

		maxvalue = 0;
		// "easy" picks one of the top three at random, indices 0 to 2 from nextInt(3), while
		// "hard" always takes the best.
		if("easy".equals(level)){
			Random rand = new Random();
			int max_random = rand.nextInt(3);
			maxvalue = top_three[max_random];
			Log.d("Level Easy selected maxvalue="+maxvalue+"-----------------","*");
		}
		else if("hard".equals(level)){
			maxvalue = top_three[0];
			Log.d("Level Hard selected maxvalue="+maxvalue+"-------------------","*");
		}

		// This looks up the chosen value in stat column order, so the column passed on as i+2 is
		// the stat whose value was picked.
		for(i=0; i<max_percent.length; i++) 
		{   
			// Equal percentages match the first stat in column order. The result screen is
			// scheduled before the chosen button starts blinking, and it opens 4 s later.
			if(maxvalue==stat_percent[i]) {
				check_answer(i+2);
				// column_no keeps the 0–7 stat index, so the button is chosen with the column
				// number i+2.
				column_no = i;
				blinkSystemClickedButton(column_no+2);
				break;
			}
		}
		
	}

	@Override    
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result screen's RESULT_OK for this request code moves the game on.
		if(resultCode == RESULT_OK && requestCode==result_code) {

			if(final_winner!="") {

				String msg;
				// The message depends only on whether the player's hand is empty. This activity
				// finishes and opens the game-over screen with the message as "status".
				if(list_user.size()==0) {
					msg = "Ohh! You Lose!!!";
				}else{
					msg = "Congrats!!!";
				}

				restartIntent.putExtra("status", msg);
				finish();
				startActivity(restartIntent);

			}else {

				// The counters are refreshed from the hand sizes after check_answer moved the
				// cards.
				tv_player_cards.setText(String.valueOf(list_user.size()));
				tv_system_cards.setText(String.valueOf(list_system.size()));

				getNextQuestion();	
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The blink repeats forever, so it is cleared here; animatedButton holds the last button
		// the system blinked.
		if(animatedButton!=null)
			animatedButton.clearAnimation();
	}
	
	public void onPrepared(MediaPlayer play){
		mpCrowd.start();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
		// Cancelling the timer drops a pending delayed result screen so it cannot open after
		// destruction.
		if(t!=null)
			t.cancel();
		if(mpCrowd!=null){
			mpCrowd.stop();
			// After release the player cannot be used again, so the field is nulled.
			mpCrowd.release();
			mpCrowd=null;
		}
	}

	public void btn_click(View v){

		// Stat buttons do nothing unless it is the user's turn. Each button maps to its card
		// column: rank 2, fights 3, titles 4, finishing 5, chest 6, biceps 7, weight 8, height 9.
		if("user".equals(winner)){
			switch (v.getId()) {
			case R.id.btn_rank:  check_answer(2); break;
	
			case R.id.btn_chest: check_answer(6); break;
	
			case R.id.btn_biceps: check_answer(7); break;
	
			case R.id.btn_weight: check_answer(8); break;
	
			case R.id.btn_fights: check_answer(3); break;
	
			case R.id.btn_height: check_answer(9); break;
	
			case R.id.btn_won: check_answer(4); break;
	
			case R.id.btn_finishing: check_answer(5); break;
	
			default: break;
			}
		}
		
	}

	/* Parse a CSV & return lines */
	public List<String[]> parseCSV(String fileName) 
	{
		// Reads every record of the named asset into a list, one String[] per line. On IOException
		// the stack trace is printed and the records read so far, possibly none, are returned.
		// try-with-resources closes the reader on both paths.
		String[] result;
		List<String[]> file_lines = new ArrayList<String[]>();

		try (CSVReader reader = new CSVReader(new InputStreamReader(getAssets().open(fileName)))) {

			while ((result = reader.readNext()) != null) 
			{
				file_lines.add(result);
			}

		} catch (IOException e) { e.printStackTrace(); }

		return file_lines;
	}

	private void blinkSystemClickedButton(int column_no) {
		Animation animation;
		// Fades from fully opaque to invisible over 500 ms, then back, repeating until cleared.
		// Column numbers match check_answer; any other value starts nothing and leaves
		// animatedButton unchanged.
		animation=new AlphaAnimation(1, 0);

		animation.setDuration(500);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);

		switch (column_no) {
		case 2:
			btn_rank.startAnimation(animation);
			animatedButton = btn_rank;
			break;
		case 3:
			btn_fights.startAnimation(animation);
			animatedButton = btn_fights;
			break;
		case 4:
			btn_won.startAnimation(animation);
			animatedButton = btn_won;
			break;
		case 5:
			btn_finishing.startAnimation(animation);
			animatedButton = btn_finishing;
			break;
		case 6:
			btn_chest.startAnimation(animation);
			animatedButton = btn_chest;
			break;
		case 7:
			btn_biceps.startAnimation(animation);
			animatedButton = btn_biceps;
			break;
		case 8:
			btn_weight.startAnimation(animation);
			animatedButton = btn_weight;
			break;
		case 9:
			 btn_height.startAnimation(animation);
			 animatedButton = btn_height;
			 break;
		default:
			break;
		}
	}
	
	private String checkPower(int column_no) {
		// Maps a column number from 2 to 9 to the stat label sent to the result screen; any other
		// value returns null.
		String power = null;
		switch (column_no) {
		case 2:
			power = "Rank:";
			break;
		case 3:
			power = "Fight:";
			break;
		case 4:
			power = "Title Won:";
			break;
		case 5:
			power = "Finishing Move:";
			break;
		case 6:
			power = "Chest:";
			break;
		case 7:
			power = "Biceps:";
			break;
		case 8:
			power = "Weight:";
			break;
		case 9:
		    power = "Height";
		    break;
		default:
			break;
		}
		return power;
	}

}
