/*
 * Static helpers that check network availability and show a no-connection alert; the alert's OK
 * button reports back through one shared listener.
 */
package tech.zallevo.mochinhluanchuver2.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

public class ISConnectInternet {
	
	static OnCloseDialogListener mCloseDialogListener;
	// Hàm kiểm tra mạng
	 public static boolean isConnectedInternet(Activity activity)
	    {
	        ConnectivityManager conn = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	        // True only when an active network exists and reports itself both available and
	        // connected; with no active network, the null check stops before the other calls.
	        return conn.getActiveNetworkInfo() != null &&
	                conn.getActiveNetworkInfo().isAvailable() &&
	                conn.getActiveNetworkInfo().isConnected();
	    }
	 public static void showAlertInternet(Activity activity){
		 final AlertDialog alertDialog= new AlertDialog.Builder(activity).create();
		 alertDialog.setTitle("Không thể kết nối mạng internet");
		 alertDialog.setMessage("Xin kiểm tra kết nối internet để tiếp tục");
		 alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which) {
				 alertDialog.dismiss();
				 // The listener is static, so it is whichever one any caller set last; it is told
				 // true after the dialog is closed with OK.
				 if(mCloseDialogListener!=null)
				 mCloseDialogListener.onCloseDialog(true);
				 
			 }
		 });
		 alertDialog.show();
	 };
	 public static void setOnCloseDialogListenr(OnCloseDialogListener closeDialogListener){
		 mCloseDialogListener=closeDialogListener;
	 }
	 public static interface OnCloseDialogListener{
		 public void onCloseDialog(boolean isClose);
	 }

}
