package com.zenlador.videointerview.module.storage;

import com.zenlador.videointerview.module.application.MApplication;

/**
 * All keys live in one "ZENLADOR" preferences file opened in mode 0, private to the app.
 */
public class PrefsManager {

	private static PrefsManager instance;
	
	public static PrefsManager getInstance(){
		if (instance == null) {
			instance = new PrefsManager();
		}
		return instance;
	}



	public String getString(String key){
		// A missing key returns "", never null.
		return MApplication.getInstance().getSharedPreferences("ZENLADOR", 0).getString(key, "");
	}
	
	/**
	 * 保存一个布尔值
	 * @param key
	 * @param value
	 */
	public void putBoolean(String key,boolean value){
		MApplication.getInstance().getSharedPreferences("ZENLADOR", 0).edit().putBoolean(key, value).commit();
	}
	
	/**
	 * 保存一个字符串
	 * @param key
	 * @param value
	 */
	public boolean putString(String key,String value) {
		// commit writes synchronously and returns whether the write succeeded.
		return MApplication.getInstance().getSharedPreferences("ZENLADOR", 0).edit().putString(key, value).commit();
	}


	

	public boolean isSimulation( String key ){
	    // Reads the "is_simulation" flag; false until putBoolean sets it.
	    return MApplication.getInstance().getSharedPreferences("ZENLADOR", 0).getBoolean("is_simulation", false);
	}

}
