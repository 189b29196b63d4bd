// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit;

/** The plug-in's menu items, and a few items the stand-in server can hand out. */
public enum Material {
    FIREWORK_ROCKET, TNT, POISONOUS_POTATO, ICE, GLASS, PAPER, CHEST, LEVER, FEATHER, ENDER_PEARL,
    STONE, DIRT, BREAD, DIAMOND
}
