// Stand-in for the game server's API (Bukkit's FileConfiguration): the settings of a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private Map<String, Object> values;

	public FileConfiguration(File file) {
		try {
			values = new Yaml().load(Files.readString(file.toPath()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getInt(String path, int def) {
		return get(path, def);
	}

	public String getString(String path, String def) {
		return get(path, def);
	}

	public boolean getBoolean(String path, boolean def) {
		return get(path, def);
	}

	/**
	 * Exact top-level key and type only; Bukkit follows dotted paths and converts numbers.
	 */
	private <T> T get(String path, T def) {
		Object value = values.get(path);
		return def.getClass().isInstance(value) ? (T) value : def;
	}
}
