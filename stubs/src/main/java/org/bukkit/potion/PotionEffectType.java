// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit.potion;

public enum PotionEffectType {
    BLINDNESS, NIGHT_VISION, NAUSEA;

    /** The type with this name, in any case, or null. */
    public static PotionEffectType getByName(String name) {
        for (PotionEffectType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
