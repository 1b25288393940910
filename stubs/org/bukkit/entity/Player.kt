// Stand-in for a Bukkit player: prints what a game client would show.
package org.bukkit.entity

import org.bukkit.Bukkit
import org.bukkit.Sound
import org.bukkit.event.inventory.InventoryCloseEvent
import org.bukkit.inventory.Inventory

class Player(val name: String) {
    var isOnline = true
    private var open: Inventory? = null

    /**
     * Always null here, unlike Bukkit, which gives the player's location.
     */
    fun getLocation() = null

    fun getOpenInventory() = open ?: Inventory(0, "Crafting")

    fun openInventory(inventory: Inventory) {
        open = inventory
        println("$name sees $inventory")
    }

    fun closeInventory() {
        Bukkit.getServer().callEvent(InventoryCloseEvent(this, open ?: return))
        open = null
    }

    fun playSound(location: Any?, sound: Sound, volume: Float, pitch: Float) = println("$name hears $sound")

    fun kickPlayer(message: String) {
        closeInventory()
        isOnline = false
        println("$name was kicked: $message")
    }
}
