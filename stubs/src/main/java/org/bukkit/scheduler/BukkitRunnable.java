// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** A task the plug-in hands to its server's scheduler; it may cancel itself from run(). */
public abstract class BukkitRunnable implements Runnable {
    private BukkitScheduler scheduler;

    public void runTaskLater(Plugin plugin, long delay) {
        scheduler = plugin.getServer().getScheduler();
        scheduler.schedule(this, delay, 0);
    }

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        scheduler = plugin.getServer().getScheduler();
        scheduler.schedule(this, delay, period);
    }

    public void cancel() {
        if (scheduler != null) {
            scheduler.cancel(this);
        }
    }
}
