// Stand-in for the Minecraft server's player, written for TrollPlugin; not the real server.
package standin;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/** An online player who keeps location, effects, messages and inventory, and prints what they receive. */
public class StandInPlayer implements Player {
    private final String name;
    private final UUID id;
    private final Handle handle;
    private final boolean op;
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private InventoryView openView;
    private boolean online = true;

    /** The client connection, which knows the locale the client runs in. */
    public static class Handle {
        private final String locale;

        Handle(String locale) {
            this.locale = locale;
        }

        public String getLocale() {
            return locale;
        }
    }

    public StandInPlayer(String name, String locale, boolean op, Location location, PrintStream out) {
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.handle = new Handle(locale);
        this.op = op;
        this.location = location;
        this.out = out;
    }

    public Handle getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        out.println(name + " <- " + ChatColor.stripColor(message));
    }

    public List<String> getMessages() {
        return messages;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    /** Ops have every permission. */
    @Override
    public boolean hasPermission(String permission) {
        // Bukkit also applies each permission's declared default: a default-true one holds for
        // non-ops, and a default-false one is refused even to ops. Here only ops and added names
        // count.
        return op || permissions.contains(permission);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void quit() {
        online = false;
        openView = null;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean teleport(Location to) {
        // Bukkit fires a cancellable teleport event and returns false when it is cancelled; this
        // stub fires none and always returns true.
        location = to.clone();
        out.println(name + " teleported to " + location);
        return true;
    }

    @Override
    public void setVelocity(Vector velocity) {
        // Only printed: the location stays put, unlike Bukkit, which sets the player's motion.
        out.println(name + " velocity " + velocity);
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        out.println(name + " + effect " + effect);
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type) != null) {
            out.println(name + " - effect " + type);
        }
    }

    public Map<PotionEffectType, PotionEffect> getEffects() {
        return effects;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Opens the inventory and prints its title and each filled slot with name and lore. */
    @Override
    public InventoryView openInventory(Inventory opened) {
        openView = new InventoryView(opened);
        out.println(name + " opens '" + ChatColor.stripColor(opened.getTitle()) + "' (" + opened.getSize() + " slots)");
        for (int slot = 0; slot < opened.getSize(); slot++) {
            ItemStack item = opened.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                out.println("  " + slot + ": " + item.getType() + " " + ChatColor.stripColor(meta.getDisplayName())
                        + (meta.getLore() == null ? "" : " " + ChatColor.stripColor(meta.getLore().toString())));
            }
        }
        return openView;
    }

    /** The inventory view the player has open, or null. */
    public InventoryView getOpenInventory() {
        // Bukkit never gives null here; with nothing open it gives the player's own inventory
        // view.
        return openView;
    }

    @Override
    public void closeInventory() {
        if (openView != null) {
            openView = null;
            out.println(name + " closed the inventory");
        }
    }
}
