/*
 * Stand-in for the Smaato SDK's text helpers (the SDK is not served).
 */
package com.smaato.sdk.core.util;

import java.util.Map;
import java.util.TreeMap;

public final class TextUtils {

	private TextUtils() {
	}

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Parses "k=v&k2=v2" into a map whose keys match without regard to letter case; null or empty
	 * gives an empty map.
	 */
	public static Map<String, String> parseQueryToCaseInsensitiveMap(String query) {
		Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		if (isEmpty(query)) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				map.put(pair, "");
			} else {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}
}
