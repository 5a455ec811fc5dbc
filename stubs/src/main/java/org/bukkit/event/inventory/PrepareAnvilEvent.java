// Bukkit stand-in.
package org.bukkit.event.inventory;

import org.bukkit.inventory.*;

/**
 * Unlike Bukkit's, this class extends no Event type.
 */
public final class PrepareAnvilEvent {
    private final AnvilInventory inventory;
    private ItemStack result;

    public PrepareAnvilEvent(AnvilInventory inventory, ItemStack result) {
        this.inventory = inventory;
        this.result = result;
    }

    public AnvilInventory getInventory() { return inventory; }
    public ItemStack getResult() { return result; }
    public void setResult(ItemStack result) { this.result = result; }
}
