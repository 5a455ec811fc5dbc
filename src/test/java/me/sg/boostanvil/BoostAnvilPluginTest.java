/*
 * Drives the plugin end to end through the stub server: each test enables it into a temporary
 * plugins folder, runs commands as a fake sender whose output is collected in messages, and fires
 * PrepareAnvilEvent through the plugin manager. configure rewrites config.yml and reloads through
 * the real command, so settings changes follow the same path a player would use. Items are built
 * with lore and meta edits, then checked on the result the listener sets on the event.
 */
package me.sg.boostanvil;

import java.nio.file.*;
import java.util.*;
import java.util.function.Consumer;

import org.bukkit.*;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import static org.bukkit.Material.*;
import static org.bukkit.attribute.Attribute.GENERIC_ATTACK_DAMAGE;
import static org.bukkit.enchantments.Enchantment.*;
import static org.junit.jupiter.api.Assertions.*;

class BoostAnvilPluginTest {
    /**
     * Plain sword with amount 1 and empty meta, so hasItemMeta is false for it.
     */
    static final ItemStack SWORD = new ItemStack(DIAMOND_SWORD, 1);

    @TempDir
    Path plugins;
    Server server = new Server();
    List<String> messages = new ArrayList<>();
    /**
     * Turned off to make the sender fail the check; only boostanvil.reload is ever granted.
     */
    boolean permitted = true;
    CommandSender sender = new CommandSender() {
        public void sendMessage(String message) { messages.add(message); }
        public boolean hasPermission(String permission) { return permitted && permission.equals("boostanvil.reload"); }
    };

    @BeforeEach
    void enable() throws Exception {
        server.enable(plugins.toFile());
    }

    /**
     * Replaces the whole file, so keys from an earlier call stop applying, then reloads; the
     * reload's own messages are recorded too.
     */
    void configure(String yaml) throws Exception {
        Files.writeString(plugins.resolve("BoostAnvil/config.yml"), yaml);
        server.dispatchCommand(sender, "boostanvil reload");
    }

    /**
     * Amount 2 and the lore custom are set before change runs; getItemMeta hands out a copy, so
     * the edited meta must be set back.
     */
    static ItemStack item(Material type, Consumer<Damageable> change) {
        ItemStack item = new ItemStack(type, 2);
        Damageable meta = (Damageable) item.getItemMeta();
        meta.setLore(List.of("custom"));
        change.accept(meta);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * vanilla is the result the event starts with, null when the game produced none; listeners may
     * replace it.
     */
    PrepareAnvilEvent prepare(ItemStack left, ItemStack right, String renameText, ItemStack vanilla) throws Exception {
        PrepareAnvilEvent event = new PrepareAnvilEvent(new AnvilInventory(left, right, renameText), vanilla);
        server.getPluginManager().callEvent(event);
        return event;
    }

    @Test
    void startSavesDefaultConfigAndRegistersCommand() throws Exception {
        assertTrue(Files.exists(plugins.resolve("BoostAnvil/config.yml")));
        // With no arguments onCommand returns false, so the usage line is the only message.
        server.dispatchCommand(sender, "boostanvil");
        assertEquals(List.of("/boostanvil reload"), messages);
    }

    @Test
    void reloadNeedsPermissionThenReadsEditedConfig() throws Exception {
        // The file is rewritten while permission is off, so the denied reload shows the default
        // message and the edit only takes effect on the next reload.
        permitted = false;
        configure("{settings: {enabled: false}, messages: {reload: '&aDone'}}");
        permitted = true;
        server.dispatchCommand(sender, "boostanvil RELOAD");
        assertEquals(List.of("§cYou do not have permission.", "§aDone", "§cBoostAnvil is disabled in config."), messages);
        // With enabled false the result stays null.
        assertNull(prepare(SWORD, item(DIAMOND_SWORD, meta -> { }), "", null).getResult());
        assertEquals(List.of("reload"), server.getCommand("boostanvil").tabComplete(sender, "ba", new String[] {"RE"}));
    }

    @Test
    void anvilMergesTwoCustomSwords() throws Exception {
        ItemStack left = item(DIAMOND_SWORD, meta -> { meta.setLore(List.of("one", "two")); meta.setDamage(30); });
        left.addUnsafeEnchantment(SHARPNESS, 9);
        ItemStack right = item(DIAMOND_SWORD, meta -> {
            meta.setLore(List.of("two", "three"));
            meta.setDamage(10);
            meta.setDisplayName("Right");
            meta.addAttributeModifier(GENERIC_ATTACK_DAMAGE, new AttributeModifier("power", 4));
        });
        right.addUnsafeEnchantment(SHARPNESS, 7);
        right.addUnsafeEnchantment(UNBREAKING, 5);
        // A blank rename keeps the right name. Expected: damage 10 from 30 and 10, sharpness 9
        // from 9 and 7, unbreaking 5 from the right only, lore two kept once, cost 10.
        PrepareAnvilEvent event = prepare(left, right, " ", null);
        Damageable result = (Damageable) event.getResult().getItemMeta();
        assertEquals(List.of("Right", List.of("one", "two", "three"), 10, right.getItemMeta().getAttributeModifiers(),
            Map.of(SHARPNESS, 9, UNBREAKING, 5), 10), List.of(result.getDisplayName(), result.getLore(), result.getDamage(),
            result.getAttributeModifiers(), result.getEnchants(), event.getInventory().getRepairCost()));
        // Firing the same event again must keep a cost set in between, here 30.
        event.getInventory().setRepairCost(30);
        server.getPluginManager().callEvent(event);
        assertEquals(30, event.getInventory().getRepairCost());
    }

    @Test
    void settingsDecideWhetherAndHowTheAnvilMerges() throws Exception {
        // The name nonsense matches no material and must not break loading; result-amount 0 and
        // repair-cost -5 come out below as amount 1 and cost 0.
        configure("settings: {merge-only-when-vanilla-fails: true, blocked-materials: [stick, nonsense], combine-lore-lines: false, "
            + "result-amount: 0, repair-cost: -5}");
        ItemStack sword = item(DIAMOND_SWORD, meta -> { });
        ItemStack stick = item(STICK, meta -> { });
        ItemStack right = item(DIAMOND_SWORD, meta -> meta.setLore(List.of("R")));
        // No result for: a missing second item, a blocked material, two different materials, and a
        // pair where neither item has lore.
        for (ItemStack[] pair : new ItemStack[][] {{sword, null}, {stick, stick}, {sword, item(IRON_SWORD, meta -> { })},
            {item(DIAMOND_SWORD, meta -> { meta.setLore(null); meta.setDamage(5); }), SWORD}}) {
            assertNull(prepare(pair[0], pair[1], "", null).getResult());
        }
        // With merging only as a fallback, an existing vanilla result stays the same instance.
        assertSame(SWORD, prepare(sword, sword, "", SWORD).getResult());
        PrepareAnvilEvent event = prepare(sword, right, "", null);
        assertEquals(List.of(List.of("custom"), 1, 0), List.of(event.getResult().getItemMeta().getLore(),
            event.getResult().getAmount(), event.getInventory().getRepairCost()));
        assertEquals(List.of("R"), prepare(SWORD, right, "", null).getResult().getItemMeta().getLore());
        assertEquals("New", prepare(right, SWORD, "New", null).getResult().getItemMeta().getDisplayName());
        configure("settings: {allow-different-materials: true, require-custom-item: false}");
        // The blocked list is gone after this reconfigure, so a plain stick merges with a sword
        // and keeps the left type.
        assertEquals(STICK, prepare(new ItemStack(STICK, 1), SWORD, "", null).getResult().getType());
    }
}
