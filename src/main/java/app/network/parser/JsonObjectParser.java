/*
 * Common contract: each parser maps one JSONObject to its model type T.
 */
package app.network.parser;

import org.json.JSONObject;

public interface JsonObjectParser<T> {

	T parse2(JSONObject obj);
}
