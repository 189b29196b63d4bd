// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit;

/** A colour's text is the section sign followed by its code. */
public enum ChatColor {
    RED('c'), GREEN('a'), GRAY('7'), DARK_PURPLE('5');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /** Removes every colour and format code. */
    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
    }
}
