// Stand-in for the server API's FileConfiguration: YAML by dotted paths.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;
import org.yaml.snakeyaml.*;

/**
 * Keeps YAML as nested maps walked by dotted path. Defaults sit flat by full path and enter the
 * tree only on save with copyDefaults set. getStringList turns every element into text, where
 * Bukkit keeps only strings and primitive wrappers.
 */
public class FileConfiguration {
	Map<String, Object> root = new LinkedHashMap<>();
	final Map<String, Object> defaults = new LinkedHashMap<>();
	boolean copyDefaults;

	/** Reads the file when it exists. */
	public FileConfiguration(File file) {
		if (file.exists())
			try (Reader in = new FileReader(file)) {
				root = new Yaml().load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
	}

	Object find(String path) {
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map<?, ?> map ? map.get(key) : null;
		return value;
	}

	public Object get(String path) {
		Object value = find(path);
		return value != null ? value : defaults.get(path);
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> map = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++)
			map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
		map.put(keys[keys.length - 1], value);
	}

	public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
	public long getLong(String path) { return get(path) instanceof Number n ? n.longValue() : 0; }
	public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
	public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> values)
			values.forEach(value -> list.add(String.valueOf(value)));
		return list;
	}

	public void addDefault(String path, Object value) { defaults.put(path, value); }
	public FileConfiguration options() { return this; }

	public FileConfiguration copyDefaults(boolean copy) {
		copyDefaults = copy;
		return this;
	}

	public void save(File file) {
		if (copyDefaults)
			defaults.forEach((path, value) -> {
				if (find(path) == null)
					set(path, value);
			});
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(root, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
