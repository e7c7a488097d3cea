/*
 * Exposes dictionary lookups to JavaScript, turning each string array from DataBaseHelper into a
 * JSON array string.
 */
package nl.m3r.dictoid;

import android.content.Context;
import android.webkit.JavascriptInterface;

import java.io.IOException;

import org.json.JSONArray;

public class DictBridge {

	private DataBaseHelper db = null;
	
	/**
	 * Copies the database from assets if needed, then opens it, so lookups work once construction
	 * returns; an IOException becomes an Error.
	 */
	public DictBridge(Context ctx) {
		db = new DataBaseHelper(ctx);

		try {
			db.createDataBase();
			db.openDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
	}

	@JavascriptInterface
	public String getMatches(String lang, String match) {
		String[] matches = db.getMatches(lang, match);
		JSONArray results = new JSONArray();
		for (int i=0; i<matches.length; i++) {
			results.put(matches[i]);
		}
		return results.toString();
	}

	@JavascriptInterface
	public String getCompletion(String lang, String match) {
		// Inputs shorter than three characters yield "[]".
		String[] matches = db.getCompletion(lang, match);
		JSONArray results = new JSONArray();
		for (int i=0; i<matches.length; i++) {
			results.put(matches[i]);
		}
		return results.toString();
	}
}
