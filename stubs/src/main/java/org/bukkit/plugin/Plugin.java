// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();
}
