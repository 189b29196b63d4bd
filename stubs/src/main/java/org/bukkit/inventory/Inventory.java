// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit.inventory;

import java.util.Arrays;

/** Slots that hold items; an empty slot is null. */
public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    /** Fills the slots in order; slots past the given array's end become empty. */
    public void setContents(ItemStack[] contents) {
        Arrays.fill(items, null);
        System.arraycopy(contents, 0, items, 0, Math.min(contents.length, items.length));
    }
}
