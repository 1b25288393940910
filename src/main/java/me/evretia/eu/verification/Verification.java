/*
 * Holds players who are not on the config's "verified" list in a 54-slot chest titled
 * "Verification" with four lime panes placed in distinct random slots. Clicking a pane turns it
 * red, and once no lime pane remains the player's name is saved to the list and the chest closes.
 * Closing it early reopens it a tick later, and a delayed task kicks anyone still viewing that
 * title after "timer" seconds. The close flag and chosenSlots are single fields shared by every
 * player.
 */
package me.evretia.eu.verification;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class Verification extends JavaPlugin implements Listener {

    private final Random random = new Random();
    private final ArrayList<Integer> chosenSlots = new ArrayList<>();
    private Sound sound;
    private int kickTime;
    private BukkitTask task;
    private boolean playSound;

    @Override
    public void onEnable() {
        Bukkit.getServer().getPluginManager().registerEvents(this, this);

        saveDefaultConfig();

      // The flag defaults to true when the key is missing, and sound is only resolved when it is
      // enabled, so onClick must test playSound before using sound. An unknown sound name makes
      // valueOf throw during enable.
      playSound = getConfig().getBoolean("play-sound", true);

      if (playSound) {
        sound = Sound.valueOf(getConfig().getString("click-sound", "BLOCK_NOTE_BLOCK_HAT"));
      }

    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();

        if (getConfig().getStringList("verified").contains(player.getName())) {
            return;
        }

        Inventory inv = Bukkit.createInventory(null, 54, "Verification");

        // The list only guards against duplicate slots within this one draw, so it is emptied for
        // each join.
        chosenSlots.clear();

        for (int i = 0; i < 4; i++) {
            int randomSlot = random.nextInt(54);
            // Redraws until an unused slot comes up, so exactly four distinct panes are placed.
            while (chosenSlots.contains(randomSlot)) {
                randomSlot = random.nextInt(54);
            }

            chosenSlots.add(randomSlot);

            inv.setItem(randomSlot, new ItemStack(Material.LIME_STAINED_GLASS_PANE));
        }

        player.openInventory(inv);

        Bukkit.getScheduler()
            .runTaskLater(this, () -> {
                if (!player.isOnline()) {
                    return;
                }

                if (player.getOpenInventory().getTitle().equals("Verification")) {
                    player.kickPlayer(getConfig().getString("kickMessage"));
                }
            }, getConfig().getInt("timer") * 20L);

    }

    // Set when a player has finished verification so the following close is not reopened
    private boolean close = false;

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!e.getView()
            .getTitle()
            .equals("Verification")) {
            return;
        }

        // Every click in this view is cancelled, including clicks in the player's own inventory,
        // so nothing can be moved.
        e.setCancelled(true);

        ItemStack currentItem = e.getCurrentItem();

        if (currentItem == null ||
            currentItem.getType() == Material.AIR) {
            return;
        }

        Player player = (Player) e.getWhoClicked();
        Inventory inv = e.getInventory();

        // Only panes in the top chest count, not clicks in the player's inventory below it.
        if (currentItem.getType() == Material.LIME_STAINED_GLASS_PANE && e.getClickedInventory() == inv) {
            currentItem.setType(Material.RED_STAINED_GLASS_PANE);
            inv.setItem(e.getSlot(), currentItem);

            if (playSound) {
                player.playSound(player.getLocation(), sound,1f,1f);
            }

            if (allRed(inv)) {
                // Set before closeInventory so that onClose, fired by that call, skips reopening
                // and clears the flag.
                close = true;

                FileConfiguration config = getConfig();
                List<String> verified = config.getStringList("verified");
                verified.add(player.getName());
                config.set("verified", verified);
                saveConfig();
                player.closeInventory();
            }
        }


    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        if (!e.getView()
            .getTitle()
            .equals("Verification")) {
            return;
        }
        if (close) {
            close = false;
            return;
        }
        // The same inventory object is reopened, so panes already turned red stay red.
        final Inventory inventory = e.getInventory();
        final Player player = (Player) e.getPlayer();
        Bukkit.getScheduler()
            .runTaskLater(this, () -> {
                if (player.isOnline()) {
                    player.openInventory(inventory);
                }
                close = false;
            }, 1);
    }

    private boolean allRed(Inventory inventory) {
        // True once no stack of lime panes is left in any slot.
        return !inventory.contains(Material.LIME_STAINED_GLASS_PANE);
    }


}
