/*
 * Builds the anvil output from two stacks. The result starts as a clone of the left stack at the
 * configured amount. If only the right stack has meta, a clone of that meta is used whole.
 * Otherwise the right's lore, flags, unbreakable state, model data, name and attribute modifiers
 * are layered onto the left's meta, rename text is applied and damage drops to the lower of the
 * two. Enchantments from the stacks are then combined at their higher levels.
 */
package me.sg.boostanvil.merge;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.sg.boostanvil.AnvilSettings;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemMergeService {
    public ItemStack merge(ItemStack left, ItemStack right, String renameText, AnvilSettings settings) {
        ItemStack result = left.clone();
        result.setAmount(settings.resultAmount());

        // Taking the right's cloned meta also carries over its damage, lore and name. The right's
        // enchantments are merged afterwards, keeping the higher level for each.
        if (!left.hasItemMeta() && right.hasItemMeta()) {
            ItemMeta clonedRightMeta = right.getItemMeta().clone();
            applyRename(clonedRightMeta, renameText, settings);
            result.setItemMeta(clonedRightMeta);
            mergeEnchantments(result, right);
            return result;
        }

        // Reaching here with no meta means neither stack had any, so the clone is returned with
        // just its amount changed.
        if (!result.hasItemMeta()) {
            return result;
        }

        ItemMeta resultMeta = result.getItemMeta();
        // The original metas are kept apart from resultMeta so the helpers can test what each side
        // had while writing changes only into resultMeta.
        ItemMeta leftMeta = left.hasItemMeta() ? left.getItemMeta() : null;
        ItemMeta rightMeta = right.hasItemMeta() ? right.getItemMeta() : null;

        mergeGenericMeta(resultMeta, leftMeta, rightMeta, settings);
        applyRename(resultMeta, renameText, settings);
        mergeDamage(resultMeta, leftMeta, rightMeta);

        // The meta must be set before merging enchantments. Setting it afterwards would replace
        // the enchantments added to the stack.
        result.setItemMeta(resultMeta);
        mergeEnchantments(result, left);
        mergeEnchantments(result, right);
        return result;
    }

    private void mergeGenericMeta(ItemMeta resultMeta, ItemMeta leftMeta, ItemMeta rightMeta, AnvilSettings settings) {
        if (rightMeta == null) {
            return;
        }

        // With combining on, lore becomes the union of both sides. With it off, the right's lore
        // is copied only when the left has none.
        if (settings.combineLoreLines()) {
            List<String> combinedLore = combineLore(leftMeta, rightMeta);
            if (combinedLore != null) {
                resultMeta.setLore(combinedLore);
            }
        } else if ((leftMeta == null || !leftMeta.hasLore()) && rightMeta.hasLore()) {
            resultMeta.setLore(new ArrayList<>(rightMeta.getLore()));
        }

        for (ItemFlag itemFlag : rightMeta.getItemFlags()) {
            resultMeta.addItemFlags(itemFlag);
        }

        if (rightMeta.isUnbreakable()) {
            resultMeta.setUnbreakable(true);
        }

        if (settings.copyCustomModelData() && rightMeta.hasCustomModelData()) {
            resultMeta.setCustomModelData(rightMeta.getCustomModelData());
        }

        // The right's name is used only when the left has none. applyRename, called afterwards,
        // can still override it.
        if ((leftMeta == null || !leftMeta.hasDisplayName()) && rightMeta.hasDisplayName()) {
            resultMeta.setDisplayName(rightMeta.getDisplayName());
        }

        Multimap<Attribute, AttributeModifier> rightAttributes = rightMeta.getAttributeModifiers();
        if (rightAttributes != null) {
            for (Map.Entry<Attribute, AttributeModifier> entry : rightAttributes.entries()) {
                // Modifiers already on the result are skipped, so a pair sharing the same modifier
                // doesn't end up with it twice.
                if (!hasAttributeModifier(resultMeta, entry.getKey(), entry.getValue())) {
                    try {
                        resultMeta.addAttributeModifier(entry.getKey(), entry.getValue());
                    } catch (IllegalArgumentException ignored) {
                        // modifiers the meta rejects are skipped
                    }
                }
            }
        }
    }

    /**
     * Damage starts from the left meta and takes the smaller of left and right, floored at 0. For
     * example, left 120 and right 40 give 40. Non-damageable results are left alone.
     */
    private void mergeDamage(ItemMeta resultMeta, ItemMeta leftMeta, ItemMeta rightMeta) {
        if (!(resultMeta instanceof Damageable resultDamageable)) {
            return;
        }

        int damage = resultDamageable.getDamage();

        if (leftMeta instanceof Damageable leftDamageable) {
            damage = leftDamageable.getDamage();
        }

        if (rightMeta instanceof Damageable rightDamageable) {
            damage = Math.min(damage, rightDamageable.getDamage());
        }

        resultDamageable.setDamage(Math.max(0, damage));
    }

    /**
     * For each source enchantment, the higher of the existing and incoming levels is written
     * unsafely, so levels above vanilla caps are kept. For example, Sharpness 3 on the target and
     * 5 on the source gives 5.
     */
    private void mergeEnchantments(ItemStack target, ItemStack source) {
        for (Map.Entry<Enchantment, Integer> entry : source.getEnchantments().entrySet()) {
            int current = target.getEnchantmentLevel(entry.getKey());
            target.addUnsafeEnchantment(entry.getKey(), Math.max(current, entry.getValue()));
        }
    }

    /**
     * Returns null when neither side has lore, so the caller leaves lore unchanged. The
     * LinkedHashSet keeps the left lines first, then the right, and drops duplicate lines: [A,B]
     * and [B,C] give [A,B,C].
     */
    private List<String> combineLore(ItemMeta leftMeta, ItemMeta rightMeta) {
        if ((leftMeta == null || !leftMeta.hasLore()) && !rightMeta.hasLore()) {
            return null;
        }

        Set<String> combined = new LinkedHashSet<>();
        if (leftMeta != null && leftMeta.hasLore()) {
            combined.addAll(leftMeta.getLore());
        }
        if (rightMeta.hasLore()) {
            combined.addAll(rightMeta.getLore());
        }
        return new ArrayList<>(combined);
    }

    private boolean hasAttributeModifier(ItemMeta meta, Attribute attribute, AttributeModifier modifier) {
        var modifiers = meta.getAttributeModifiers();
        if (modifiers == null) {
            return false;
        }
        return modifiers.containsEntry(attribute, modifier);
    }

    /**
     * Rename text overrides the display name only when copying is enabled and the text is not
     * blank.
     */
    private void applyRename(ItemMeta meta, String renameText, AnvilSettings settings) {
        if (!settings.copyRenameText()) {
            return;
        }
        if (renameText == null || renameText.isBlank()) {
            return;
        }
        meta.setDisplayName(renameText);
    }
}
