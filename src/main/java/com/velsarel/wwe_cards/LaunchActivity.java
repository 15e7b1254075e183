package com.velsarel.wwe_cards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsarel.common.AnimationsContainer;
import au.com.bytecode.opencsv.CSVReader;
import com.velsarel.common.Internet;
import com.velsarel.common.XMLParser;
import com.velsarel.common.dbManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LaunchActivity extends Activity implements MediaPlayer.OnCompletionListener
{
	

	// variables declaration section
	String URL_LAUNCH, launchResp,userResp,deviceInfo,
		   user_name, city_name, bdate,imei_no, msg_for_me,newAppVname="",image_url, user_country;
	boolean  is_forced_update;
	List<String[]> list;
	int SELF_APP_ID, SELF_APP_VCODE,msg_id,newAppVcode,city_id,skipValue,syncValue;
	
	// constants for intent request codes
	static final int REQ_CODE_USERINFO = 1, REQ_CODE_UPDATER = 2,
			REQ_CODE_NEWAPP = 3, REQ_CODE_MSG = 4,
			RES_CODE_FORCE = 169,REQ_CODE_TERMS=5;
	
	Document docLauncher,docUser;
	dbManager db;
	MediaPlayer mpStartup;

	Intent msgIntent, updater, newAppIntent, 
			userInfo, appStarter, mainactivityIntent,termsIntent;
	
	// objects for external application and server interaction
	ArrayList<NameValuePair> nameValuePairs1,nameValuePairs2;
	
	ProgressDialog waitScreen;
	TelephonyManager tMgr;
	ConnectivityManager conMan;
	PhoneStateListener callStateListener;
	Resources r;
	Activity activity;
	TextView msgLabel;
	Button btn_retry;
	ImageView popcorn;
	XMLParser parserLauncher, parserUser;
	
	// class for layout animation
	AnimationsContainer.FramesSequenceAnimation anim;
	
	// for storing new app info temporarily
	ArrayList<Integer> al_app_ids, al_vcodes;
	ArrayList<String> al_app_names, al_market_links, al_image_urls;
	int[] app_ids, vcodes;
	String[] app_names, market_links, image_urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.processing);
		activity = LaunchActivity.this;
		
		// initialize UI controls
		btn_retry = (Button) findViewById(R.id.btn_retry);
		btn_retry.setVisibility(View.GONE);
		msgLabel = (TextView) findViewById(R.id.statustag);
		popcorn = (ImageView) findViewById(R.id.popcorn);
		
		// initialize external objects
		userInfo = new Intent(LaunchActivity.this, UserInfo.class);
		appStarter = new Intent(LaunchActivity.this, HomeScreen.class);
		updater = new Intent(LaunchActivity.this, Updater.class);
		newAppIntent = new Intent(LaunchActivity.this, NewApp.class);
		msgIntent = new Intent(LaunchActivity.this, MsgDialog.class);
		termsIntent=new Intent(LaunchActivity.this,Terms.class);
		
		// fetch constants from R.java
		r = getResources();
		URL_LAUNCH = r.getString(R.string.url_launch);
		SELF_APP_ID = r.getInteger(R.integer.self_app_id);
		SELF_APP_VCODE = r.getInteger(R.integer.self_vcode);
		
		// initialize server interaction objects
		tMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		imei_no = tMgr.getDeviceId();
		db = new dbManager(this);
		// calling main entry function of this class
		Start();
	}
	
	
//======================== Core methods of class =======================

	public void Start()
	{ 
		// condition if Internet is on then initialize vars for internet usage
		if (Internet.isOn(activity)) 
			{ 
				msgLabel.setText("Loading...");
				// The tag holds the connectivity state that the network listeners read. "Y" means
				// a load has started.
				msgLabel.setTag("Y");
			  	proceed();
			}
				else 
					{
					msgLabel.setTag("N");
					msgLabel.setText("Internet Connection Not Available");
					}
		// calling method for starting listeners internet changes (WiFi, 3G), once: a retry
		// calls Start again and keeps the listeners that are there
		if(callStateListener == null)
		{
		NetListener();
		// registering the listener by intent in broadcast group of android system
		registerReceiver(this.receiver, new IntentFilter( WifiManager.WIFI_STATE_CHANGED_ACTION));
		}
		
	    // initialize media for startup music and asssign completion listener to it; a player
	    // still playing from an earlier Start is released first
	    if (mpStartup != null) mpStartup.release();
	    mpStartup = MediaPlayer.create(this, R.raw.startup);
	    // The player releases itself when playback finishes. See onCompletion.
	    mpStartup.setOnCompletionListener(this);
	    // play music
		mpStartup.start();
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
	        	// The null check keeps release from being called twice on a player that is already
	        	// released.
	        	if (mpStartup != null) 
		        {
		        	mpStartup.release();
					mpStartup = null;
		        }
	}
	
	public void btn_retry(View v)
	{
		  if(R.id.btn_retry == v.getId())
		  {	
			  Start();
			  btn_retry.setVisibility(View.GONE);
		  }
	}
	
	
	public void loadDB()
	{
		//================ for DB access ==========================
		
		db.open();
		// The user row is created only once, keyed by the device IMEI with a skip value of 0.
		if(db.getIMEI() == null) { db.insertUser(imei_no, 0);}
		
		
		//  here we are loading our entire wwe card for menupage
		 list=parseCSV("WWE.csv");
		 
		 // Each CSV row i is paired with images_array[i], so WWE.csv must have no more rows than
		 // images_array has entries (30), or this throws an ArrayIndexOutOfBoundsException. Column
		 // 0 of each row is not read; columns 1 to 9 are required.
		 for(int i=0;i<list.size();i++)
		    {
			//   This function (parseCSV) returns the result in an
		    //  arraylist with each row as an string array.  
		     
			 // we create the string array which refers to each row
		     String[] arr_temp=list.get(i);
		     
		     // now we can access each word (each column)
		     Log.d("image_id="+images_array[i]+" Name="+arr_temp[1]+" Rank="+arr_temp[2]+" matches="+arr_temp[3]+" won="+arr_temp[4]+" finishing="+arr_temp[5]+" chest="+arr_temp[6]+" biceps="+arr_temp[7]+" weight="+arr_temp[8]+" height="+arr_temp[9],"**");
		     Log.d(" weight="+arr_temp[8]+" height="+arr_temp[9],"**");
		     //and finally query it using DB methods
		     db.insertwwe(images_array[i], arr_temp[1], arr_temp[2], arr_temp[3], arr_temp[4], arr_temp[5], arr_temp[6], arr_temp[7], arr_temp[8], arr_temp[9]);
		     
		    }
		
		db.close();
		//====================== for DB access =====================
	}
	
	
	public void proceed()
	{
		buildAnimation();
		
		db.open();
		
		// The tables are filled from WWE.csv only the first time. After that the launch goes
		// straight to checkUser.
		if(!db.isExistsTables())
		{
					db.close();
					// if tables don't exist then show a message
					// and load the data in a thread
					loadingDialog("Initiating...Please Wait");
					// loadDB runs off the UI thread, so checkUser and everything it starts
					// (startActivityForResult, launchRequest) is reached from this worker thread,
					// not from the main thread.
					new Thread()
					{
						public void run() 
						{
							loadDB();
							// The dialog is dismissed from the worker thread that called loadDB.
							waitScreen.dismiss();
							checkUser();
						}
					}
					.start();
		}
		else 
		{ 
			db.close();
					checkUser();
		}
	}
	
	
	public void checkUser ()
	{
			db.open();
					user_name = db.getUserName();
			    	bdate = db.getBday();
			    	skipValue = db.getSkipped();
			    	syncValue = db.getSync();
			db.close();
			
			// The terms screen is shown only while the user has neither skipped nor saved a name.
			// Otherwise the launch request is sent at once.
			if (skipValue==0 && user_name==null ) 
			{
							// show the terms screen first
							startActivityForResult(termsIntent,REQ_CODE_TERMS);
			}
				else launchRequest();
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
			//  returning from User Info so changes skip state
			if (requestCode == REQ_CODE_USERINFO) { 
					db.open();
			    			db.setSkipped (1);
			    	db.close();
			    }
			
		    // ok button is pressed at User Info
			if (resultCode == RESULT_OK && requestCode == REQ_CODE_USERINFO)
			{ 
				    	Bundle b = data.getExtras();
				    	user_name = b.getString("name");
				    	bdate = b.getString("bdate");
				    	db.open();
				    			db.updateUser(user_name, bdate);
				    			db.setSync(1);
				    	db.close();
				    	// The field must match the database here. launchRequest reads syncValue
				    	// straight away to decide whether to send the name and birth date.
				    	syncValue = 1;
				    	launchRequest();
			}
		
			else if (requestCode == REQ_CODE_UPDATER && 	resultCode == RES_CODE_FORCE)
			{
				clearAnim();
				LaunchActivity.this.finish();
			}
			else if (requestCode == REQ_CODE_NEWAPP)
			{
				clearAnim();
				startActivity (appStarter);
				LaunchActivity.this.finish();
			}
			else if (requestCode == REQ_CODE_TERMS && resultCode == RESULT_OK  )
			{
				// This checks the values cached by checkUser. Terms is only reached while the user
				// is unskipped and unnamed, so this normally holds.
				if (skipValue==0 && user_name==null ) 
				{
								// call user info looping intent(activity)
					userInfo.putExtra("src", 1);	// 1 means call from launcher
					startActivityForResult(userInfo,REQ_CODE_USERINFO);
				}					
			}
			
			else if (requestCode == REQ_CODE_TERMS && resultCode== RESULT_CANCELED  )
			{
				clearAnim();
				LaunchActivity.this.finish();
			}
			
			else launchRequest();
	}
		
	public void launchRequest()
{
	// syncValue 0 adds the device info, user name and birth date to the request. Otherwise only
	// IMEI, app_id and vcode are sent. The capacities 6 and 4 match these counts.
	if(syncValue == 0) 
	{ 		
		// collect entire device information
		deviceInfo = "";
		deviceInfo += "\n OS Version: " + Build.VERSION.RELEASE;
		deviceInfo += "\n OS API Level: " + Build.VERSION.SDK;
		deviceInfo += "\n Manufacturer: " + Build.MANUFACTURER;
		deviceInfo += "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
		deviceInfo += "\n Device: " + Build.DEVICE;
		
		// prepare parameters for first launch request
		
		nameValuePairs2 = new ArrayList<NameValuePair>(6);
		nameValuePairs2.add(new BasicNameValuePair("dinfo", deviceInfo));
		nameValuePairs2.add(new BasicNameValuePair("uname",user_name));
		nameValuePairs2.add(new BasicNameValuePair("bdate",bdate));
}
		else 
			nameValuePairs2 = new ArrayList<NameValuePair>(4);
	
	
	
	// prepare parameters for general launch request
	nameValuePairs2.add(new BasicNameValuePair("IMEI", imei_no));	
	nameValuePairs2.add(new BasicNameValuePair("app_id", SELF_APP_ID+""));
	nameValuePairs2.add(new BasicNameValuePair("vcode", SELF_APP_VCODE+""));
	
	
	//====================================
	
	new Thread() 
	{
		public void run() 
		{ 
			// The network call runs off the UI thread. The handler reads launchResp once this
			// message is delivered.
			launchResp = Internet.serverRequest(URL_LAUNCH, nameValuePairs2);
			launchH.sendEmptyMessage(0);
		}
	}
	.start();

	//====================================
}
	
	
	//===================== Handlers ==========================
	
	// handler for processing the launch response
	
	private Handler launchH = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{ 
			// launchResp is written by the worker thread in launchRequest just before this message
			// is sent. "F" is the only value treated as a network failure; any other text is
			// parsed as XML.
			if (launchResp.equals("F"))
					{ 
					  msgLabel.setText("Poor Internet Connectivity !");
					  msgLabel.setTag("N");
					  clearAnim();
					  btn_retry.setVisibility(View.VISIBLE);
					}
			else 
			{
			// convert server response (launch) into document
			parserLauncher= new XMLParser();
			docLauncher = parserLauncher.getDomElement(launchResp);
			
				if(docLauncher != null)
				{
					// msgForMe runs before isUpdated on purpose, so msg_id and msg_for_me are
					// already set if the update branch is skipped.
					msg_for_me = msgForMe();
					// The order sets priority: an update prompt comes first, then an unseen
					// message, then the list of new apps. Only one screen is shown per launch, and
					// its result returns through onActivityResult.
					if( isUpdated()) 
							{
							updater.putExtra("vname", newAppVname);
							updater.putExtra("vcd", newAppVcode);
							updater.putExtra("forced", is_forced_update);
							startActivityForResult(updater, REQ_CODE_UPDATER);
							}		
					else if (msg_for_me != null )
							{
							msgIntent.putExtra("msg_id", msg_id);
							msgIntent.putExtra("msg", msg_for_me);
							startActivityForResult(msgIntent, REQ_CODE_MSG);
							}
					else if(listApps())
						{
						newAppIntent.putExtra("ids", app_ids);
						newAppIntent.putExtra("vc", vcodes);
						newAppIntent.putExtra("names", app_names);
						newAppIntent.putExtra("market", market_links);
						newAppIntent.putExtra("img", image_urls);
						startActivityForResult(newAppIntent, REQ_CODE_NEWAPP);
						}
					else {	clearAnim();
							startActivity (appStarter);
							LaunchActivity.this.finish();
						 }
				}
				
				else { clearAnim();
				startActivity (appStarter);
				LaunchActivity.this.finish();
				}
			}
		}
	};
	
	
	// receiver for WiFi state changes
	BroadcastReceiver receiver = new BroadcastReceiver() 
	{
				@Override
				public void onReceive(Context context, Intent intent) 
				{						
					// Any exception here is swallowed. getNetworkInfo gives null on devices
					// without mobile networking, which counts as mobile data off.
					try 
					{	
						NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						boolean isSimNetOn = mobile != null && mobile.isConnected();
						
						int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,WifiManager.WIFI_STATE_UNKNOWN);
						
						switch (extraWifiState) 
						{
							case WifiManager.WIFI_STATE_DISABLING:
								break;
		
							case WifiManager.WIFI_STATE_DISABLED:
								if(!isSimNetOn)
									{
									msgLabel.setText("Internet Connection Not Available");
									msgLabel.setTag("N");
									clearAnim();
									}
								break;
		
							case WifiManager.WIFI_STATE_ENABLING:
								break;
		
							case WifiManager.WIFI_STATE_ENABLED:
								// Reload only after an earlier "N" state and when mobile data is
								// off. This stops a second proceed() from running while a load is
								// already under way.
								if(msgLabel.getTag().equals("N") && !isSimNetOn)
								{
									msgLabel.setText("Loading...");
									msgLabel.setTag("Y");
									
										proceed();
								}
								break;
		
							case WifiManager.WIFI_STATE_UNKNOWN:
								break;
		
							default:
								break;
						}
					} 
					catch (Exception e) { }
				}// recieve method
	}; // receiver
	
	// method for razing the frame sequence animation
	public void clearAnim()
	{
		if(anim != null)
			anim.stop();
	}
	
	// method for drawing animation on given image
	public void playFrames(int[] frames)
	{
		 // if anim is already running, then variable will refer
		 // to a valid object, then stop it
		
		if(anim != null)
			anim.stop();
		
		// Any running animation is stopped before it is replaced, so two animations never drive
		// popcorn at once.
		anim = AnimationsContainer.getInstance(frames, 2).createSplashAnim(popcorn);
		
		// start the variable referred animation
		anim.start();
	}
	
	public void buildAnimation()
	{
		// play startup animation
		playFrames(images_array);
	}
	
	int[] images_array = {
            R.drawable.sheamus,R.drawable.cm_punk,R.drawable.jhon_cena,R.drawable.big_show,R.drawable.daniel_bryan,R.drawable.alberto_rio,R.drawable.kane,R.drawable.ry_back,R.drawable.dolph_ziggler,
			R.drawable.santino_marella,R.drawable.kofi_truth,R.drawable.christian,R.drawable.brodus_clay,R.drawable.cody_rhodes,R.drawable.damien_sandow,R.drawable.sin_cara,R.drawable.rey_mysterio,R.drawable.titus_darren,R.drawable.chirs_jhericho,R.drawable.zack_ryder,R.drawable.rikishi,
			R.drawable.road_warrior,R.drawable.john_morrison,R.drawable.the_miz,R.drawable.randy_orthon,R.drawable.triple_h,R.drawable.great_khali,R.drawable.mark_henry,R.drawable.the_rock,R.drawable.justin_gabriel};



	public void NetListener() 
	{
		//============================ Network listening code ==============================
		
		callStateListener = new PhoneStateListener() 
		{
			@Override
			public void onDataConnectionStateChanged(int state) 
			{
					boolean isWifiOn = conMan.getNetworkInfo(
											ConnectivityManager.TYPE_WIFI).isConnected();
					switch (state) 
					{
						case TelephonyManager.DATA_CONNECTED:
							// This mirrors the WiFi receiver. The tag "N"/"Y" records whether a
							// load has started, so the two listeners do not both call proceed().
							if(msgLabel.getTag().equals("N") && !isWifiOn)
							{
								msgLabel.setText("Loading...");
								msgLabel.setTag("Y");
										proceed();
							}
							break;
		
						case TelephonyManager.DATA_DISCONNECTED:
							// Losing mobile data only matters when WiFi is also down.
							if(!isWifiOn)
							{
								msgLabel.setText("Internet Connection Not Available");
								msgLabel.setTag("N");
								clearAnim();
							}
							break;
		
						default:
							break;
					}
			}
		};

		tMgr.listen(callStateListener,
				PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}
	
	public List<String[]> parseCSV(String name)
	{
		// String name is file name with extension
		List<String[]> list = new ArrayList<String[]>();
		//initialize reader, which takes InputStreamReader as parameter; it is closed when the try ends
		try (CSVReader reader = new CSVReader(new InputStreamReader(getAssets().open(name))))// creating an object of CSVReader
		{
			 	String[] nextLine;
 
		    while ((nextLine = reader.readNext()) != null) 
		    {
		        // nextLine is a String Array
		        list.add(nextLine);
		    }
		 
		 } 
		catch (IOException e) { e.printStackTrace();}
		 	// A missing or unreadable asset gives an empty list rather than an exception.
		 	return list;
	}
	
	/**
	 * finish() is overridden so the phone listener and WiFi receiver are always removed on every
	 * exit path. The receiver is set to null so it is unregistered only once.
	 */
	public void finish() {
		super.finish();
		try {
				// stop checking for data in activity change
				tMgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
				callStateListener = null;
				if(receiver != null) { 	unregisterReceiver(receiver);	receiver = null;}
			} 
		catch (Exception e) {}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// destroyed without finish, as on rotation: the phone listener must not outlive the screen
		if(callStateListener != null)
			tMgr.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
	}
	
	private void loadingDialog(String msg)
	{
		waitScreen = ProgressDialog.show(this, r.getString(R.string.app_name), msg, true);
	}
	
	//========================= Local functions =======================
		
	public boolean isUserSaved(String xml, String tag)
	{
		boolean v = false;
		
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml);
		if(doc != null)
		{ 
			NodeList nl = doc.getElementsByTagName(tag);
			int len = nl.getLength();
			if(len > 0) 
			{ 
				Element e = (Element) nl.item(0);
				String s = parser.getValue(e, "status");
				// Returns true only when the first matching element has status "save". No
				// document, or no such tag, gives false.
				if(s.equals("save")) { v = true; }
			}
		}
		
		return v;
	}
		
		public String msgForMe()
		{
			String msg = null;
			NodeList nl = docLauncher.getElementsByTagName("msg");
			int len = nl.getLength();
			if(len > 0) 
			{
				Element e = (Element) nl.item(0);
				String s = parserLauncher.getValue(e, "text");
				String idmsg = parserLauncher.getValue(e, "msg_id");
				// An empty text or msg_id means there is no message. The message is returned only
				// if its id has not been seen yet.
				if(!s.equals("") && !idmsg.equals("")) 
				{
					// A non-numeric msg_id throws NumberFormatException.
					msg_id = Integer.parseInt(idmsg);
					db.open();
					if(!db.isSeenMsg(msg_id)) msg = s;
					db.close();
				}
			}
			
			return msg;
		}

		public boolean isUpdated()
		{
			boolean updated = false;
			NodeList nl = docLauncher.getElementsByTagName("is_update");
			
			int len = nl.getLength();
			if(len > 0)
			{
					db.open();
							
							Element e = (Element) nl.item(0);
							// Any value other than "no", including an empty one, is treated as a
							// forced update.
							if(parserLauncher.getValue(e, "is_forced").equals("no")) is_forced_update = false;
							else is_forced_update = true;
							if(parserLauncher.getValue(e, "ans").equals("y"))
							{ 
								newAppVcode = Integer.parseInt(parserLauncher.getValue(e, "app_vcode"));
								// An update is offered only when this app id, version code and
								// forced state have not been marked as seen.
								if(!db.isSeenUpdate(SELF_APP_ID, newAppVcode,is_forced_update))
								{
										newAppVname = parserLauncher.getValue(e, "app_vname");
										updated = true;
								}
							}
					db.close();
			}
			
			return updated;
		}
		
		public boolean listApps()
		{
			final String type = "app";
			boolean newApps = false;
			NodeList nl = docLauncher.getElementsByTagName(type);
			int len = nl.getLength();
			
			if(len > 0)
			{
				// dynamic arrays initializations
				al_app_ids = new ArrayList<Integer>(len);
				al_vcodes = new ArrayList<Integer>(len);
				al_app_names = new ArrayList<String>(len);
				al_market_links = new ArrayList<String>(len);
				al_image_urls = new ArrayList<String>(len);
				
					db.open();
					
					for(int i = 0; i < len; i++)
					{
						Element e = (Element) nl.item(i);
						
						String app_name = parserLauncher.getValue(e, "app_name");
						String app_addr = parserLauncher.getValue(e, "app_playstore_url");
						int app_id = Integer.parseInt(parserLauncher.getValue(e, "app_id"));
						int version_code = Integer.parseInt(parserLauncher.getValue(e, "app_vcode"));
						// Entries with an empty name or store link, or apps already seen, are
						// skipped. app_id and app_vcode are parsed before this check, so a
						// non-numeric value throws even for skipped entries.
						if((app_name.length() != 0 ) && (app_addr.length() != 0 ) && (!db.isSeenApp(app_id)))
						{
							al_app_ids.add(app_id);
							al_vcodes.add(version_code);
							al_app_names.add(app_name);
							al_market_links.add(app_addr);
							al_image_urls.add(parserLauncher.getValue(e, "app_image_url"));
						}
					}
					
					db.close();
					
					// The five lists grow together, so the size of al_app_names gives the count
					// for every parallel array built below.
					al_app_names.trimToSize();
					int newAppFound = al_app_names.size();
					if(newAppFound > 0)
					{
						newApps = true;
						app_names = new String[newAppFound];
						market_links = new String[newAppFound];
						image_urls = new String[newAppFound];
						app_ids = new int[newAppFound];
						vcodes = new int[newAppFound];
						
						for(int i = 0 ; i < newAppFound; i++)
						{
							vcodes[i] = al_vcodes.get(i);
							app_ids[i] = al_app_ids.get(i);
							app_names[i] = al_app_names.get(i);
							market_links[i] = al_market_links.get(i);
							image_urls[i] = al_image_urls.get(i);
						}
					}
			}
			
			return newApps;
		}
	
}
