// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** A flat world: the highest block is at the ground height everywhere; explosions are kept and printed. */
public class World {
    private final PrintStream out;
    private final List<String> explosions = new ArrayList<>();
    private int ground = 64;

    public World(PrintStream out) {
        this.out = out;
    }

    public boolean createExplosion(Location at, float power, boolean fire, boolean breakBlocks) {
        String explosion = "explosion at " + at + " power " + power + " fire " + fire + " break-blocks " + breakBlocks;
        explosions.add(explosion);
        out.println(explosion);
        return true;
    }

    public List<String> getExplosions() {
        return explosions;
    }

    /** 0 or below means there is only void here. */
    public int getHighestBlockYAt(Location at) {
        return ground;
    }

    public void setGround(int y) {
        ground = y;
    }
}
