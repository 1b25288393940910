// Stand-in for the Minecraft server and its Bukkit API.
package org.bukkit

import org.bukkit.entity.Player
import org.bukkit.event.*
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.inventory.Inventory
import org.bukkit.plugin.java.JavaPlugin
import org.bukkit.scheduler.BukkitTask
import org.yaml.snakeyaml.Yaml
import java.io.File

enum class Material { AIR, LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE }

enum class Sound { BLOCK_NOTE_BLOCK_HAT, BLOCK_NOTE_BLOCK_PLING }

class Bukkit(pluginsFolder: File) {
    private val listeners = ArrayList<Listener>()
    private val tasks = ArrayList<BukkitTask>()
    private var ticks = 0L

    init {
        current = this
        val description: Map<String, String> = Yaml().load(javaClass.getResourceAsStream("/plugin.yml"))
        val plugin = Class.forName(description["main"]).getConstructor().newInstance() as JavaPlugin
        plugin.dataFolder = File(pluginsFolder, description["name"]!!)
        plugin.onEnable()
    }

    fun getPluginManager() = this

    fun registerEvents(listener: Listener, plugin: JavaPlugin) = listeners.add(listener)

    /**
     * Every annotated handler that accepts the event runs, with no priority or ignoreCancelled,
     * which Bukkit honours.
     */
    fun callEvent(event: Any) = listeners.forEach { listener ->
        listener.javaClass.methods.filter { it.isAnnotationPresent(EventHandler::class.java) && it.parameterTypes[0].isInstance(event) }
            .forEach { it.invoke(listener, event) }
    }

    fun runTaskLater(plugin: JavaPlugin, task: Runnable, delayTicks: Long) =
        BukkitTask(ticks + delayTicks, task).also { tasks += it }

    /**
     * Time advances only when tick is called, while Bukkit's server ticks on its own.
     */
    fun tick(n: Int) = repeat(n) {
        ticks++
        tasks.filter { it.dueTick <= ticks }.forEach { tasks -= it; it.task.run() }
    }

    companion object {
        private lateinit var current: Bukkit

        @JvmStatic fun getServer() = current

        @JvmStatic fun getScheduler() = current

        /**
         * The owner is ignored and any size accepted, unlike Bukkit, which rejects sizes not a
         * multiple of 9.
         */
        @JvmStatic fun createInventory(owner: Any?, size: Int, title: String) = Inventory(size, title)

        @JvmStatic fun main(args: Array<String>) {
            val server = Bukkit(File("plugins"))
            val players = HashMap<String, Player>()
            for (line in generateSequence(::readLine)) {
                val (command, name, slot) = line.split(" ") + listOf("", "")
                when (command) {
                    "join" -> server.callEvent(PlayerJoinEvent(Player(name).also { players[name] = it }))
                    "click" -> players[name]?.let {
                        server.callEvent(InventoryClickEvent(it, it.getOpenInventory(), slot.toInt()))
                        println("$name sees ${it.getOpenInventory()}")
                    }
                    "close" -> players[name]?.closeInventory()
                    "wait" -> server.tick(name.toInt() * 20)
                }
            }
        }
    }
}
