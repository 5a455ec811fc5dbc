// Bukkit stand-in.
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.*;

public final class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta = new Damageable();

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public boolean hasItemMeta() { return !meta.isEmpty(); }
    /**
     * Never null here, even for AIR; Bukkit gives null for AIR.
     */
    public ItemMeta getItemMeta() { return meta.clone(); }
    /**
     * A null meta throws here; Bukkit clears the meta instead.
     */
    public void setItemMeta(ItemMeta meta) { this.meta = meta.clone(); }
    public Map<Enchantment, Integer> getEnchantments() { return Map.copyOf(meta.getEnchants()); }
    public int getEnchantmentLevel(Enchantment enchantment) { return meta.getEnchants().getOrDefault(enchantment, 0); }
    public void addUnsafeEnchantment(Enchantment enchantment, int level) { meta.getEnchants().put(enchantment, level); }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }
}
