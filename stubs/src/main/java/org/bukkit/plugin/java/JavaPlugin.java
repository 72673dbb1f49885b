// Stand-in for the game server's API (Bukkit's JavaPlugin): a plug-in with its server, data folder, config and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {

	private Server server;
	private File configFile;
	private FileConfiguration config;
	private Map<String, Command> commands = new HashMap<>();

	public void init(Server server, File dataFolder, Map<String, Map<String, String>> commands) {
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
		commands.forEach((name, command) -> this.commands.put(name, new Command(command.get("usage"))));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public void saveDefaultConfig() {
		if (!configFile.exists()) {
			configFile.getParentFile().mkdirs();
			try {
				Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/**
	 * A missing config.yml throws here and no jar defaults are attached, unlike Bukkit, which
	 * gives an empty config backed by those defaults.
	 */
	public FileConfiguration getConfig() {
		if (config == null)
			config = new FileConfiguration(configFile);
		return config;
	}

	public Server getServer() {
		return server;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}
}
