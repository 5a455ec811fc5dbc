/*
 * Holds the anvil-merge options as an immutable record built from a Bukkit configuration.
 * fromConfig reads each key with a default, clamps the numeric values, swaps '&' for '§' in
 * messages, and turns the blocked-material names into a set of Material. The listener queries
 * isBlocked and isCustomItem on whichever instance the plugin currently holds.
 */
package me.sg.boostanvil;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public record AnvilSettings(
    boolean enabled,
    boolean allowDifferentMaterials,
    boolean requireCustomItem,
    boolean mergeOnlyWhenVanillaFails,
    boolean preserveLeftDisplayName,
    boolean copyRenameText,
    boolean combineLoreLines,
    boolean useHigherRepairCost,
    boolean copyCustomModelData,
    int resultAmount,
    int repairCost,
    int maximumRepairCost,
    String noPermissionMessage,
    String reloadMessage,
    String disabledMessage,
    Set<Material> blockedMaterials
) {
    /**
     * A missing key falls back to its default here. Result amount is clamped to at least 1 and
     * both costs to at least 0, so a configured repair cost of -5 becomes 0.
     */
    public static AnvilSettings fromConfig(FileConfiguration config) {
        return new AnvilSettings(
            config.getBoolean("settings.enabled", true),
            config.getBoolean("settings.allow-different-materials", false),
            config.getBoolean("settings.require-custom-item", true),
            config.getBoolean("settings.merge-only-when-vanilla-fails", false),
            config.getBoolean("settings.preserve-left-display-name", true),
            config.getBoolean("settings.copy-rename-text", true),
            config.getBoolean("settings.combine-lore-lines", true),
            config.getBoolean("settings.use-higher-repair-cost", true),
            config.getBoolean("settings.copy-custom-model-data", true),
            Math.max(1, config.getInt("settings.result-amount", 1)),
            Math.max(0, config.getInt("settings.repair-cost", 10)),
            Math.max(0, config.getInt("settings.maximum-repair-cost", 40)),
            color(config.getString("messages.no-permission", "&cYou do not have permission.")),
            color(config.getString("messages.reload", "&aBoostAnvil reloaded.")),
            color(config.getString("messages.disabled", "&cBoostAnvil is disabled in config.")),
            parseMaterials(config.getStringList("settings.blocked-materials"))
        );
    }

    public boolean isBlocked(Material material) {
        return blockedMaterials.contains(material);
    }

    /**
     * Null, air or meta-less stacks count as plain. Otherwise any one of these marks the stack as
     * custom: display name, lore, enchantments, attribute modifiers, unbreakable, item flags, or
     * persistent data keys. Custom model data counts too, but only while copyCustomModelData is
     * on, so turning that setting off means model data alone no longer qualifies.
     */
    public boolean isCustomItem(ItemStack itemStack) {
        if (itemStack == null || itemStack.getType().isAir()) {
            return false;
        }

        if (!itemStack.hasItemMeta()) {
            return false;
        }

        ItemMeta meta = itemStack.getItemMeta();
        return meta.hasDisplayName()
            || meta.hasLore()
            || meta.hasEnchants()
            || meta.hasAttributeModifiers()
            || meta.isUnbreakable()
            || !meta.getItemFlags().isEmpty()
            || !meta.getPersistentDataContainer().getKeys().isEmpty()
            || (copyCustomModelData && meta.hasCustomModelData());
    }

    private static Set<Material> parseMaterials(List<String> names) {
        Set<Material> result = new HashSet<>();
        for (String raw : names) {
            if (raw == null || raw.isBlank()) {
                continue;
            }
            // Names are upper-cased with Locale.ROOT first, so lower-case config entries still
            // match. Unknown names give null and are dropped without notice, like null or blank
            // entries.
            Material material = Material.matchMaterial(raw.toUpperCase(Locale.ROOT));
            if (material != null) {
                result.add(material);
            }
        }
        return result;
    }

    private static String color(String input) {
        // Only '&' is swapped for the legacy color-code sign, so "&cHi" becomes "§cHi". A null
        // message becomes an empty string.
        return input == null ? "" : input.replace('&', '§');
    }
}
