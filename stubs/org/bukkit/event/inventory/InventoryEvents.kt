// Stand-in for Bukkit's inventory events.
package org.bukkit.event.inventory

import org.bukkit.entity.Player
import org.bukkit.inventory.Inventory

class InventoryClickEvent(val whoClicked: Player, val inventory: Inventory, val slot: Int) {
    var isCancelled = false
    /**
     * Bukkit's view is an InventoryView, not Inventory.
     */
    val view = inventory
    val clickedInventory = inventory
    val currentItem get() = inventory.getItem(slot)
}

class InventoryCloseEvent(val player: Player, val inventory: Inventory) {
    val view = inventory
}
