/*
 * Lazily created singleton giving typed reads and writes on the private preferences file named
 * userinfo. Every method reopens the file from the Context it is given, so the sharedPreferences
 * field holds only the last handle obtained. Missing keys read as null, 0 or false. Writes use
 * commit, which blocks until the value is stored.
 */
package cn.com.do1.zxjy.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoSharedPreferences {
	private static UserInfoSharedPreferences Instance;
	public static final String NAME = "userinfo";
	public static final String USER_ISFC="isfc";
	
	private UserInfoSharedPreferences(){
	}
	
	public static UserInfoSharedPreferences getInstance(){
		if(Instance==null)
			Instance=new UserInfoSharedPreferences();
		return Instance;
	}
	
	private SharedPreferences sharedPreferences;
	
	public String getUserInfoStringKey(Context c,String key){
		sharedPreferences = c.getSharedPreferences(NAME, Activity.MODE_PRIVATE); //私有数据
		return sharedPreferences.getString(key, null);
	}

	public int getUserInfoIntKey(Context c,String key){
		sharedPreferences = c.getSharedPreferences(NAME, Activity.MODE_PRIVATE); //私有数据
		return sharedPreferences.getInt(key, 0);
	}

	public boolean getUserInfoIntKeyBl(Context c,String key){
		sharedPreferences = c.getSharedPreferences(NAME, Activity.MODE_PRIVATE); //私有数据
		return sharedPreferences.getBoolean(key, false);
	}
	
	public void setInt(Context c,String key ,int i){
		sharedPreferences = c.getSharedPreferences(NAME, Activity.MODE_PRIVATE); //私有数据
		sharedPreferences.edit().putInt(key,i).commit();
	}

	public void setBl(Context c,String key ,boolean i){
		sharedPreferences = c.getSharedPreferences(NAME, Activity.MODE_PRIVATE); //私有数据
		sharedPreferences.edit().putBoolean(key,i).commit();
	}
}
