// Stand-in for Bukkit's ConfigurationSection: a YAML map read and written with dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<String, Object> map;

	protected ConfigurationSection(Map<String, Object> map) { this.map = map; }

	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0) return map.get(path);
		ConfigurationSection s = getConfigurationSection(path.substring(0, dot));
		return s == null ? null : s.get(path.substring(dot + 1));
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object o = get(path);
		return o instanceof Map ? new ConfigurationSection((Map<String, Object>) o) : null;
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	public int getInt(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> l = new ArrayList<String>();
		Object o = get(path);
		if (o instanceof List) for (Object e : (List<?>) o) l.add(String.valueOf(e));
		return l;
	}

	/**
	 * Ignores deep and returns the live key set, so removing from it edits the map; Bukkit returns
	 * a copy that, for true, also lists nested paths.
	 */
	public Set<String> getKeys(boolean deep) { return map.keySet(); }

	/** A null value removes the path. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null) map.remove(path); else map.put(path, value);
			return;
		}
		Object o = map.get(path.substring(0, dot));
		if (!(o instanceof Map)) map.put(path.substring(0, dot), o = new LinkedHashMap<String, Object>());
		new ConfigurationSection((Map<String, Object>) o).set(path.substring(dot + 1), value);
	}
}
