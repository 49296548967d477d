// Stand-in for Bukkit's JavaPlugin: the base of a plug-in's main class, with its data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private String name;
	private File dataFolder;
	private FileConfiguration config;

	/** Called by the stand-in server before onEnable. */
	public void init(Server server, String name, File dataFolder) {
		this.server = server; this.name = name; this.dataFolder = dataFolder;
	}

	public void onEnable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

	public String getName() { return name; }
	public Server getServer() { return server; }
	public File getDataFolder() { return dataFolder; }
	public Logger getLogger() { return Logger.getLogger(name); }

	/** Copies the config.yml that ships with the plug-in, unless the data folder has one. */
	public void saveDefaultConfig() {
		File f = new File(dataFolder, "config.yml");
		if (f.exists()) return;
		f.getParentFile().mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(in, f.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		try {
			// Only the data folder's config.yml is read; Bukkit also sets the bundled config.yml
			// as defaults.
			if (config == null) config = FileConfiguration.load(new File(dataFolder, "config.yml"));
			return config;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			// Bukkit logs a failed save and carries on; this stub throws.
			throw new UncheckedIOException(e);
		}
	}
}
