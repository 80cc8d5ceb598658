// Part of the API server stand-in (see ApiServer): its data, in memory, as tables of JSON rows.
package stubserver;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
	private int nextId = 1000;

	/** Each line of the seed file is one row: a JSON object whose "table" names its table. */
	synchronized void seed(File file) throws Exception {
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				JSONObject row = new JSONObject(line);
				insert((String) row.remove("table"), row);
			}
		}
	}

	public synchronized List<JSONObject> all(String table) {
		List<JSONObject> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(table, rows);
		}
		return rows;
	}

	/** Adds a row, giving it a new "id" when it has none. */
	public synchronized JSONObject insert(String table, JSONObject row) throws Exception {
		if (!row.has("id")) {
			row.put("id", String.valueOf(nextId++));
		}
		all(table).add(row);
		return row;
	}

	public synchronized List<JSONObject> where(String table, String key, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject row : all(table)) {
			if (value != null && value.equals(row.optString(key, null))) {
				out.add(row);
			}
		}
		return out;
	}

	public synchronized JSONObject first(String table, String key, String value) {
		List<JSONObject> rows = where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public synchronized boolean delete(String table, String key, String value) {
		return all(table).removeAll(where(table, key, value));
	}
}
