package com.calvotro.csyd.utils;

import android.app.Activity;
import android.content.Context;

import com.calvotro.csyd.R;
import com.calvotro.csyd.dialog.LoadingDialog;

public class LoadingUtils {
	static LoadingDialog dialog;
	public static boolean timeout=false;//判断请求超时
	public static void show(Activity activity) {
		// timeout is reset on every show. Only errcannel sets it, and uploadFile then skips the
		// draft save.
		timeout=false;
		 // Only the latest dialog is kept; a dialog still showing is dismissed first.
		 cannel();
		 dialog=new LoadingDialog(activity, "", R.drawable.loading, "IMG");
		 dialog.show();
	}
	public static void show(Activity activity,String text) {
		timeout=false;
		 cannel();
		 dialog=new LoadingDialog(activity,text , R.drawable.loading, "IMG");
		 dialog.show();
	}
	public static void cannel( ) {
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
				dialog=null;
			}
		}
	}
	public static void errcannel(Activity activity) {
		if(dialog!=null){
			if(dialog.isShowing()){
				timeout=true;
				dialog.dismiss();
				dialog=null;
				ToastUtils.showToast(activity, "请求超时");
			}
		}
	}
	public static void cannel(Context context,Throwable ex) {
		if(dialog!=null){
			// Dismisses without the isShowing check and clears the reference.
			dialog.dismiss();
			dialog=null;
		}
	}
}
