/*
 * Stores and reads app settings as strings in one private SharedPreferences file, passing every
 * value through AESCrypt with the EncraptionKey field on write and on read. The public static
 * strings are the keys that callers pass to setPreferences and getPreferences. Each call fetches
 * the file again from the held Context, so an instance caches nothing, and clearPreferences wipes
 * all keys at once.
 */
package com.ixbelia.netUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferences {
	/**
	 * These are key names shared across the app, and they are not final. Reassigning or renaming
	 * one points later reads at a different entry and leaves earlier values unreached.
	 */
	public static String CARDREADERTYPE="cardreadertype",SINGLECARDREADER="singlecardreader",
			PRINTERV1="v1",PRINTERV1S="v1s",PRINTERM2="m2";


	public static String ISFIRST_DB = "firstdb";
	
	
	public static String UTYPE="type",UTYPE_SLUG="type_slug";
	
	public static String RESTAURENTAPP_R_NAME="restaurant_r_name";
	public static String SMARTMPS_R_NAME="smartmps_r_name";
	
	public static String MOTO_STATUS="motostatus";
	public static String RESTAURANT_ID="restaurantid";
	public static String SMARTMPS="smartmps";
	public static String SMARTMPS_ID="smartmpsid";
	
	public static String MON="mon",TUE="tue",WED="wed",THU="thu",FRI="fri",SAT="sat",SUN="sun";
	public static String PRINTER="printer";
	public static String UNAME="name",UID="id",USERNAME="username",PASSWORD="password",UAddress,ADDRESS="address",ARCHIVE="archive";
	
	public static String IMAGE_PATH="imagepath";

	//refund and report configration
	public static String REPORT="report";
	public static String SHOW_REFUND_REPORT="showrefund";
	public static String SUPERVISER_REFUND="superviserrefund";

	
	public static String ISFIRST="first";
	public static String RTC="rtc";
	
	public static String RESTAURENTAPP="restaurentapp";
	//footer and header
	public static String Header="header",Header1="header1", Footer="footer", Footer1="footer1";

	//card reader configuration	
	public static String CARDIP="cardip",CARDPORT="cardport",CARDMERCHANT_ID="cardmerchantid",CARDMERCHANT_SECRET="cardmerchantsecret",CARDREADER_MODE="cardreadermode", Card_reader_mode="card_reader_mode";
	
	//Super viser logins & ui configration
	public static String SUPERVISERLOGIN="superviserlogin",SUPERVISERPASSWORD="superviserpassword",superviser_report="superviser_report",supervisor_moto_service ="supervisor_moto_service", supervisor_refund="supervisor_refund", show_supervisor_refund_report = "show_supervisor_refund_report", supervisor_archive_list = "supervisor_archive_list", supervisor_archive_transactions="supervisor_archive_transactions";
	//autherized super viser logins
	public static String superviser_islogin = "superviser_islogin";
	public static String CurrentUser = "currentuser";
	public static String deviceId = "deviceId";
	//admin login and ui configration
		public static String admin_proccessing_fee = "admin_proccessing_fee", admin_transaction_fee = "admin_transaction_fee",admin_payworks="admin_payworks", admin_Archive = "admin_Archive", admin_archive_list="admin_archive_list", admin_refund = "admin_refund", show_admin_report_refund = "show_admin_report_refund", admin_login = "admin_login", admin_islogin = "admin_islogin", admin_password = "admin_password",admin_net="admin_net";
	
	/**
	 * PreferenceName names the preferences file, and EncraptionKey is used for both encryption and
	 * decryption, so changing either one makes previously written values unreadable here.
	 */
	public static String EncraptionKey="<ENCRYPTION_KEY>", PreferenceName = "TiffinTom", card_show = "cardshow";
	
	Context context;
	
	
	public MyPreferences(Context context){
		  this.context=context;
	}
	
	/**
	 * Returns the decrypted value for the key, or an empty string if the lookup or the decryption
	 * throws. A missing key is read as "" and then handed to decrypt, so its result depends on how
	 * AESCrypt treats empty input.
	 */
	public String getPreferences(String key){
	  try{    
	      SharedPreferences prefs = context.getSharedPreferences(""+PreferenceName, Context.MODE_PRIVATE);
	      // Concatenation turns a null key into the text "null" instead of throwing.
	      key=""+key;
	      String sKey="";
	      String value="";
	      sKey=""+EncraptionKey;
	      value = prefs.getString(key, "");
	      value=AESCrypt.decrypt(""+sKey,""+value.toString());
	      return value;
	  }catch(Exception ee){
		  ee.printStackTrace();
	  }
	  return "";
  }
	/**
	 * Encrypts the value and writes it under the key with a synchronous commit whose boolean
	 * result is discarded, so failures are only printed.
	 */
	public void setPreferences(String key,String value){
		  try{
		      
		      SharedPreferences sharedPreferences = context.getSharedPreferences(""+PreferenceName, Context.MODE_PRIVATE);
		      SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		      key=""+key;
		      String sKey="";
		      sKey=""+EncraptionKey;
		      // A null value becomes the text "null" before encryption, so it is stored as
		      // encrypted "null" rather than being removed.
		      value=""+value;
		      value=AESCrypt.encrypt(""+sKey,""+value);
		      sharedPreferencesEditor.putString(key,value);
		      sharedPreferencesEditor.commit();		                                   		      
		  }catch(Exception ee){
			  ee.printStackTrace();
		  }                                                             
        }
	
	/**
	 * Removes every key in the file and returns the commit result, or false if an exception was
	 * thrown.
	 */
	public boolean clearPreferences() {
		 try{		 
		      SharedPreferences prefs = context.getSharedPreferences(""+PreferenceName, Context.MODE_PRIVATE);
			  return prefs.edit().clear().commit();
		 }catch(Exception ee){
			 ee.printStackTrace();
		 }
		 return false;
		}	
}
