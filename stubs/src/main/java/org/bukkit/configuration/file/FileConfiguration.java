// Stand-in for Bukkit's FileConfiguration: a configuration loaded from and saved to a YAML file with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	FileConfiguration(Map<String, Object> map) { super(map); }

	public static FileConfiguration load(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			Map<String, Object> map = new Yaml().load(in);
			return new FileConfiguration(map == null ? new LinkedHashMap<String, Object>() : map);
		}
	}

	/**
	 * Unlike Bukkit, missing parent folders aren't created, so saving into one throws IOException.
	 */
	public void save(File file) throws IOException {
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer w = new FileWriter(file)) {
			new Yaml(o).dump(map, w);
		}
	}
}
