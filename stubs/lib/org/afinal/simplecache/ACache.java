/*
 * Unlike ASimpleCache, nothing here evicts the least recently used files past a size or count
 * limit. A file goes only on expiry, a failed read or write, or clear().
 */
package org.afinal.simplecache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the ASimpleCache library (org.afinal.simplecache), which no registry serves: a small
 * file cache in the app's cache folder. Each key is one file holding its expiry time (ms) on the first
 * line and the JSON array after it; a value whose time is up reads as null and its file is removed.
 */
public class ACache {

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	/** Keeps value under key for saveTime seconds. */
	public void put(String key, JSONArray value, int saveTime) {
		long expiry = System.currentTimeMillis() + saveTime * 1000L;
		try (Writer out = new FileWriter(file(key))) {
			out.write(expiry + "\n" + value);
		} catch (IOException e) {
			file(key).delete();
		}
	}

	/** The array kept under key, or null when there is none or its time is up. */
	public JSONArray getAsJSONArray(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			if (System.currentTimeMillis() <= Long.parseLong(in.readLine())) {
				return new JSONArray(in.readLine());
			}
		} catch (IOException | JSONException | RuntimeException e) {
			// unreadable: dropped like an expired value
		}
		file.delete();
		return null;
	}

	public void clear() {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	private File file(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}
}
