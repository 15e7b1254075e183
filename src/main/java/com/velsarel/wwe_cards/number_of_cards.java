/*
 * Lets the player pick a card count, a winning mode and a level in three single-choice dialogs,
 * then starts MainActivity with them as extras and closes. Tapping an item changes the working
 * value at once. OK copies it to the confirmed value, and Cancel restores the confirmed value and
 * rechecks its item. btnNextClicked sends the working values.
 */
package com.velsarel.wwe_cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.velsarel.common.CustomizedExceptionHandler;

public class number_of_cards extends Activity{

	Intent mainactivityIntent;
	/**
	 * Item order fixes the index mapping in the listeners: index i means (i+1)*10 cards.
	 */
	CharSequence[] itemsCardsArray = {"10 Cards", "20 Cards", "30 Cards"};
	CharSequence[] modesArray = {"Highest Card Win", "Lowest Card Win"};
	CharSequence[] levelArray = {"Easy", "Hard"};
	
	RadioButton rdo10Cards, rdo20Cards, rdo30Cards;
	RadioButton rdoMaxWin, rdoMinWin;
	RadioButton rdoEasy, rdoHard;
	
	/**
	 * Working values, changed on each tap inside a dialog; the defaults match item 0, which each
	 * dialog checks first.
	 */
	int numberOfCards=10;
	String mode="max";
	String level="easy";
	// the choices last confirmed with OK, which Cancel goes back to
	int confirmedCards=10;
	String confirmedMode="max", confirmedLevel="easy";
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.number_of_cards_2);
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		mainactivityIntent = new Intent(this,MainActivity.class);
	}
	
	public void numberOfCardsClicked(View v){
		
	}
	public void modeClicked(View v){
		
	}
	public void levelClicked(View v){
		
	}
	public void btnNextClicked(View v){
		switch(v.getId()){
		case R.id.btnNext:
			// The working values are sent. After OK or Cancel they equal the confirmed ones.
			mainactivityIntent.putExtra("numberOfCards", numberOfCards);
			mainactivityIntent.putExtra("mode", mode);
			mainactivityIntent.putExtra("level",level);
			this.finish();
			number_of_cards.this.startActivity(mainactivityIntent);
			break;
		}
	}
	public void btn_click(View v){
		
		switch(v.getId()){
		case R.id.btnCards:
			// Ids 0, 1 and 2 match the cases in onCreateDialog. Each dialog is built once and
			// reused, so its checked item persists between openings.
			showDialog(0);
			break;
		case R.id.btnMode:
			showDialog(1);
			break;
		case R.id.btnLevel:
			showDialog(2);
			break;
		}
		
	}

	@Override
	protected Dialog onCreateDialog(int id){
		Dialog popup =null;
		switch(id){
		case 0:
			popup=new AlertDialog.Builder(this)
			.setIcon(R.drawable.launcher)
			.setTitle("Select Number of Cards")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface p, int numClick){
					// OK keeps the tapped count, and the list check already shows it.
					confirmedCards=numberOfCards;
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Cancel goes back to the count confirmed before the dialog opened, and the
					// dialog, which is shown again next time, checks its item again.
					numberOfCards=confirmedCards;
					((AlertDialog) dialog).getListView().setItemChecked(numberOfCards/10-1, true);
				}
			})
			.setSingleChoiceItems(itemsCardsArray,0, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichclicked) {
					// Index 0 gives 10 and index 1 gives 20; any other index gives 30.
					if(whichclicked==0){
						numberOfCards=10;
					}else if(whichclicked==1){
						numberOfCards=20;
					}else{
						numberOfCards=30;
					}
					
				}
			})
			.create();
			break;
		case 1:
			popup=new AlertDialog.Builder(this)
			.setIcon(R.drawable.launcher)
			.setTitle("Select Mode")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface p, int numClick){
					// OK keeps the tapped mode as the one Cancel returns to.
					confirmedMode=mode;
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Cancel goes back to the mode confirmed before, "max" until one is.
					mode=confirmedMode;
					((AlertDialog) dialog).getListView().setItemChecked("max".equals(mode) ? 0 : 1, true);
				}
			})
			.setSingleChoiceItems(modesArray,0, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichclicked) {
					// Index 0 gives "max" and any other index gives "min".
					if(whichclicked==0){
						mode="max";
					}else{
						mode="min";
					}
					
				}
			})
			.create();
		break;
		case 2:
			popup=new AlertDialog.Builder(this)
			.setIcon(R.drawable.launcher)
			.setTitle("Select Level")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface p, int numClick){
					// OK keeps the tapped level as the one Cancel returns to.
					confirmedLevel=level;
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Cancel goes back to the level confirmed before, "easy" until one is.
					level=confirmedLevel;
					((AlertDialog) dialog).getListView().setItemChecked("easy".equals(level) ? 0 : 1, true);
				}
			})
			.setSingleChoiceItems(levelArray,0, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int whichclicked) {
					// Index 0 gives "easy" and any other index gives "hard".
					if(whichclicked==0){
						level="easy";
					}else{
						level="hard";
					}
					
				}
			})
			.create();
		break;
		}
		
		return popup;
	}
}
