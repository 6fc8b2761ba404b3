/*
 * Saves and reads one string per key with SharedPreferences, where each key names both its own
 * preferences file and the entry in it. A missing entry and a null value both come back as the
 * text "null".
 */
package com.pelrotix.appinfo;

import android.content.Context;
import android.content.SharedPreferences;

public class SupportFunction {
	
	public SupportFunction(){
		
	}
	public String GetDataBaseSum(Context context,String strKey){
		SharedPreferences pfc = context.getSharedPreferences(strKey,Context.MODE_PRIVATE);
		String ret = pfc.getString(strKey, "null");
		
		return ret;
	}
	
	public void SetDataBaseSum(Context context,String strKey, String strValue){
			
		if(strValue == null)
			strValue = "null";
		SharedPreferences pfc = context.getSharedPreferences(strKey,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pfc.edit();
		editor.putString(strKey, strValue);
		editor.commit();
		
	}
}
