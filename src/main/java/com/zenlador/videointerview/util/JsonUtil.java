/*
 * Wraps one shared Gson. fromJson turns an org.json object back into text before parsing it into
 * the class. readRawText loads a raw resource as UTF-8 text through StreamUtils.
 */
package com.zenlador.videointerview.util;

import com.google.gson.Gson;
import com.zenlador.videointerview.module.application.MApplication;

import org.json.JSONObject;

/**
 * Maps DTOs to and from JSON by their field names.
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T fromJson(Class<T> cls, JSONObject json) {
		return gson.fromJson(json.toString(), cls);
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	public static String readRawText(int resId) {
		return StreamUtils.readString(MApplication.getInstance().getResources().openRawResource(resId));
	}
}
