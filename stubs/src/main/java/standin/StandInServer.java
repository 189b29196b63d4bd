// Stand-in for the Minecraft server, written for TrollPlugin; not the real server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** Loads plug-in jars through their plugin.yml, enables them and drives them from typed lines. */
public class StandInServer implements Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, JavaPlugin> commandOwners = new HashMap<>();
    private final PrintStream out;
    private final World world;
    private final CommandSender console;

    public StandInServer(PrintStream out) {
        this.out = out;
        this.world = new World(out);
        this.console = new CommandSender() {
            @Override
            public String getName() {
                return "CONSOLE";
            }

            @Override
            public void sendMessage(String message) {
                out.println("console <- " + ChatColor.stripColor(message));
            }

            @Override
            public boolean hasPermission(String permission) {
                return true;
            }
        };
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out);
        File pluginsFolder = new File("plugins");
        File[] jars = args.length > 0 ? new File[] {new File(args[0])}
                : pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()),
                    pluginsFolder);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
        } while (server.run(line == null ? "stop" : line));
    }

    /** Loads the plug-in whose plugin.yml the loader holds, with its data in pluginsFolder/NAME, and enables it. */
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("No plugin.yml");
            }
            description = new Yaml().load(in);
        }
        // Bukkit rejects a plugin.yml without name, version or main; here a missing name becomes
        // the text null and version is not read.
        String name = String.valueOf(description.get("name"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main")))
                .getDeclaredConstructor().newInstance();
        Object commands = description.get("commands");
        if (commands instanceof Map<?, ?> map) {
            // Only command keys count here: aliases are ignored and a later plug-in's label
            // replaces an earlier one, while Bukkit keeps the first and gives the later one a
            // prefixed name.
            map.keySet().forEach(label -> commandOwners.put(label.toString().toLowerCase(Locale.ROOT), plugin));
        }
        plugin.init(this, new File(pluginsFolder, name), name);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Runs one typed line and prints what follows; false once the server stops. */
    public boolean run(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "" -> { }
                case "join" -> {
                    boolean op = Arrays.asList(a).subList(2, a.length).contains("op");
                    String locale = a.length > 2 && !a[2].equals("op") ? a[2] : "en_us";
                    players.put(a[1].toLowerCase(Locale.ROOT),
                            new StandInPlayer(a[1], locale, op, new Location(world, 0, 64, 0), out));
                    out.println(a[1] + " joined (" + locale + (op ? ", op)" : ")"));
                }
                case "perm" -> player(a[1]).addPermission(a[2]);
                case "cmd" -> command(a[1].equalsIgnoreCase("console") ? console : player(a[1]), a[2],
                        Arrays.copyOfRange(a, 3, a.length));
                case "click" -> {
                    StandInPlayer player = player(a[1]);
                    InventoryView view = player.getOpenInventory();
                    if (view == null) {
                        throw new IllegalArgumentException(a[1] + " has no inventory open");
                    }
                    ItemStack item = view.getTopInventory().getItem(Integer.parseInt(a[2]));
                    pluginManager.callEvent(new InventoryClickEvent(view, player, item));
                }
                case "move" -> {
                    StandInPlayer player = player(a[1]);
                    Location from = player.getLocation();
                    PlayerMoveEvent event = pluginManager.callEvent(new PlayerMoveEvent(player, from,
                            from.clone().add(Double.parseDouble(a[2]), 0, Double.parseDouble(a[3]))));
                    if (event.isCancelled()) {
                        out.println(a[1] + " can't move from " + from);
                    } else {
                        player.teleport(event.getTo());
                    }
                }
                case "chat" -> {
                    String message = line.trim().split("\\s+", 3)[2];
                    AsyncPlayerChatEvent event = pluginManager.callEvent(new AsyncPlayerChatEvent(player(a[1]), message));
                    // Bukkit fires this event off the main thread and, unless it is cancelled,
                    // sends the message in the event's format to its recipients; here it runs
                    // inline and the message is always printed.
                    out.println("<" + a[1] + "> " + event.getMessage());
                }
                case "give" -> {
                    PlayerInventory inventory = player(a[1]).getInventory();
                    ItemStack item = new ItemStack(Material.valueOf(a[2].toUpperCase(Locale.ROOT)));
                    for (int slot = 0; slot < inventory.getSize(); slot++) {
                        if (inventory.getItem(slot) == null) {
                            inventory.setItem(slot, item);
                            break;
                        }
                    }
                }
                case "inv" -> {
                    PlayerInventory inventory = player(a[1]).getInventory();
                    out.println(a[1] + "'s inventory:");
                    for (int slot = 0; slot < inventory.getSize(); slot++) {
                        if (inventory.getItem(slot) != null) {
                            out.println("  " + slot + ": " + inventory.getItem(slot));
                        }
                    }
                }
                case "ground" -> world.setGround(Integer.parseInt(a[1]));
                case "tick" -> scheduler.tick(Long.parseLong(a[1]));
                case "where" -> {
                    StandInPlayer player = player(a[1]);
                    out.println(a[1] + " at " + player.getLocation() + ", effects " + player.getEffects().values());
                }
                case "quit" -> {
                    player(a[1]).quit();
                    players.remove(a[1].toLowerCase(Locale.ROOT));
                    out.println(a[1] + " left");
                }
                case "stop" -> {
                    // Bukkit disables plug-ins in reverse load order and cancels their scheduled
                    // tasks; here they go in load order and their tasks stay.
                    plugins.forEach(JavaPlugin::onDisable);
                    return false;
                }
                default -> out.println("error: unknown line: " + line);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            out.println("error: too few words: " + line);
        } catch (RuntimeException e) {
            out.println("error: " + e.getMessage());
        }
        return true;
    }

    private void command(CommandSender sender, String label, String[] args) {
        String name = label.toLowerCase(Locale.ROOT);
        JavaPlugin owner = commandOwners.get(name);
        if (owner == null) {
            out.println("error: unknown command: " + label);
        } else {
            // Bukkit first checks the command's declared permission and sends the usage text when
            // onCommand returns false; this stub does neither.
            owner.onCommand(sender, new Command(name), label, args);
        }
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandInPlayer getPlayer(String name) {
        // Exact names only, case ignored; Bukkit's getPlayer(String) also matches a name prefix.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }
}
