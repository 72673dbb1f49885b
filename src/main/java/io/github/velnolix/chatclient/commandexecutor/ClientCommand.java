/*
 * Handles /chatclient for senders with the chatclient.admin permission. The connect, disconnect,
 * isconnected and prefix subcommands act on the plugin's Client. A wrong argument count, an
 * unknown subcommand or a missing permission returns false, which makes Bukkit show the command
 * usage.
 */
package io.github.velnolix.chatclient.commandexecutor;

import io.github.velnolix.chatclient.ChatClient;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ClientCommand implements CommandExecutor {

	public ChatClient plugin;
	
	public ClientCommand(ChatClient plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		if (args.length > 3 || args.length == 0)
			return false;

		if (!sender.hasPermission("chatclient.admin"))
			return false;

		if (args[0].equalsIgnoreCase("connect")) {
			if (args.length == 1) {
				plugin.client.start();
				return true;
			} else {
				int port = 0;
				String adr = "";
				// Accepts host:port as a single argument, so connect host:4713 gives adr host and
				// port 4713; a value with no colon or with several colons returns false.
				if (args.length == 2) {
					String[] sp = StringUtils.split(args[1], ":");
					if (sp.length != 2)
						return false;
					adr = sp[0];
					try {
						port = Integer.parseInt(sp[1]);
					} catch (Exception e) {
						return false;
					}
				} else if (args.length == 3) {
					adr = args[1];
					try {
						port = Integer.parseInt(args[2]);
					} catch (Exception e) {
						return false;
					}
				}
				// When the port parses as 0, start keeps the previous address and port.
				plugin.client.start(adr, port);
				return true;
			}
		} else if (args[0].equalsIgnoreCase("disconnect")) {
			if (args.length != 1)
				return false;
			plugin.client.disconnect();
			return true;
		} else if (args[0].equalsIgnoreCase("isconnected")) {
			if (args.length != 1)
				return false;
			// An empty value means no connectAck has arrived since the last stop, so a socket that
			// is open but not yet acknowledged also reports not connected.
			if (plugin.client.serverConnected.equals("")) {
				sender.sendMessage("[ChatClient] is not connected");
				return true;
			} else {
				sender.sendMessage("[ChatClient] is connected to " + plugin.client.serverConnected);
				return true;
			}
		}else if(args[0].equalsIgnoreCase("prefix")){
			if(args.length != 2)
				return false;
			String val = args[1];
			if(val.equalsIgnoreCase("true")){
				// Changes only how incoming broadcasts are formatted, and only until the config is
				// read again, because nothing is written back to it.
				plugin.client.prefix = true;
				return true;
			}else if(val.equalsIgnoreCase("false")){
				plugin.client.prefix = false;
				return true;
			}else
				return false;
		}else
			return false;
	}

}
