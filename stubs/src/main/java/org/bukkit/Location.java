// Stand-in for the Bukkit API, written for TrollPlugin; not the real API.
package org.bukkit;

import java.util.Locale;

/** A point in a world with the direction of view; add and subtract change this location. */
public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public Location add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    public Location subtract(double dx, double dy, double dz) {
        return add(-dx, -dy, -dz);
    }

    @Override
    public Location clone() {
        Location copy = new Location(world, x, y, z);
        copy.yaw = yaw;
        copy.pitch = pitch;
        return copy;
    }

    @Override
    public String toString() {
        // Prints "(x, y, z) yaw pitch" with one decimal and no world, unlike Bukkit's
        // Location{world=…} text; the test's startsWith check depends on this form.
        return String.format(Locale.ROOT, "(%.1f, %.1f, %.1f) yaw %.1f pitch %.1f", x, y, z, yaw, pitch);
    }
}
