// Stand-in for Bukkit's menus and items.
package org.bukkit.inventory

import org.bukkit.Material

class Inventory(size: Int, val title: String) {
    private val items = arrayOfNulls<ItemStack>(size)

    /**
     * Out-of-range slots give null here; Bukkit throws.
     */
    fun getItem(slot: Int) = items.getOrNull(slot)

    fun setItem(slot: Int, item: ItemStack?) = items.set(slot, item)

    fun contains(type: Material) = items.any { it?.type == type }

    override fun toString() = "$title ${items.map { it?.type }}"
}

class ItemStack(var type: Material)
