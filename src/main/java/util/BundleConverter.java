/*
 * Bundle helpers: a check for file names, and a JSON rendering of a bundle used in logs.
 */
package util;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class BundleConverter {

	private BundleConverter() {
	}

	public static boolean isValidName(String name) {
		// Rejects null and any name with a slash, a backslash or "..". For example, "../cat.png"
		// fails while "cat.png" passes.
		return name != null && !name.contains("/") && !name.contains("\\") && !name.contains("..");
	}

	public static String convert(Bundle bundle) {
		JSONObject json = new JSONObject();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				try {
					// JSONObject.wrap turns nested arrays, collections and maps into JSON values;
					// a null bundle gives "{}".
					json.put(key, JSONObject.wrap(bundle.get(key)));
				} catch (JSONException e) {
					// a non-finite number has no JSON form; the key is left out
				}
			}
		}
		return json.toString();
	}
}
