/*
 * Runs the troll command: it checks who may start a troll, records which admin targets whom, and
 * opens an inventory menu of effects. Each effect method reads its tuning values from the plugin
 * config at call time, so a reload takes effect on the next use. Toggle effects only flip
 * per-target flags in shared maps, which are exposed through getters and read from the registered
 * listener object. Timed effects schedule Bukkit tasks that undo themselves after a number of
 * ticks, at 20 ticks per second. All text shown to players goes through LanguageManager.
 */
package com.example.troll;

import com.example.troll.listeners.TrollListeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class TrollPlugin extends JavaPlugin {

    /**
     * Maps an admin's UUID to the single target they are working on; starting a new troll
     * overwrites the previous entry.
     */
    private Map<UUID, UUID> targetPlayers = new HashMap<>();
    private Map<UUID, Boolean> invertedControls = new HashMap<>();
    private Map<UUID, Boolean> chatInversion = new HashMap<>();
    private Map<UUID, Boolean> frozenPlayers = new HashMap<>();
    private Map<UUID, Boolean> mirrorWorld = new HashMap<>();
    private Map<UUID, BukkitRunnable> freezeTasks = new HashMap<>();
    private Map<UUID, BukkitRunnable> mirrorWorldTasks = new HashMap<>();
    private Map<UUID, Location> originalLocations = new HashMap<>();
    private Map<UUID, Location> randomTeleportOriginalLocs = new HashMap<>();
    /**
     * Holds the time in milliseconds at which each admin last started a troll successfully;
     * hasCooldown and the remaining-time message read it.
     */
    private Map<UUID, Long> cooldowns = new HashMap<>();
    private LanguageManager languageManager;

    @Override
    public void onEnable() {
        if (!getDataFolder().exists()) {
            getDataFolder().mkdir();
        }

        // Writes the bundled config.yml only if none exists, then re-reads it so getConfig
        // reflects the file on disk.
        saveDefaultConfig();
        reloadConfig();

        // Инициализация менеджера языков
        languageManager = new LanguageManager(this);
        // The language maps must exist before any command runs, since every reply below goes
        // through languageManager.
        languageManager.loadAllLanguages();

        // Регистрация слушателя событий
        getServer().getPluginManager().registerEvents(new TrollListeners(this), this);

        getLogger().info("TrollPlugin enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("TrollPlugin disabled!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("troll")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + languageManager.getDefaultMessage("command.only_players"));
                return true;
            }

            Player admin = (Player) sender;
            if (!admin.hasPermission("trollplugin.use")) {
                admin.sendMessage(ChatColor.RED + languageManager.getMessage(admin, "command.no_permission"));
                return true;
            }

            // Exactly one argument, the target's name, is accepted.
            if (args.length != 1) {
                admin.sendMessage(ChatColor.RED + languageManager.getMessage(admin, "command.usage"));
                return true;
            }

            // Проверка кулдауна
            if (hasCooldown(admin)) {
                long cooldown = getConfig().getInt("security.cooldown", 30);
                // Worked case with a 30 second cooldown: the last start was at t0 and now is t0 +
                // 12000 ms, so (t0 + 30000 - (t0 + 12000)) / 1000 gives 18 seconds left.
                long remaining = (cooldowns.get(admin.getUniqueId()) + cooldown * 1000 - System.currentTimeMillis()) / 1000;
                admin.sendMessage(ChatColor.RED + languageManager.getMessage(admin, "command.cooldown")
                        .replace("%time%", String.valueOf(remaining)));
                return true;
            }

            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                admin.sendMessage(ChatColor.RED + languageManager.getMessage(admin, "command.player_not_found"));
                return true;
            }

            // Проверка безопасности
            if (target.equals(admin) && !getConfig().getBoolean("security.allow-self-troll", false)) {
                admin.sendMessage(ChatColor.RED + languageManager.getMessage(admin, "command.cant_troll_yourself"));
                return true;
            }

            // The op guard only applies to admins who are not ops themselves, so an op admin can
            // always target another op.
            if (target.isOp() && getConfig().getBoolean("security.prevent-op-trolling", true) && !admin.isOp()) {
                admin.sendMessage(ChatColor.RED + languageManager.getMessage(admin, "command.cant_troll_op"));
                return true;
            }

            // The limit defaults to 3 when the config has no value.
            if (getTargetCount(admin) >= getConfig().getInt("security.max-targets-per-admin", 3)) {
                admin.sendMessage(ChatColor.RED + languageManager.getMessage(admin, "command.too_many_targets"));
                return true;
            }

            targetPlayers.put(admin.getUniqueId(), target.getUniqueId());
            // The cooldown is stamped only after every check has passed, so rejected attempts do
            // not restart the timer.
            cooldowns.put(admin.getUniqueId(), System.currentTimeMillis());

            if (getConfig().getBoolean("notifications.notify-admin", true)) {
                admin.sendMessage(ChatColor.GREEN + languageManager.getMessage(admin, "command.troll_started")
                        .replace("%player%", target.getName()));
            }

            openTrollMenu(admin, target);
            return true;
        }

        if (cmd.getName().equalsIgnoreCase("trollreload")) {
            if (sender.hasPermission("trollplugin.reload")) {
                reloadConfig();
                // Re-reading the language files replaces each language map, while the cached
                // per-player language choices are kept.
                languageManager.loadAllLanguages();
                sender.sendMessage(ChatColor.GREEN + "TrollPlugin configuration reloaded!");
            } else {
                sender.sendMessage(ChatColor.RED + languageManager.getDefaultMessage("command.no_permission"));
            }
            return true;
        }

        return false;
    }

    private boolean hasCooldown(Player player) {
        if (!cooldowns.containsKey(player.getUniqueId())) return false;

        // The cooldown is configured in seconds and converted to milliseconds here; an admin with
        // no recorded start is never on cooldown.
        long cooldown = getConfig().getInt("security.cooldown", 30) * 1000;
        return System.currentTimeMillis() - cooldowns.get(player.getUniqueId()) < cooldown;
    }

    /**
     * Counts the entries in targetPlayers whose key, the admin UUID, equals the given player's
     * UUID.
     */
    private int getTargetCount(Player admin) {
        int count = 0;
        for (UUID adminId : targetPlayers.keySet()) {
            if (adminId.equals(admin.getUniqueId())) {
                count++;
            }
        }
        return count;
    }

    private void openTrollMenu(Player admin, Player target) {
        // Builds a 27-slot menu, three rows of nine. Effects sit in slots 0 to 7 of the top row
        // and slots 12 and 13 of the middle row, and the target's name goes into the title.
        Inventory menu = Bukkit.createInventory(admin, 27, ChatColor.DARK_PURPLE + "Troll Menu - " + target.getName());

        ItemStack launch = createMenuItem(admin, Material.FIREWORK_ROCKET, "menu.launch", "menu.launch_lore");
        ItemStack explosion = createMenuItem(admin, Material.TNT, "menu.explosion", "menu.explosion_lore");
        ItemStack nausea = createMenuItem(admin, Material.POISONOUS_POTATO, "menu.nausea", "menu.nausea_lore");
        ItemStack freeze = createMenuItem(admin, Material.ICE, "menu.freeze", "menu.freeze_lore");
        ItemStack mirrorWorldItem = createMenuItem(admin, Material.GLASS, "menu.mirror_world", "menu.mirror_world_lore");
        ItemStack chatInvert = createMenuItem(admin, Material.PAPER, "menu.chat_inversion", "menu.chat_inversion_lore");
        ItemStack inventoryMess = createMenuItem(admin, Material.CHEST, "menu.inventory_mess", "menu.inventory_mess_lore");
        ItemStack controlInvert = createMenuItem(admin, Material.LEVER, "menu.control_inversion", "menu.control_inversion_lore");
        ItemStack skyDrop = createMenuItem(admin, Material.FEATHER, "menu.sky_drop", "menu.sky_drop_lore");
        ItemStack randomTeleport = createMenuItem(admin, Material.ENDER_PEARL, "menu.random_teleport", "menu.random_teleport_lore");

        menu.setItem(0, launch);
        menu.setItem(1, explosion);
        menu.setItem(2, nausea);
        menu.setItem(3, freeze);
        menu.setItem(4, mirrorWorldItem);
        menu.setItem(5, chatInvert);
        menu.setItem(6, inventoryMess);
        menu.setItem(7, controlInvert);
        menu.setItem(12, skyDrop);
        menu.setItem(13, randomTeleport);

        admin.openInventory(menu);
    }

    private ItemStack createMenuItem(Player player, Material material, String nameKey, String loreKey) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // Both the name and the lore are resolved in the admin's language, not the target's.
        meta.setDisplayName(ChatColor.GREEN + languageManager.getMessage(player, nameKey));

        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + languageManager.getMessage(player, loreKey));
        meta.setLore(lore);

        item.setItemMeta(meta);
        return item;
    }

    // Геттеры
    public Map<UUID, UUID> getTargetPlayers() { return targetPlayers; }
    public Map<UUID, Boolean> getInvertedControls() { return invertedControls; }
    public Map<UUID, Boolean> getChatInversion() { return chatInversion; }
    public Map<UUID, Boolean> getFrozenPlayers() { return frozenPlayers; }
    public Map<UUID, Location> getOriginalLocations() { return originalLocations; }
    public Map<UUID, Location> getRandomTeleportOriginalLocs() { return randomTeleportOriginalLocs; }
    public LanguageManager getLanguageManager() { return languageManager; }

    // Эффекты троллинга
    public void launchPlayer(Player target) {
        double power = getConfig().getDouble("effects.launch.power", 2.0);
        // Replaces the target's whole velocity with a purely vertical vector, so any horizontal
        // motion is cancelled.
        target.setVelocity(new Vector(0, power, 0));
    }

    public void createExplosion(Player target) {
        float power = (float) getConfig().getDouble("effects.explosion.power", 2.0);
        boolean fire = getConfig().getBoolean("effects.explosion.fire", false);
        boolean breakBlocks = getConfig().getBoolean("effects.explosion.break-blocks", false);
        // The explosion is centred on the target; fire and block damage are both off unless the
        // config enables them.
        target.getWorld().createExplosion(target.getLocation(), power, fire, breakBlocks);
    }

    public void applyNausea(Player target) {
        int duration = getConfig().getInt("effects.nausea.duration", 200);
        int amplifier = getConfig().getInt("effects.nausea.amplifier", 2);
        int blindnessDuration = getConfig().getInt("effects.nausea.blindness-duration", 100);

        // If no nausea type can be resolved, only the blindness part is applied.
        PotionEffectType nauseaEffect = getNauseaEffect();
        if (nauseaEffect != null) {
            target.addPotionEffect(new PotionEffect(nauseaEffect, duration, amplifier));
        }
        target.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, blindnessDuration, 1));
    }

    public void toggleFreeze(Player target) {
        // An absent entry counts as not frozen, so the first call always freezes.
        boolean isFrozen = frozenPlayers.getOrDefault(target.getUniqueId(), false);
        frozenPlayers.put(target.getUniqueId(), !isFrozen);

        if (!isFrozen) {
            // The duration is configured in seconds and turned into ticks; the default 30 gives
            // 600 ticks.
            int duration = getConfig().getInt("effects.freeze.duration", 30) * 20;
            BukkitRunnable unfreeze = new BukkitRunnable() {
                public void run() {
                    // The scheduled task only writes when the flag is still true and no later
                    // freeze has replaced it, so a target who was unfrozen by hand is left untouched.
                    if (freezeTasks.remove(target.getUniqueId(), this) && frozenPlayers.getOrDefault(target.getUniqueId(), false)) {
                        frozenPlayers.put(target.getUniqueId(), false);
                    }
                }
            };
            freezeTasks.put(target.getUniqueId(), unfreeze);
            unfreeze.runTaskLater(this, duration);
        }
    }

    public void toggleMirrorWorld(Player target) {
        boolean isMirrored = mirrorWorld.getOrDefault(target.getUniqueId(), false);
        PotionEffectType nauseaEffect = getNauseaEffect();

        // Turning the effect on grants night vision for 220 ticks and nausea for 200 ticks, then
        // schedules removal of both; turning it off removes them at once.
        if (!isMirrored) {
            mirrorWorld.put(target.getUniqueId(), true);
            target.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 220, 0));
            if (nauseaEffect != null) {
                target.addPotionEffect(new PotionEffect(nauseaEffect, 200, 2));
            }

            // The default of 10 seconds gives 200 ticks, after which the task clears the flag and
            // both effects, unless the effect was turned off and on again since.
            int duration = getConfig().getInt("durations.mirror-world", 10) * 20;
            BukkitRunnable end = new BukkitRunnable() {
                public void run() {
                    if (!mirrorWorldTasks.remove(target.getUniqueId(), this)) return;
                    mirrorWorld.put(target.getUniqueId(), false);
                    target.removePotionEffect(PotionEffectType.NIGHT_VISION);
                    if (nauseaEffect != null) {
                        target.removePotionEffect(nauseaEffect);
                    }
                }
            };
            mirrorWorldTasks.put(target.getUniqueId(), end);
            end.runTaskLater(this, duration);
        } else {
            mirrorWorld.put(target.getUniqueId(), false);
            target.removePotionEffect(PotionEffectType.NIGHT_VISION);
            if (nauseaEffect != null) {
                target.removePotionEffect(nauseaEffect);
            }
        }
    }

    public void toggleChatInversion(Player target) {
        boolean isInverted = chatInversion.getOrDefault(target.getUniqueId(), false);
        chatInversion.put(target.getUniqueId(), !isInverted);
    }

    public void messInventory(Player target) {
        // getContents includes empty slots as null, so empty slots are shuffled along with the
        // items.
        ItemStack[] contents = target.getInventory().getContents();
        List<ItemStack> list = new ArrayList<>(Arrays.asList(contents));
        Collections.shuffle(list);
        target.getInventory().setContents(list.toArray(new ItemStack[0]));
    }

    public void toggleControlInversion(Player target) {
        boolean isInverted = invertedControls.getOrDefault(target.getUniqueId(), false);
        invertedControls.put(target.getUniqueId(), !isInverted);
    }

    public void skyDrop(Player target) {
        Location originalLoc = target.getLocation();
        originalLocations.put(target.getUniqueId(), originalLoc);

        // Cloning keeps originalLoc unchanged for the return trip when Y is raised to 350.
        Location skyLoc = originalLoc.clone();
        skyLoc.setY(350);
        target.teleport(skyLoc);

        // The default of 5 seconds is 100 ticks in the air before the target is sent back.
        int duration = getConfig().getInt("durations.sky-drop", 5) * 20;
        new BukkitRunnable() {
            public void run() {
                // An offline target is not teleported, but its stored location is removed either
                // way.
                if (target.isOnline()) {
                    target.teleport(originalLoc);
                }
                originalLocations.remove(target.getUniqueId());
            }
        }.runTaskLater(this, duration);
    }

    public void startRandomTeleport(Player target) {
        Location originalLoc = target.getLocation();
        randomTeleportOriginalLocs.put(target.getUniqueId(), originalLoc);

        int radius = getConfig().getInt("teleport.random-tp-radius", 50);
        boolean safeTeleport = getConfig().getBoolean("teleport.safe-teleport", true);
        boolean preventVoid = getConfig().getBoolean("teleport.prevent-void", true);
        int duration = getConfig().getInt("durations.random-teleport", 10);

        // A one-element array acts as a mutable counter, because the anonymous task may only
        // capture effectively final locals.
        final int[] seconds = {0};

        new BukkitRunnable() {
            public void run() {
                // The task runs every 20 ticks starting now. With a duration of 10, it makes ten
                // random jumps at ticks 0 to 180, then returns the target home at tick 200 and
                // cancels itself; it also stops early if the target logs off.
                if (seconds[0] >= duration || !target.isOnline()) {
                    if (target.isOnline()) {
                        target.teleport(originalLoc);
                    }
                    randomTeleportOriginalLocs.remove(target.getUniqueId());
                    cancel();
                    return;
                }

                // Each horizontal offset falls between -radius and +radius. With radius 50 and a
                // random value of 0.25, the offset is 0.25 * 100 - 50 = -25 blocks.
                Location randomLoc = originalLoc.clone().add(
                        Math.random() * radius * 2 - radius,
                        0,
                        Math.random() * radius * 2 - radius
                );

                if (safeTeleport) {
                    // In safe mode the target lands one block above the highest block at that
                    // spot. If that height is 0 or below and void prevention is on, the original Y
                    // is kept instead. Without safe mode, the original Y is always used.
                    int y = target.getWorld().getHighestBlockYAt(randomLoc);
                    if (y <= 0 && preventVoid) {
                        randomLoc.setY(originalLoc.getY());
                    } else {
                        randomLoc.setY(y + 1);
                    }
                }

                target.teleport(randomLoc);
                seconds[0]++;
            }
        }.runTaskTimer(this, 0, 20L);
    }

    /**
     * Looks up the effect by the name NAUSEA, then by CONFUSION, and returns null if neither
     * resolves or the lookup throws; every caller checks for null.
     */
    private PotionEffectType getNauseaEffect() {
        try {
            PotionEffectType effect = PotionEffectType.getByName("NAUSEA");
            if (effect != null) return effect;

            effect = PotionEffectType.getByName("CONFUSION");
            if (effect != null) return effect;

            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
