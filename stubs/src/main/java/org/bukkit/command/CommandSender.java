// Stand-in for the game server's API (Bukkit's CommandSender): the console, which holds every permission.
package org.bukkit.command;

public class CommandSender {

	public boolean hasPermission(String name) {
		return true;
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}
}
