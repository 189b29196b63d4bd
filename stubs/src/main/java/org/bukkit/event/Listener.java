// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods take events. */
public interface Listener {
}
