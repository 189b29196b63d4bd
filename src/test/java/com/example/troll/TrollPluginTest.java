/*
 * Drives TrollPlugin through a StandInServer fed with text command lines, then checks players'
 * last chat lines, the text the server prints into a captured stream, the menu a player has open
 * and the plug-in's own maps. Before each test, enable builds a fresh server over a new temporary
 * data folder, loads the plug-in and brings in Admin, who holds trollplugin.use, and Bob, the
 * usual target. Config and language files are changed through edit, which rewrites the file and
 * then runs trollreload, so later commands see the new values.
 */
package com.example.troll;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/** The plug-in as the stand-in server loads it through its plugin.yml. */
class TrollPluginTest {
    /**
     * A new empty folder per test, so no test sees config or language files another test edited.
     */
    @TempDir
    File dir;
    /**
     * printed() reads this whole buffer, so contains checks also match output from earlier steps
     * of the same test.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;
    private TrollPlugin plugin;
    private StandInPlayer bob;

    @BeforeEach
    void enable() throws Exception {
        // Auto-flush puts each printed line into the buffer as soon as it is written.
        server = new StandInServer(new PrintStream(out, true, UTF_8));
        plugin = (TrollPlugin) server.load(getClass().getClassLoader(), dir);
        // Bob gets no permission, which the trollreload test relies on when Bob's command is
        // refused.
        run("join Admin", "perm Admin trollplugin.use", "join Bob");
        bob = server.getPlayer("Bob");
    }

    private void run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
    }

    private String printed() {
        return out.toString(UTF_8);
    }

    private String lastMessage(String name) {
        List<String> messages = server.getPlayer(name).getMessages();
        // Colour codes are stripped so assertions compare plain text; a player with no messages
        // makes get(-1) throw.
        return ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    private String menuName(String admin, int slot) {
        Inventory menu = server.getPlayer(admin).getOpenInventory().getTopInventory();
        // A slot with no item throws NullPointerException here, failing the test.
        return ChatColor.stripColor(menu.getItem(slot).getItemMeta().getDisplayName());
    }

    /** Edits a file the plug-in wrote, then reloads from the console. */
    private void edit(String file, String from, String to) throws Exception {
        Path path = dir.toPath().resolve("TrollPlugin").resolve(file);
        // If from does not occur, the file is written back unchanged and the test runs on the old
        // values.
        Files.writeString(path, Files.readString(path).replace(from, to));
        // Sent from the console, so it does not depend on any player's permission.
        run("cmd console trollreload");
    }

    /** Runs Admin's /troll with these words and returns his last message. */
    private String troll(String args) {
        // The words must begin with a space: troll(" Bob") runs "troll Bob", while troll("") runs
        // bare "troll" for the usage check.
        run("cmd Admin troll" + args);
        return lastMessage("Admin");
    }

    /** Admin starts a troll on Bob and clicks a slot of the menu. */
    private void click(int slot) {
        // Every click runs /troll again first, so tests that click more than once first set
        // cooldown to 0.
        run("cmd Admin troll Bob", "click Admin " + slot);
    }

    @Test
    void enableWritesConfigAndLanguageFiles() {
        for (String file : new String[] {"config.yml", "lang_en.yml", "lang_ru.yml"}) {
            assertTrue(new File(dir, "TrollPlugin/" + file).isFile(), file);
        }
    }

    @Test
    void trollRecordsTargetAndOpensMenu() {
        assertEquals("Trolling Bob started!", troll(" Bob"));
        assertEquals(bob.getUniqueId(), plugin.getTargetPlayers().get(server.getPlayer("Admin").getUniqueId()));
        assertEquals(27, server.getPlayer("Admin").getOpenInventory().getTopInventory().getSize());
        String[] names = {"Launch", "Explosion", "Nausea", "Freeze", "Mirror World", "Chat Inversion",
            "Inventory Mess", "Control Inversion", "Sky Drop", "Random Teleport"};
        // Slots 8 to 11 are skipped; the last two items sit at 12 and 13 of the 27 slots.
        int[] slots = {0, 1, 2, 3, 4, 5, 6, 7, 12, 13};
        for (int i = 0; i < slots.length; i++) {
            assertEquals(names[i], menuName("Admin", slots[i]));
        }
    }

    @Test
    void menuIsRussianForRussianClient() {
        run("join Ivan ru_ru", "perm Ivan trollplugin.use", "cmd Ivan troll Bob");
        assertEquals("Троллинг игрока Bob начат!", lastMessage("Ivan"));
        assertEquals("Запуск", menuName("Ivan", 0));
    }

    @Test
    void eachMenuItemReachesItsEffect() throws Exception {
        edit("config.yml", "cooldown: 30", "cooldown: 0");
        run("give Bob tnt", "give Bob ice", "give Bob paper", "give Bob chest");
        // getContents returns a copy, so items keeps the order from before Inventory Mess for the
        // comparison below.
        ItemStack[] items = bob.getInventory().getContents();
        click(0);
        assertTrue(printed().contains("Bob velocity (0.0, 2.0, 0.0)"));
        click(1);
        assertEquals(1, bob.getWorld().getExplosions().size());
        click(2);
        assertEquals(Set.of(PotionEffectType.NAUSEA, PotionEffectType.BLINDNESS), bob.getEffects().keySet());
        click(3);
        assertTrue(plugin.getFrozenPlayers().get(bob.getUniqueId()));
        click(4);
        assertTrue(bob.getEffects().containsKey(PotionEffectType.NIGHT_VISION));
        click(5);
        run("chat Bob hello world");
        // Chat Inversion reverses the characters: "hello world" becomes "dlrow olleh".
        assertTrue(printed().contains("<Bob> dlrow olleh"));
        click(6);
        assertFalse(Arrays.equals(items, bob.getInventory().getContents()));
        click(7);
        assertTrue(plugin.getInvertedControls().get(bob.getUniqueId()));
        click(12);
        // Sky Drop moves Bob to Y 350 at once; skyDropReturnsOnlyPlayersStillOnline checks the
        // return to 64.
        assertEquals(350, bob.getLocation().getY());
        click(13);
        assertTrue(plugin.getRandomTeleportOriginalLocs().containsKey(bob.getUniqueId()));
    }

    @Test
    void trollReloadAppliesChangedConfigOnlyWithPermission() throws Exception {
        run("cmd Bob trollreload");
        assertEquals("You don't have permission to use this command.", lastMessage("Bob"));
        edit("config.yml", "cooldown: 30", "cooldown: 0");
        assertTrue(printed().contains("console <- TrollPlugin configuration reloaded!"));
        troll(" Bob");
        // The second /troll succeeds right away only because the reloaded cooldown is 0.
        assertEquals("Trolling Bob started!", troll(" Bob"));
    }

    @Test
    void trollRejectsEachBrokenRule() {
        // "join Op op" brings in an operator, used for the last refusal below.
        run("cmd console troll Bob", "join Eve", "cmd Eve troll Bob", "join Op op");
        assertTrue(printed().contains("console <- This command can only be used by players."));
        assertEquals("You don't have permission to use this command.", lastMessage("Eve"));
        assertEquals("Usage: /troll <player>", troll(""));
        assertEquals("Player not found or offline.", troll(" Nobody"));
        assertEquals("You can't troll yourself.", troll(" Admin"));
        assertEquals("You can't troll an operator.", troll(" Op"));
        // None of the refused commands recorded a target.
        assertTrue(plugin.getTargetPlayers().isEmpty());
        troll(" Bob");
        // 29 is accepted as well as 30, since time passes between the two commands.
        assertTrue(troll(" Bob").matches("Wait (29|30) seconds before using this command again\\."));
    }

    @Test
    void missingTextFallsBackToEnglishThenNotFound() throws Exception {
        // Removing the Russian launch line makes slot 0 fall back to the English text.
        edit("lang_ru.yml", "  launch: \"Запуск\"\n", "");
        run("join Ivan ru_ru", "perm Ivan trollplugin.use", "cmd Ivan troll Bob");
        assertEquals("Launch", menuName("Ivan", 0));
        LanguageManager languages = plugin.getLanguageManager();
        StandInPlayer ivan = server.getPlayer("Ivan");
        assertEquals("§cMessage not found: menu.none", languages.getMessage(ivan, "menu.none"));
        // "de" is not taken, so Ivan stays on Russian.
        languages.setPlayerLanguage(ivan, "de");
        assertEquals("ru", languages.getPlayerLanguage(ivan));
    }

    @Test
    void clickAfterTargetLeftTellsAdmin() {
        // Bob quits between the menu opening and the click.
        run("cmd Admin troll Bob", "quit Bob", "click Admin 0");
        assertEquals("The target player has left the server.", lastMessage("Admin"));
    }

    @Test
    void freezeCancelsMovementUntilItsDurationEnds() {
        click(3);
        // After 599 ticks Freeze still cancels the move, so X stays 0; one more tick reaches 600
        // and the next move applies.
        run("tick 599", "move Bob 1 0");
        assertEquals(0, bob.getLocation().getX());
        run("tick 1", "move Bob 1 0");
        assertEquals(1, bob.getLocation().getX());
    }

    @Test
    void invertedControlsMirrorMovesButNotSmallOnes() {
        click(7);
        run("move Bob 5 3");
        assertEquals(-5, bob.getLocation().getX());
        // A move of 0.05 is passed through unmirrored: -5 + 0.05 = -4.95.
        run("move Bob 0.05 0");
        assertEquals(-4.95, bob.getLocation().getX(), 1e-9);
    }

    @Test
    void mirrorWorldEffectsEndAfterItsDuration() {
        click(4);
        run("tick 200");
        assertTrue(bob.getEffects().isEmpty());
    }

    @Test
    void skyDropReturnsOnlyPlayersStillOnline() throws Exception {
        edit("config.yml", "cooldown: 30", "cooldown: 0");
        // Carl is dropped and then quits before the return, so no return of Carl is printed.
        run("join Carl", "cmd Admin troll Carl", "click Admin 12", "quit Carl");
        click(12);
        run("tick 100");
        assertEquals(64, bob.getLocation().getY());
        assertFalse(printed().contains("Carl teleported to (0.0, 64.0"));
    }

    @Test
    void randomTeleportKeepsHeightOverVoidAndReturnsHome() {
        // Ground 0 means there is only void under every point.
        run("ground 0");
        click(13);
        run("tick 1");
        // Over void the teleport keeps Bob's height of 64 while X or Z changes.
        assertEquals(64, bob.getLocation().getY());
        assertTrue(bob.getLocation().getX() != 0 || bob.getLocation().getZ() != 0);
        run("tick 200");
        // After 200 more ticks Bob is back at his start, (0, 64, 0).
        assertTrue(bob.getLocation().toString().startsWith("(0.0, 64.0, 0.0)"));
    }
}
