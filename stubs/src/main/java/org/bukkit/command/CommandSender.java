// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit.command;

/** Who runs a command: a player, or the console, which is no player. */
public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
