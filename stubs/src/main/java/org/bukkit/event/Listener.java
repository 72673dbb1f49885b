// Stand-in for the game server's API (Bukkit's Listener).
package org.bukkit.event;

public interface Listener {
}
