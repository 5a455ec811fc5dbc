/*
 * Replaces the anvil output when two items are placed in an anvil. The handler reads the current
 * settings each time, then returns early in several cases: the plugin is disabled, a slot is
 * empty, a material is blocked, the types differ, neither item is custom, or a result already
 * exists while set to defer. Pairs that pass go to ItemMergeService, whose stack replaces the
 * event result along with the repair-cost settings.
 */
package me.sg.boostanvil.listener;

import me.sg.boostanvil.AnvilSettings;
import me.sg.boostanvil.BoostAnvilPlugin;
import me.sg.boostanvil.merge.ItemMergeService;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;

public final class AnvilListener implements Listener {
    private final BoostAnvilPlugin plugin;
    private final ItemMergeService mergeService = new ItemMergeService();

    public AnvilListener(BoostAnvilPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * HIGHEST priority runs after lower-priority handlers, so this sees their result and can
     * override it.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPrepareAnvil(PrepareAnvilEvent event) {
        AnvilSettings settings = plugin.getSettings();
        if (!settings.enabled()) {
            return;
        }

        AnvilInventory inventory = event.getInventory();
        ItemStack left = inventory.getFirstItem();
        ItemStack right = inventory.getSecondItem();

        if (left == null || right == null || left.getType().isAir() || right.getType().isAir()) {
            return;
        }

        if (settings.isBlocked(left.getType()) || settings.isBlocked(right.getType())) {
            return;
        }

        if (!settings.allowDifferentMaterials() && left.getType() != right.getType()) {
            return;
        }

        // With requireCustomItem on, the pair passes if either side is custom; it returns only
        // when both stacks are plain.
        if (settings.requireCustomItem() && !settings.isCustomItem(left) && !settings.isCustomItem(right)) {
            return;
        }

        // A non-null result means vanilla or an earlier handler already produced output, so the
        // plugin leaves it in place.
        if (settings.mergeOnlyWhenVanillaFails() && event.getResult() != null) {
            return;
        }

        ItemStack merged = mergeService.merge(left, right, inventory.getRenameText(), settings);
        if (merged == null) {
            return;
        }

        event.setResult(merged);
        // With useHigherRepairCost, a vanilla cost of 15 and a configured 10 give 15. Otherwise
        // the configured 10 is used even when vanilla's cost is higher.
        inventory.setRepairCost(settings.useHigherRepairCost() ? Math.max(inventory.getRepairCost(), settings.repairCost()) : settings.repairCost());
        inventory.setMaximumRepairCost(settings.maximumRepairCost());
    }
}
