/*
 * Bukkit plugin entry point that reads the connection settings from the config, falling back to
 * port 4713 and connect-at-start on. It then builds the single Client and connects the chat
 * listener and the chatclient command to it through the public client field.
 */
package io.github.velnolix.chatclient;

import io.github.velnolix.chatclient.chat.client.Client;
import io.github.velnolix.chatclient.commandexecutor.ClientCommand;
import io.github.velnolix.chatclient.listener.ChatListener;

import org.bukkit.plugin.java.JavaPlugin;

public class ChatClient extends JavaPlugin {

	private int port;
	private String address;
	private boolean automaticConnect;
	public Client client;
	private boolean prefix;
	
	@Override
	public void onEnable() {
		saveDefaultConfig();
		port = getConfig().getInt("port", 4713);
		address = getConfig().getString("ip", "127.0.0.1");
		automaticConnect = getConfig().getBoolean("connect_at_start", true);
		prefix = getConfig().getBoolean("prefix", true);
		// The client is created before the listener and the command are set up, so both find the
		// client field already set when they first use it.
		client = new Client(this, address, port, automaticConnect, prefix);
		
		// The listener registers itself in its constructor, so the reference does not need to be
		// kept.
		new ChatListener(this);
		
		getCommand("chatclient").setExecutor(new ClientCommand(this));
	}
	
	@Override
	public void onDisable() {
		client.disconnect();
	}

}
