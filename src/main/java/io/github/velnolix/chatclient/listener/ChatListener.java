/*
 * Forwards every player chat message to the chat server as a messageMinecraft frame that carries
 * this server's name, the player name and the text. It registers itself with the plugin manager
 * when constructed.
 */
package io.github.velnolix.chatclient.listener;

import io.github.velnolix.chatclient.ChatClient;
import io.github.velnolix.chatclient.chat.ProtocolStrings;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

	private ChatClient plugin;

	public ChatListener(ChatClient plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginManager().registerEvents(this, this.plugin);
	}

	@EventHandler
	public void onChatAsync(AsyncPlayerChatEvent event) {
		String playerName = event.getPlayer().getName();
		String message = event.getMessage();
		
		// Runs on the asynchronous chat thread. send is synchronized, so these writes do not
		// interleave with connect or disconnect frames, and they are dropped while no output
		// stream is open.
		plugin.client.send(String.format(ProtocolStrings.MESSAGE_MC, plugin.getServer().getServerName(), playerName, message));
	}
}
