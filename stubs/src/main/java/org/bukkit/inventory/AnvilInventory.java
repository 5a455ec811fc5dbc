// Bukkit stand-in.
package org.bukkit.inventory;

public final class AnvilInventory {
    private final ItemStack firstItem;
    private final ItemStack secondItem;
    private final String renameText;
    private int repairCost;
    private int maximumRepairCost;

    public AnvilInventory(ItemStack firstItem, ItemStack secondItem, String renameText) {
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.renameText = renameText;
    }

    public ItemStack getFirstItem() { return firstItem; }
    public ItemStack getSecondItem() { return secondItem; }
    public String getRenameText() { return renameText; }
    public int getRepairCost() { return repairCost; }
    public void setRepairCost(int repairCost) { this.repairCost = repairCost; }
    /**
     * Stored only, with no getter or check; Bukkit rejects negative values.
     */
    public void setMaximumRepairCost(int maximumRepairCost) { this.maximumRepairCost = maximumRepairCost; }
}
