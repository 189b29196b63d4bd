// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit.inventory;

/** An inventory as a player has it open. */
public class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public String getTitle() {
        return top.getTitle();
    }
}
