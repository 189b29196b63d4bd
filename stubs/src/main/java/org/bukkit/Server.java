// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    /** The online player with this name, in any case, or null. */
    Player getPlayer(String name);

    /** The online player with this UUID; null for an unknown or null UUID and for a player who left. */
    Player getPlayer(UUID id);
}
