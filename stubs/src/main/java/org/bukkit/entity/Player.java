// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public interface Player extends CommandSender {
    UUID getUniqueId();

    boolean isOp();

    boolean isOnline();

    /** A copy: changing it does not move the player. */
    Location getLocation();

    boolean teleport(Location to);

    void setVelocity(Vector velocity);

    World getWorld();

    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    PlayerInventory getInventory();

    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
