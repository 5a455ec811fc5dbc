// Bukkit stand-in.
package org.bukkit.inventory.meta;

import com.google.common.collect.*;

import java.util.*;

import org.bukkit.attribute.*;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public abstract class ItemMeta implements Cloneable {
    public static final class PersistentDataContainer {
        public Set<String> getKeys() { return Set.of(); }
    }

    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private boolean unbreakable;
    int damage;
    private Set<ItemFlag> itemFlags = new HashSet<>();
    private Multimap<Attribute, AttributeModifier> attributeModifiers = HashMultimap.create();
    private Map<Enchantment, Integer> enchants = new HashMap<>();

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    public List<String> getLore() { return lore; }
    public void setLore(List<String> lore) { this.lore = lore; }
    public boolean hasCustomModelData() { return customModelData != null; }
    public int getCustomModelData() { return customModelData; }
    public void setCustomModelData(Integer customModelData) { this.customModelData = customModelData; }
    public boolean isUnbreakable() { return unbreakable; }
    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }
    public Set<ItemFlag> getItemFlags() { return itemFlags; }
    public void addItemFlags(ItemFlag... flags) { itemFlags.addAll(List.of(flags)); }
    public boolean hasAttributeModifiers() { return !attributeModifiers.isEmpty(); }
    /**
     * Live and never null here; Bukkit returns an immutable copy, or null when there are none.
     */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers() { return attributeModifiers; }
    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) { return attributeModifiers.put(attribute, modifier); }
    public boolean hasEnchants() { return !enchants.isEmpty(); }
    /**
     * Live map that ItemStack writes into; Bukkit returns an immutable copy.
     */
    public Map<Enchantment, Integer> getEnchants() { return enchants; }
    /**
     * A new empty container each call, so nothing persists, unlike Bukkit.
     */
    public PersistentDataContainer getPersistentDataContainer() { return new PersistentDataContainer(); }

    public boolean isEmpty() {
        return displayName == null && !hasLore() && customModelData == null && !unbreakable && itemFlags.isEmpty()
            && attributeModifiers.isEmpty() && enchants.isEmpty() && damage == 0;
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.itemFlags = new HashSet<>(itemFlags);
            copy.attributeModifiers = HashMultimap.create(attributeModifiers);
            copy.enchants = new HashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
