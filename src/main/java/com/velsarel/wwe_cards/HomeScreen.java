/*
 * Main menu activity. On creation it reads a URL, an app id and a version code from resources,
 * plus the device id, and posts these three values to the server on a background thread. That
 * thread stores the reply in res and then signals uph, a handler created on the main thread, which
 * updates the winner label. A reply of "F" only shows a toast. Otherwise the first "uday"
 * element's "uname" and the first "bdays" element's "list" are appended to the label, and the
 * winner layout is made visible. All menu buttons go through one click method that switches on the
 * view id.
 */
package com.velsarel.wwe_cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.velsarel.common.soundManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HomeScreen extends Activity 
{	
	Button btn_start, btn_next;
	Activity activity;
	Intent numberOfCardsIntent, Options, HiScores, quizList;	
	LinearLayout winnerLayout;	
	soundManager mSoundManager;
	
	// R string urls store variable
	Resources r;
	String URL_USER_DAY;
	String imei_no;
	int SELF_APP_ID, SELF_APP_VCODE;
	TelephonyManager tMgr;
		
	/**
	 * Assigned in uph before userToday and bdayToday run; both methods read doc and parser, so
	 * calling them before a reply is handled finds null.
	 */
	Document doc;
	/**
	 * Written by the worker thread and read by uph only after message 0 arrives.
	 */
	String res;
	XMLParser parser;	
	ArrayList<NameValuePair> nameValuePairs1;	
	
	TextView value_user;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);	
		
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());

		activity = this;
		
		btn_start = (Button)findViewById(R.id.start);		
		
		numberOfCardsIntent = new Intent(this, number_of_cards.class);		
		Options = new Intent(this, OptionActivity.class);
		
		r = getResources();
		URL_USER_DAY = r.getString(R.string.url_user_day);		
		
		value_user = (TextView) findViewById(R.id.value_user_random);		
		// Selecting the view lets a TextView with marquee ellipsizing scroll; whether it does
		// depends on the layout.
		value_user.setSelected(true);
		
		// Made visible only when the reply yields a user or a birthday list.
		winnerLayout = (LinearLayout) findViewById(R.id.layout_winner_baby);
						
		tMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		imei_no = tMgr.getDeviceId();	
		
		SELF_APP_ID = r.getInteger(R.integer.self_app_id);
		SELF_APP_VCODE = r.getInteger(R.integer.self_vcode);
		
		
		// Capacity 3 matches the three pairs added below; the int values are turned into strings
		// by concatenating them with "".
		nameValuePairs1 = new ArrayList<NameValuePair>(3);		
        nameValuePairs1.add(new BasicNameValuePair("IMEI", imei_no));
        nameValuePairs1.add(new BasicNameValuePair("app_id", ""+ SELF_APP_ID));
        nameValuePairs1.add(new BasicNameValuePair("vcode", ""+ SELF_APP_VCODE));
	
		// The request runs off the main thread, because Android does not allow network calls on
		// the UI thread.
		new Thread(){
			public void run(){
				res  = Internet.serverRequest(URL_USER_DAY, nameValuePairs1);
						
				// The what value 0 is never inspected; the message only tells uph that res is
				// ready.
				uph.sendEmptyMessage(0); 
			}
		}.start();
	}

	public void btn_start_click(View v)
	{	
		// Views whose ids are not listed here do nothing.
		switch(v.getId())
		{
			case(R.id.btn_exit):
				android.os.Process.killProcess(android.os.Process.myPid());		
				finish();
			break; 
			
			case (R.id.start):					
				startActivity(numberOfCardsIntent);				
			break;
			
			case (R.id.btn_options):			
				startActivity(Options);
			break;
			
			case R.id.btn_share:
				// The chooser makes the user pick a target app for the plain-text share.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.velsarel.wwe_cards");
				startActivity(Intent.createChooser(sharingIntent,"Share Through..."));
				
			break;
			
			case R.id.btn_moreapss:
				Intent in = new Intent("android.intent.action.VIEW",
						Uri.parse("market://search?q=Sample%20Studio%20Labs"));
				startActivity(in);
			break;
		}	
	}	
	
	private Handler uph = new Handler(){
		public void handleMessage(Message msg){
			String ud, bdays;
			
			// A reply of exactly "F" is treated as a failed request, and the label keeps its
			// current text.
			if(res.equals("F")){
				Toast.makeText(getApplicationContext(), "Poor Internet Connectivity", Toast.LENGTH_SHORT).show();
			} else {
			// Cleared first so the user line and the birthday line are appended fresh, in that
			// order.
			value_user.setText("");
			// Each count parses the whole reply again; the shared document that userToday and
			// bdayToday read is built first, so either element may come without the other.
			parser = new XMLParser();
			doc = parser.getDomElement(res);
			if(countElements(res, "uday") > 0){
				String luckyUser = userToday();
				if(luckyUser != null){
					ud = "<font color='#F1F1F1'> Fighter Of The Day : </font>"; 
					value_user.append(Html.fromHtml(ud));
					value_user.append(luckyUser);
					value_user.append("   ");
					winnerLayout.setVisibility(View.VISIBLE);
				}
			}
			
			// The birthday text follows the three spaces appended after the user name; either
			// section alone still shows the layout.
			if(countElements(res, "bdays") > 0){
				bdays = bdayToday();
				if(bdays != null){
					value_user.append(Html.fromHtml("<font color='#F1F1F1'> Wishing  Happy  Birthday  to : </font>" + bdays));
					winnerLayout.setVisibility(View.VISIBLE);
				}
			}
			}
		}
	};
	
	/**
	 * Returns the "uname" text of the first "uday" element, or null when there is no such element
	 * or the value is empty. For example, a uname of "Sam" returns "Sam", while an empty uname
	 * returns null and the handler appends nothing.
	 */
	public String userToday(){
    	String user = null;
    	
    	NodeList nl = doc.getElementsByTagName("uday");    	
    	int len = nl.getLength();
    	if(len > 0){
    		Element e = (Element) nl.item(0);
    		String s = parser.getValue(e, "uname");
    		if(!s.equals("")){
    			user = s;
    		} 
    	}
    	
    	return user;    	
    }
	
	/**
	 * Works like userToday but reads "list" from the first "bdays" element; an empty list gives
	 * null.
	 */
	public String bdayToday(){
    	String bday = null;
    	
    	NodeList nl = doc.getElementsByTagName("bdays");    	
    	int len = nl.getLength();
    	if(len > 0){
    		Element e = (Element) nl.item(0);
    		String s = parser.getValue(e, "list");
    		if(!s.equals("")){
    			bday = s;
    		} 
    	}
    	
    	return bday;    	
    }
	
	/**
	 * Builds its own parser and document, so the shared doc and parser fields are left alone. If
	 * the reply does not parse, getDomElement gives null, this returns 0, and the handler skips
	 * that section.
	 */
	public int countElements(String xml, String tag){		
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml);						
		if(doc != null){
			NodeList nl = doc.getElementsByTagName(tag);    	
			return nl.getLength();		    	    
		} else
			return 0;    	
	}
}
