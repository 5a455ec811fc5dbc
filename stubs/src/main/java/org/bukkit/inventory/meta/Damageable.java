// Bukkit stand-in.
package org.bukkit.inventory.meta;

public class Damageable extends ItemMeta {
    public int getDamage() { return damage; }
    public void setDamage(int damage) { this.damage = damage; }
}
