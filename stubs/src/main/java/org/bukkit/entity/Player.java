// Stand-in for the game server's API (Bukkit's Player): a player, who holds no permissions.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private String name;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean hasPermission(String name) {
		return false;
	}
}
