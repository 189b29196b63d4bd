// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit.inventory;

/** A player's own 36 slots. */
public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(36, "Inventory");
    }
}
