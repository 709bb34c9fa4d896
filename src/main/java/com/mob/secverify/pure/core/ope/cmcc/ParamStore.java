/*
 * Holds request parameters in a ConcurrentHashMap from string keys to boxed values, with typed
 * setters and getters. Setters ignore a null key and a null string or array, since the map rejects
 * nulls. Getters return a default for an absent key and cast without checking, so reading a key as
 * the wrong type throws ClassCastException.
 */
package com.mob.secverify.pure.core.ope.cmcc;

import java.util.concurrent.ConcurrentHashMap;

public class ParamStore {

	private ConcurrentHashMap<String, Object> values;

	public ParamStore(int size) {
		values = new ConcurrentHashMap<String, Object>(size);
	}

	public void setBytes(String key, byte[] value) {
		if (key != null && value != null) {
			values.put(key, value);
		}
	}

	public byte[] getBytes(String key) {
		if (key != null) {
			return (byte[]) values.get(key);
		}
		return null;
	}

	public void setString(String key, String value) {
		if (key != null && value != null) {
			values.put(key, value);
		}
	}

	/**
	 * An absent key reads as an empty string, never null.
	 */
	public String getString(String key) {
		return getStringOrDefault(key, "");
	}

	public String getStringOrDefault(String key, String def) {
		if (key != null && values.containsKey(key)) {
			return (String) values.get(key);
		}
		return def;
	}

	public void setBoolean(String key, boolean value) {
		if (key != null) {
			values.put(key, value);
		}
	}

	public boolean getBooleanOrDefault(String key, boolean def) {
		if (key != null && values.containsKey(key)) {
			return (Boolean) values.get(key);
		}
		return def;
	}

	public void setInt(String key, int value) {
		if (key != null) {
			values.put(key, value);
		}
	}

	public int getInt(String key) {
		return getIntOrDefault(key, 0);
	}

	public int getIntOrDefault(String key, int def) {
		if (key != null && values.containsKey(key)) {
			return (Integer) values.get(key);
		}
		return def;
	}

	public void setLong(String key, long value) {
		if (key != null) {
			values.put(key, value);
		}
	}

	public long getLongOrDefault(String key, long def) {
		if (key != null && values.containsKey(key)) {
			return (Long) values.get(key);
		}
		return def;
	}

}
