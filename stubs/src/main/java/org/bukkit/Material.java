// Bukkit stand-in.
package org.bukkit;

public enum Material {
    AIR, DIAMOND_SWORD, IRON_SWORD, STICK;

    public boolean isAir() {
        return this == AIR;
    }

    /**
     * Needs the exact upper-case constant here; Bukkit's matchMaterial also accepts lower case.
     */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
