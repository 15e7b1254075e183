/*
 * Blocking HTTP helpers built on Apache HttpClient. serverRequest posts form-encoded pairs with
 * 10-second connect and read timeouts, and justRequest sends a GET with 30-second timeouts; both
 * read the whole body through inputStreamToString and return it as one string, or "F" when a
 * protocol or I/O error is thrown. Each call builds its own client and shuts its connection
 * manager down in finally, so calls share no connection state. isOn reports whether the active
 * network is connected, and requestAdvertise loads a default ad request into an AdView.
 */
package com.velsarel.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Internet {
	public static String serverRequest(String request, List<NameValuePair> lt)
	{
		// "F" marks failure and is replaced only once the body has been read, so a caller gets
		// either the full reply or "F".
		String server_resp="F";
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost(request);
		try {			
		// UrlEncodedFormEntity turns the pairs into key=value&key=value; its
		// UnsupportedEncodingException is an IOException and ends in the second catch.
		httppost.setEntity(new UrlEncodedFormEntity(lt));			
		HttpResponse response = httpclient.execute(httppost);
		HttpEntity entity = response.getEntity();
		InputStream is = entity.getContent();
		// Lines are joined with no separator, so a reply of "OK\n3" comes back as "OK3".
		StringBuilder sb = inputStreamToString(is);
		server_resp=sb.toString();
		Log.d("rEsPonce:-->", server_resp);			
				} catch (ClientProtocolException e) {
		// ClientProtocolException extends IOException, so this narrower handler has to come first;
		// both handlers give the same result.
		server_resp = "F";
		e.printStackTrace();
		} catch (IOException e) {
		server_resp = "F";
		e.printStackTrace();
		} finally {
		// closes the connection and the response stream with it
		httpclient.getConnectionManager().shutdown();
		}
		return server_resp;
	}
	  
	 /**
	  * readLine drops line terminators; if an IOException occurs mid-read, the text gathered so
	  * far is still returned, so a caller may receive a partial body.
	  */
	 public static StringBuilder inputStreamToString(InputStream is) {
	    	
	    	  String line = "";
	    	  StringBuilder total = new StringBuilder();
	    	  
	    	  // Wrap a BufferedReader around the InputStream
	    	  BufferedReader rd = new BufferedReader(new InputStreamReader(is));

	    	  // Read response until the end
	    	  try {
				while ((line = rd.readLine()) != null) { 
				      total.append(line); 
				  }
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	  
	    	  // Return full string
	    	  return total;
	    }	  

	 /**
	  * Any parameters must already be encoded into the URL, since no entity is sent; failures give
	  * "F" as in serverRequest.
	  */
	 public static String justRequest(String request)
		{
			String server_resp="F";
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 30000;
			int timeoutSocket = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpGet httpget = new HttpGet(request);
			try {			
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			StringBuilder sb = inputStreamToString(is);
			server_resp=sb.toString();
			Log.d("Just_rEsPonce:-->", server_resp);			
					} catch (ClientProtocolException e) {
			server_resp = "F";
			e.printStackTrace();
			} catch (IOException e) {
			server_resp = "F";
			e.printStackTrace();
			} finally {
			httpclient.getConnectionManager().shutdown();
			}
			return server_resp;
		}	  
	 
	 
	 public static boolean isOn(Activity activity){
			   // getActiveNetworkInfo returns null when no network is active, so the null check
			   // comes first; a network that is still connecting yields false.
			   ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			   NetworkInfo netInfo = cm.getActiveNetworkInfo();
			   if (netInfo != null && netInfo.isConnected()) {
			       return true;
			   }
			   return false;
		}	 
	 
	 public static void requestAdvertise(AdView v)
		{
			// An AdRequest with no targeting set; loadAd fetches in the background and fills the
			// view when the ad arrives.
			AdRequest ar = new AdRequest();
			v.loadAd(ar);		
		}	 
}
