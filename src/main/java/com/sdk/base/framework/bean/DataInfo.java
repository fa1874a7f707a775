package com.sdk.base.framework.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one engine request, in the order they were put.
 */
public class DataInfo {
	private final Map<String, Object> data = new LinkedHashMap<String, Object>();

	/**
	 * A repeated key replaces the earlier value; a null value is kept and sent as "".
	 */
	public void putData(String key, Object value) {
		data.put(key, value);
	}

	public Map<String, Object> getData() {
		// This is the live map, not a copy: changes made through it change the request.
		return data;
	}
}
