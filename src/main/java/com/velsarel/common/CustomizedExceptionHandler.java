package com.velsarel.common;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {
 
    private Thread.UncaughtExceptionHandler defaultUEH;
 
    public CustomizedExceptionHandler() {
        // The previous default handler is captured here and called once the report is sent. Each
        // screen installs a new handler, so one that replaces another of these takes the one that
        // stood before it, and a crash is reported once.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        this.defaultUEH = previous instanceof CustomizedExceptionHandler
                ? ((CustomizedExceptionHandler) previous).defaultUEH : previous;
    }
    
    
@Override
public void uncaughtException(Thread t, Throwable e) {
    final Writer stringBuff = new StringWriter();
    final PrintWriter printWriter = new PrintWriter(stringBuff);
    // The stack trace is rendered into a string so it can be sent as a form field.
    e.printStackTrace(printWriter);
    String stacktrace = stringBuff.toString();
    printWriter.close();
    
    String record_url = "http://crash-reports.example/apps_versions_info/wwe_handler.ashx?code=crash";
    
    String deviceInfo="WWE Cards \n Manifest versionCode 2";
    deviceInfo += "\n OS Version: " + Build.VERSION.RELEASE;
    deviceInfo += "\n OS API Level: " + Build.VERSION.SDK;
    deviceInfo += "\n Manufacturer: " + Build.MANUFACTURER;
    deviceInfo += "\n Model (and Product): " + Build.MODEL + " ("+ Build.PRODUCT + ")";
    deviceInfo += "\n Device: "+Build.DEVICE;
    
    //  send stacktrace report
    List<NameValuePair> lt = new ArrayList<NameValuePair>(2);
    lt.add(new BasicNameValuePair("stack_trace", stacktrace));
    lt.add(new BasicNameValuePair("app_detail", deviceInfo));    
    // This runs on the crashing thread and blocks for up to the 10 second timeouts before
    // returning.
    Internet.serverRequest(record_url, lt);
    if (defaultUEH != null)
        defaultUEH.uncaughtException(t, e);
}
}
