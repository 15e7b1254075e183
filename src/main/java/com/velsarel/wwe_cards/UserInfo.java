/*
 * Lets the user enter a name and birth date, checks them, and posts them with device and country
 * details to a server. The outcome goes back to the calling activity as a result code. onCreate
 * picks which button row to show from the "src" extra, works out a country code, and fills the
 * fields from the local database. save validates the name, then tellServer sends the request on a
 * worker thread. The handler reads the reply on the main thread, sets the result and finishes. The
 * birth date comes from a date picker whose callback refuses dates after today.
 */
package com.velsarel.wwe_cards;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsarel.common.CustomizedExceptionHandler;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.velsarel.common.dbManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UserInfo extends Activity{
	EditText et_bdate;
	Resources r;
	EditText et_name;
	String user_name="",bdate="";
	LinearLayout saveSkipLayout,saveLayout;
	int src;		//src= is used to check where this class is called from as this same class is being used two different spots.   
	dbManager db;
	TextView Labeldate; //to set birthday
	static final int DATE_DIALOG_ID=0; //for birthday click
	/**
	 * mYear, mMonth and mDay hold the last date chosen in the picker; mMonth is zero-based as the
	 * picker delivers it, so displayDate adds one before using it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	//url to tell server about user's name and birthday
	String URL;
	String user_country;
	TelephonyManager tMgr;
	Activity activity;
	ProgressDialog waitScreen;
	/**
	 * Filled by tellServer just before the worker thread starts, which then reads it for the
	 * request.
	 */
	ArrayList<NameValuePair> nameValuePairs1;
	/**
	 * Written by the worker thread and read by userH only after the thread sends its message; the
	 * handler treats "F" as a failed request.
	 */
	String res; // to store result
	String imei_no; // mobile/tab imei #

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_info);
		// Installs a process-wide default handler, so uncaught exceptions on any thread without
		// its own handler go to CustomizedExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler());
		db = new dbManager(this);
		activity = this;
		tMgr =(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
    	imei_no = tMgr.getDeviceId();
		saveSkipLayout=(LinearLayout)findViewById(R.id.layout_saveskip);
		saveLayout=(LinearLayout)findViewById(R.id.layout_save);
		
		Bundle extras = getIntent().getExtras();
		// Callers must start this activity with an extras Bundle, since getExtras returns null
		// when the intent carries none.
		src = extras.getInt("src"); // 1 means SaveSkip should be visible, anything else will show "Save"
		
		r=this.getResources();
		URL=r.getString(R.string.url_save_user);
		// With src 1 only the Save/Skip row stays visible; with any other value only the Save row
		// does.
		if(src==1){
			saveLayout.setVisibility(View.GONE);
		}else{
			saveSkipLayout.setVisibility(View.GONE);
		}

		et_name = (EditText)findViewById(R.id.UserName);
	
		//-----birthday
		et_bdate = (EditText)findViewById(R.id.et_bdate);
			
		// "N.A." stays when neither the network nor the SIM gives a non-blank ISO code, or when
		// the lookup throws, since any exception is swallowed.
		user_country="N.A.";
		try{
		    String TwoLetterIsoCode = tMgr.getNetworkCountryIso();
		    if(TwoLetterIsoCode.trim().length()>0){
	    		user_country=TwoLetterIsoCode;
	    	}else{
	    		TwoLetterIsoCode = tMgr.getSimCountryIso();
	    		if(TwoLetterIsoCode.trim().length()>0)
	    			user_country=TwoLetterIsoCode;
	    	}
        }catch(Exception e){ }
		//-----------check contents
		
	   	db.open();
			String n = db.getUserName();		//user name
			String b = db.getBday();		//user birth date set
			if(n!=null){
				et_name.setText(n);
			}
			if(b!=null){
				et_bdate.setText(b);
			}
			db.close();
			//user name and birthday ends here
	}
	
	//called when a save button is pressed
	public void save(View v){
		// Checks run in order: both fields filled, name at most 50 characters, letters and
		// whitespace only, no run of four equal lowercase letters. The first failing check shows
		// its toast and stops; only a name passing all of them reaches tellServer. For example
		// "Joooohn" passes the first three and fails hasRepeats.
		user_name = et_name.getText().toString().trim();
		bdate = et_bdate.getText().toString().trim();
		if(user_name.length()==0 || bdate.length()==0){
			Toast.makeText(getApplicationContext(), "Please Enter Your Name and Birthdate", Toast.LENGTH_SHORT).show();
		}else{
		if(user_name.length()>50){
			Toast.makeText(getApplicationContext(), "Please enter name in short ", Toast.LENGTH_SHORT).show();
		}else if(isNotPlain(user_name)){
			Toast.makeText(getApplicationContext(), "Special Characters or Digits are not allowed in name", Toast.LENGTH_SHORT).show();
		}else if(hasRepeats(user_name)){
			Toast.makeText(getApplicationContext(), "Too many repeat characters in name", Toast.LENGTH_SHORT).show();
		}else{
			tellServer();
		}
		} 
	}
	/**
	 * Leaves with RESULT_CANCELED; nothing is sent to the server or stored.
	 */
	public void exit(View v){ // no action get back with no update done on name and birthdate
		setResult(RESULT_CANCELED);
		finish();
	}
	
	public void setBday(View v){
		showDialog(DATE_DIALOG_ID);
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		setResult(RESULT_CANCELED);
		finish();
	}
	//-----------------birthday
	// updates the date in the EditText
	
	 
    private void displayDate(){
    	
    	// Today is formatted as yyyy-MM-dd and sliced at fixed offsets: characters 0–4 give the
    	// year, 5–7 the month and 8–10 the day, so month and day are one-based here.
    	Calendar calendar = Calendar.getInstance();
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    	String currentDate = df.format(calendar.getTime());
    	int currentYear= Integer.parseInt(currentDate.substring(0,4));
    	int currentMonth= Integer.parseInt(currentDate.substring(5,7));
    	int currentDay= Integer.parseInt(currentDate.substring(8,10));
    	
    	// m turns the zero-based picker month into 1–12. The string is built without zero padding,
    	// so month 3 and day 7 give a string ending in "-3-7".
    	int m=mMonth+1;
    	String d= new StringBuilder().append(mYear).append("-")
		.append(m).append("-")
		.append(mDay).toString();
    	
    	// Compares year, then month, then day. A date after today shows a toast and leaves the
    	// field's old text; today itself and any earlier date are written to the field.
    	if(mYear>currentYear){
    		Toast.makeText(getApplicationContext(),"Invalid Birth Year : "+mYear,Toast.LENGTH_SHORT).show();
    	}else if(mYear==currentYear){
    		if(m>currentMonth){
    			Toast.makeText(getApplicationContext(),"Birth month you entered is invalid",Toast.LENGTH_SHORT).show();
    		}else if(m==currentMonth){
    			if(mDay>currentDay){
    				Toast.makeText(getApplicationContext(),"Invalid Birth Day  : "+mDay,Toast.LENGTH_SHORT).show();
        		}else{
        			et_bdate.setText(d);	
        		}
    		}else{
    			et_bdate.setText(d);
    		}
    	}else{
    		et_bdate.setText(d);
    	}
		
    }
    // the callback received when the user "sets" the date in the dialog
        
    private DatePickerDialog.OnDateSetListener mDateSetListener =
           new DatePickerDialog.OnDateSetListener() {
               public void onDateSet(DatePicker view, int year, 
                                     int monthOfYear, int dayOfMonth) {
                   mYear = year;
                   mMonth = monthOfYear;
                   mDay = dayOfMonth;
                   displayDate();
               }
           };
    
    @Override
   protected Dialog onCreateDialog(int id){
   	Dialog dialog = null;
   	 switch (id) {
     case DATE_DIALOG_ID:
    	 // The picker opens on a fixed start date; its month argument is zero-based, so 1 is the
    	 // second month. Any other id returns null.
    	 dialog=new DatePickerDialog(this, mDateSetListener, 2012, 1, 29);
         break;
       }
   	 return dialog;
   	 
   }
    /**
     * Returns true only when the text parses, at least one element with the given tag exists, and
     * the first such element's "status" value equals "save". Unparseable text or a missing tag
     * gives false.
     */
    public boolean isValidRes(String xml, String tag){
    	boolean v=false;
		XMLParser parser = new XMLParser();
	    Document doc = parser.getDomElement(xml); // getting DOM element
	    if (doc != null) { // valid xml res received
	    	 NodeList nl = doc.getElementsByTagName(tag); // looking for <response> elements 
	    	 int len = nl.getLength();
	    	 if(len>0){ // root response found => it was "save" request
	    		Element e = (Element) nl.item(0);
	    		if(parser.getValue(e, "status").equals("save")){
	    			v=true;
	    		}
	    	 }
	     }
	    return v;
    }
	public void tellServer() { 
		if(Internet.isOn(activity)){
	    	// The progress dialog is shown before the thread starts; cancelling it finishes the
	    	// activity with RESULT_CANCELED.
	    	loadingDialog("Processing...Please Wait");
	    		String deviceInfo="";
	  	    	// Every entry starts with a newline, so deviceInfo begins with one.
	  	    	deviceInfo += "\n OS Version: " + android.os.Build.VERSION.RELEASE;
	  	    	deviceInfo += "\n OS API Level: " + android.os.Build.VERSION.SDK;
	  	    	deviceInfo += "\n Manufacturer: " + Build.MANUFACTURER;
	  	    	deviceInfo += "\n Model (and Product): " + Build.MODEL+ " ("+ Build.PRODUCT + ")";
	  	    	deviceInfo += "\n Device: " + Build.DEVICE;

	    	// The request carries six parameters: a fixed code, the device id, device details,
	    	// name, birth date and country code.
	    	nameValuePairs1 = new ArrayList<NameValuePair>(6);
	        nameValuePairs1.add(new BasicNameValuePair("code","uupdate"));
	        nameValuePairs1.add(new BasicNameValuePair("IMEI",imei_no));
	        nameValuePairs1.add(new BasicNameValuePair("dinfo",deviceInfo));
	        nameValuePairs1.add(new BasicNameValuePair("uname",user_name));
	        nameValuePairs1.add(new BasicNameValuePair("bdate",bdate));
	        nameValuePairs1.add(new BasicNameValuePair("ccode",user_country));
			// The network call runs off the main thread. res is assigned before the message is
			// sent, so userH always sees this request's reply.
			new Thread() {              //thread for sending data
			public void run() {
					res = Internet.serverRequest(URL, nameValuePairs1);
					userH.sendEmptyMessage(0);
					waitScreen.dismiss();
				  }
            }.start();   
		}else{
			Toast.makeText(getApplicationContext(), "Internet access not available", Toast.LENGTH_SHORT).show();
	    }
	}
	/**
	 * Created on the main thread, so handleMessage runs there. It has three outcomes: "F" sets
	 * 111, a valid "save" reply sets RESULT_OK with name and bdate extras, and anything else sets
	 * 404. Each path ends in finish.
	 */
	private Handler userH = new Handler() {
		public void handleMessage(Message msg) {
			if(res.equals("F")){ 	//IO Error: Internet or server problems...
				setResult(111);
				Toast.makeText(getApplicationContext(), "Poor Internet Connectivity,Please try Again Later.", Toast.LENGTH_SHORT).show();
			}else if(isValidRes(res, "response")){
				Intent i = new Intent();
				i.putExtra("name", user_name);
				i.putExtra("bdate", bdate);
				Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_SHORT).show();
				setResult(Activity.RESULT_OK,i);
			}else{
				setResult(404);
				Toast.makeText(getApplicationContext(), "Could not save this time.\nInternal server error", Toast.LENGTH_LONG).show();
			}
			finish(); 
         }
	}; // Handler ends
	public void loadingDialog(String msg){
		waitScreen = ProgressDialog.show(this, r.getString(R.string.app_name),msg, true);
		waitScreen.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
	}
	/**
	 * Returns true at the first character that is neither a letter nor whitespace. For example
	 * "Ann-Marie" stops at '-'. Empty text returns false.
	 */
	public boolean isNotPlain(String text){
		boolean b=false; int len=text.length();
		for(int i=0;i<len; i++){
			char c=text.charAt(i);
			if(!(Character.isLetter(c) || Character.isWhitespace(c))){
				b=true;
				break;
			}
		}
		return b;
	}
	/**
	 * Matches a lowercase ASCII letter followed by three copies of itself anywhere in the text.
	 * "aaaa" matches; "aaa" and "AAAA" do not, since the class covers only a–z.
	 */
	public boolean hasRepeats(String text){
		Pattern pattern = Pattern.compile("([a-z])\\1{3}");
		Matcher matcher = pattern.matcher(text);
		return matcher.find();
		
	}
}
