/*
 * Runs on an IntentService worker thread. When online, it sends a one-time demography request once
 * a skin kind is stored and the demography flag is unset. At most once per calendar day, it also
 * requests tips for the stored version and then records today.
 */
package com.ralnera.beautyAssistant;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ralnera.beautyAssistant.json.JsonRequest;
import com.ralnera.beautyAssistant.utils.Prefs;

import java.util.Calendar;

public class UpdateTipService extends IntentService {

 public UpdateTipService() {
  super("UpdateTipService");
 }

 @Override
 protected void onHandleIntent(Intent intent) {
  JsonRequest json = new JsonRequest(this);
  if (isOnline() && !Prefs.getDemography(this) && Prefs.getSkindKind(this) != null) {
   json.demoGraphyRequest();
  }
  if (isOnline() && differentDate()) {
   Log.d("service", "online");
   int dbVersion = Prefs.getVersion(this);
   json.TipRequest(dbVersion);
   // Runs only after TipRequest returns, so an exception there leaves the stored date unchanged
   // and a later run tries again.
   setToday();
  } else {
   Log.d("service", "offline");
  }
 }

 private void setToday() {
  Calendar c = Calendar.getInstance();
  Prefs.setDate(
    this,
    c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
      + c.get(Calendar.YEAR));
 }

 private boolean differentDate() {
  boolean differentDate = true;
  Calendar c = Calendar.getInstance();
  // Built the same way as setToday, with Calendar.MONTH shifted from zero-based, so the parts
  // compare as unpadded strings.
  String[] todayDate = new String[] {c.get(Calendar.DAY_OF_MONTH) + "", (c.get(Calendar.MONTH) + 1) + "",
    c.get(Calendar.YEAR) + ""};
  // With no stored date, the day counts as different.
  if (Prefs.getDate(this) != null) {
   String[] lastUpdate = Prefs.getDate(this).split("-");
   if (lastUpdate[0].equals(todayDate[0]) && lastUpdate[1].equals(todayDate[1]) && lastUpdate[2].equals(todayDate[2])) {
    differentDate = false;
   }
  }
  return differentDate;

 }

 public boolean isOnline() {
  ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

  NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
  if (netInfo != null && netInfo.isConnectedOrConnecting()) {
   return true;
  }
  return false;
 }

}
