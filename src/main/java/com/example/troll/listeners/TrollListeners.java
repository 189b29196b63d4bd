/*
 * Carries out the effects picked in an admin's troll menu and applies the per-player flags the
 * plugin keeps for movement and chat. A click in any inventory whose title contains "Troll Menu"
 * is matched against each loaded language's menu labels, and the matching plugin action runs on
 * the player stored as that admin's target. Move and chat events read the plugin's frozen,
 * inverted-controls and chat-inversion maps, keyed by player UUID, where a missing entry counts as
 * off.
 */
package com.example.troll.listeners;

import com.example.troll.TrollPlugin;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class TrollListeners implements Listener {

    private final TrollPlugin plugin;

    public TrollListeners(TrollPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getView().getTitle().contains("Troll Menu")) {
            // Cancelling before any early return keeps items from being moved in the menu even
            // when the click is ignored below.
            event.setCancelled(true);

            if (!(event.getWhoClicked() instanceof Player)) return;

            Player admin = (Player) event.getWhoClicked();
            ItemStack clicked = event.getCurrentItem();
            // Clicks on empty slots or items without meta end here and leave the menu open.
            if (clicked == null || !clicked.hasItemMeta()) return;

            String displayName = ChatColor.stripColor(clicked.getItemMeta().getDisplayName());

            // The admin's UUID picks the target from the plugin's target map; getPlayer returns
            // null when that player is offline, which is handled next.
            Player target = plugin.getServer().getPlayer(plugin.getTargetPlayers().get(admin.getUniqueId()));

            if (target == null) {
                admin.sendMessage(ChatColor.RED + plugin.getLanguageManager().getMessage(admin, "effect.player_left"));
                return;
            }

            // The clicked item may carry its name in any loaded language
            for (String language : plugin.getLanguageManager().getAllLanguages().keySet()) {
                // Languages are tried in map order, and the first label that equals the stripped
                // name runs its action and stops the loop, so only one effect fires per click; if
                // no label matches, nothing runs but the menu still closes.
                if (displayName.equals(ChatColor.stripColor(plugin.getLanguageManager().getAllLanguages().get(language).get("menu.launch")))) {
                    plugin.launchPlayer(target);
                    break;
                } else if (displayName.equals(ChatColor.stripColor(plugin.getLanguageManager().getAllLanguages().get(language).get("menu.explosion")))) {
                    plugin.createExplosion(target);
                    break;
                } else if (displayName.equals(ChatColor.stripColor(plugin.getLanguageManager().getAllLanguages().get(language).get("menu.nausea")))) {
                    plugin.applyNausea(target);
                    break;
                } else if (displayName.equals(ChatColor.stripColor(plugin.getLanguageManager().getAllLanguages().get(language).get("menu.freeze")))) {
                    plugin.toggleFreeze(target);
                    break;
                } else if (displayName.equals(ChatColor.stripColor(plugin.getLanguageManager().getAllLanguages().get(language).get("menu.mirror_world")))) {
                    plugin.toggleMirrorWorld(target);
                    break;
                } else if (displayName.equals(ChatColor.stripColor(plugin.getLanguageManager().getAllLanguages().get(language).get("menu.chat_inversion")))) {
                    plugin.toggleChatInversion(target);
                    break;
                } else if (displayName.equals(ChatColor.stripColor(plugin.getLanguageManager().getAllLanguages().get(language).get("menu.inventory_mess")))) {
                    plugin.messInventory(target);
                    break;
                } else if (displayName.equals(ChatColor.stripColor(plugin.getLanguageManager().getAllLanguages().get(language).get("menu.control_inversion")))) {
                    plugin.toggleControlInversion(target);
                    break;
                } else if (displayName.equals(ChatColor.stripColor(plugin.getLanguageManager().getAllLanguages().get(language).get("menu.sky_drop")))) {
                    plugin.skyDrop(target);
                    break;
                } else if (displayName.equals(ChatColor.stripColor(plugin.getLanguageManager().getAllLanguages().get(language).get("menu.random_teleport")))) {
                    plugin.startRandomTeleport(target);
                    break;
                }
            }

            // Reached after every click with an online target, whether or not an action matched.
            admin.closeInventory();
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();

        if (plugin.getFrozenPlayers().getOrDefault(player.getUniqueId(), false)) {
            // A cancelled move keeps the player at the from location.
            event.setCancelled(true);
        }

        if (plugin.getInvertedControls().getOrDefault(player.getUniqueId(), false)) {
            double dx = event.getTo().getX() - event.getFrom().getX();
            double dz = event.getTo().getZ() - event.getFrom().getZ();

            // Moves of at most 0.1 on both horizontal axes, such as pure turning or jumping, pass
            // through unchanged.
            if (Math.abs(dx) > 0.1 || Math.abs(dz) > 0.1) {
                // Move the player the opposite way and turn the view against the mouse
                Location from = event.getFrom();
                // The horizontal step is mirrored and height is taken from the from location: from
                // x 10 to x 10.3 gives dx 0.3, so the player lands at x 9.7.
                Location to = from.clone().subtract(dx, 0, dz);
                // The yaw change is reflected around the old yaw: from 90 toward 100 yields 80.
                to.setYaw(2 * from.getYaw() - event.getTo().getYaw());
                // Pitch is reflected the same way but clamped to the range -90 to 90: from 80
                // toward 60 gives 100, clamped to 90.
                to.setPitch(Math.max(-90, Math.min(90, 2 * from.getPitch() - event.getTo().getPitch())));
                event.setTo(to);
            }
        }
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        if (plugin.getChatInversion().getOrDefault(player.getUniqueId(), false)) {
            String message = event.getMessage();
            // The message is reversed character by character, so "abc" is sent as "cba".
            String invertedMessage = new StringBuilder(message).reverse().toString();
            event.setMessage(invertedMessage);
        }
    }
}
