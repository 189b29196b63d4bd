/*
 * Loads the Russian and English message files into memory and answers text lookups for each
 * player. loadAllLanguages must run before any lookup; until then every key resolves to the "not
 * found" text. A player's language is worked out once, from the client locale, and then cached by
 * UUID. getMessage looks in that language first and falls back to English.
 */
package com.example.troll;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LanguageManager {

    private final TrollPlugin plugin;
    /**
     * Maps a language code to a flat map of dotted key to text; each load replaces that language's
     * whole map.
     */
    private final Map<String, Map<String, String>> allLanguages;
    /**
     * Caches each player's chosen language by UUID so the client locale is only probed once per
     * player.
     */
    private final Map<UUID, String> playerLanguages;

    public LanguageManager(TrollPlugin plugin) {
        this.plugin = plugin;
        this.allLanguages = new HashMap<>();
        this.playerLanguages = new HashMap<>();
    }

    public void loadAllLanguages() {
        loadLanguage("ru");
        loadLanguage("en");
    }

    private void loadLanguage(String language) {
        File languageFile = new File(plugin.getDataFolder(), "lang_" + language + ".yml");

        if (!languageFile.exists()) {
            // Copies the bundled default file out only when it is absent; passing false means an
            // existing file is never overwritten.
            plugin.saveResource("lang_" + language + ".yml", false);
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(languageFile);
        Map<String, String> messages = new HashMap<>();

        // getKeys(true) walks nested sections and yields dotted paths such as "command.usage";
        // isString drops section nodes, lists and numbers, so only plain text entries are kept.
        for (String key : config.getKeys(true)) {
            if (config.isString(key)) {
                messages.put(key, config.getString(key));
            }
        }

        allLanguages.put(language, messages);
    }

    /**
     * Resolution order is the player's language, then English, then a red-formatted placeholder
     * naming the key, so a missing translation never returns null.
     */
    public String getMessage(Player player, String key) {
        String language = getPlayerLanguage(player);
        Map<String, String> messages = allLanguages.get(language);

        if (messages != null && messages.containsKey(key)) {
            return messages.get(key);
        }

        Map<String, String> englishMessages = allLanguages.get("en");
        if (englishMessages != null && englishMessages.containsKey(key)) {
            return englishMessages.get(key);
        }

        return "§cMessage not found: " + key;
    }

    public String getDefaultMessage(String key) {
        Map<String, String> englishMessages = allLanguages.get("en");
        if (englishMessages != null && englishMessages.containsKey(key)) {
            return englishMessages.get(key);
        }
        return "§cMessage not found: " + key;
    }

    /**
     * The first call per player detects and stores the language; later calls, and any value from
     * setPlayerLanguage, win over the client locale.
     */
    public String getPlayerLanguage(Player player) {
        if (playerLanguages.containsKey(player.getUniqueId())) {
            return playerLanguages.get(player.getUniqueId());
        }

        String clientLanguage = detectClientLanguage(player);
        playerLanguages.put(player.getUniqueId(), clientLanguage);
        return clientLanguage;
    }

    private String detectClientLanguage(Player player) {
        try {
            // Uses reflection to call getHandle on the player's runtime class and getLocale on the
            // returned object; any failure along this chain lands in the catch below.
            Object entityPlayer = player.getClass().getMethod("getHandle").invoke(player);
            Method getLocaleMethod = entityPlayer.getClass().getMethod("getLocale");
            String locale = (String) getLocaleMethod.invoke(entityPlayer);

            if (locale == null) {
                return "en";
            }

            // Locales beginning with ru, be or uk get Russian text; every other locale, including
            // en_us, gets English.
            if (locale.startsWith("ru") || locale.startsWith("be") || locale.startsWith("uk")) {
                return "ru";
            } else if (locale.startsWith("en")) {
                return "en";
            } else {
                return "en";
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Could not detect language for player " + player.getName() + ": " + e.getMessage());
            return "en";
        }
    }

    public void setPlayerLanguage(Player player, String language) {
        // Unknown language codes are ignored silently, so a player can only be switched to a
        // language that has actually been loaded.
        if (allLanguages.containsKey(language)) {
            playerLanguages.put(player.getUniqueId(), language);
        }
    }

    public Map<String, Map<String, String>> getAllLanguages() {
        return allLanguages;
    }
}
