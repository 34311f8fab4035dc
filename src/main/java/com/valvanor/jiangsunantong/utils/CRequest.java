/*
 * Splits URL strings at '?' into a path and a map of query parameters, without decoding escaped
 * characters.
 */
package com.valvanor.jiangsunantong.utils;

import java.util.HashMap;
import java.util.Map;

public class CRequest {

	public static String extractPath(String url) {
		url = url.trim();
		final String[] patternScheme = url.split("[?]");

		// Returns null only when the trimmed URL is empty; "?a=1" gives an empty path.
		return url.length() > 0 && patternScheme[0] != null ? patternScheme[0] : null;
	}
	
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> parameters = new HashMap<String, String>();

        final String query = extractQuery(url);
        if (query == null) {
            return parameters;
        }

        final String[] pairs = query.split("[&]");
        for (final String p : pairs) {
            final String[] keyValue = p.split("[=]", 2);
            if (keyValue.length > 1) {
                // Keys are lower-cased, and a later duplicate overwrites an earlier one. The split
                // limit keeps any further '=' in the value, so "a=b=c" maps a to "b=c".
                parameters.put(keyValue[0].toLowerCase(), keyValue[1]);
            } else if (!keyValue[0].isEmpty()) {
                parameters.put(keyValue[0].toLowerCase(), "");
            }
        }

        return parameters;
    }
    
    private static String extractQuery(String url) {
        url = url.trim();
        final String[] patternScheme = url.split("[?]");

        // Only the text between the first and second '?' is returned: "p?x=1?y=2" yields "x=1".
        return url.length() > 1 && patternScheme.length > 1 && patternScheme[1] != null ? patternScheme[1] : null;
    }

}
