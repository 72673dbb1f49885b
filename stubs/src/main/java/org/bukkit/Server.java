// Stand-in for the game server (Bukkit's Server): a console server that loads the plug-in that plugin.yml names.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private String serverName;
	private PluginManager pluginManager = new PluginManager();
	private JavaPlugin plugin;

	public Server(String serverName) throws ReflectiveOperationException {
		this.serverName = serverName;
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File("plugins", (String) description.get("name")), (Map<String, Map<String, String>>) description.get("commands"));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(args.length > 0 ? args[0] : "Server");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.equals("stop"))
			server.console(line);
		server.stop();
	}

	public void console(String line) throws ReflectiveOperationException {
		CommandSender sender = new CommandSender();
		int colon = line.indexOf(": ");
		if (!line.startsWith("/") && colon > 0) {
			sender = new Player(line.substring(0, colon));
			line = line.substring(colon + 2);
		}
		if (line.startsWith("/")) {
			String[] words = line.substring(1).split(" ");
			if (plugin.getCommand(words[0]) == null)
				sender.sendMessage("Unknown command");
			else
				plugin.getCommand(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} else if (sender instanceof Player) {
			pluginManager.callEvent(new AsyncPlayerChatEvent((Player) sender, line));
			broadcastMessage("<" + ((Player) sender).getName() + "> " + line);
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	public String getServerName() {
		return serverName;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Only prints to standard output and returns nothing, unlike Bukkit, which sends the message
	 * to every player and returns their count.
	 */
	public void broadcastMessage(String message) {
		System.out.println(message);
	}
}
