// Part of the stand-in servers (QuoteServer, WebServer) that replace the app's own hosts, which can't be had.
// The data file both read: UTF-8 text, one record a line, fields split by '|', the first field naming the
// kind of record; blank lines and lines starting with '#' are skipped. Records of a kind keep file order.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInData {

	private final Map<String, List<String[]>> records = new LinkedHashMap<String, List<String[]>>();

	public StandInData(File file) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().length() == 0 || line.startsWith("#"))
					continue;
				String[] fields = line.split("\\|", -1);
				List<String[]> list = records.get(fields[0]);
				if (list == null)
					records.put(fields[0], list = new ArrayList<String[]>());
				list.add(fields);
			}
		} finally {
			in.close();
		}
	}

	/** All records of a kind, in file order (empty when there are none). */
	public List<String[]> all(String kind) {
		List<String[]> list = records.get(kind);
		return list == null ? Collections.<String[]>emptyList() : list;
	}

	/** The first record of a kind, or null. */
	public String[] first(String kind) {
		List<String[]> list = all(kind);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The first record of a kind whose field 1 equals key, or null. */
	public String[] find(String kind, String key) {
		for (String[] r : all(kind))
			if (r.length > 1 && r[1].equals(key))
				return r;
		return null;
	}

	/** Field i of the first record of a kind, or def. */
	public String value(String kind, int i, String def) {
		String[] r = first(kind);
		return r != null && r.length > i ? r[i] : def;
	}

	public int intValue(String kind, int i, int def) {
		String v = value(kind, i, null);
		return v == null || v.length() == 0 ? def : Integer.parseInt(v.trim());
	}
}
