/*
 * Exercises the plugin end to end on the server stubs: each test may write a config into a fresh
 * temporary plugins folder, starts a server that enables the plugin and joins Alice, then clicks
 * slots and advances ticks while checking cancellation, pane colours and printed console lines.
 */
package me.evretia.eu.verification

import org.bukkit.Bukkit
import org.bukkit.Material.*
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.player.PlayerJoinEvent
import org.junit.Assert.*
import org.junit.*
import org.junit.rules.TemporaryFolder
import java.io.*

class VerificationTest {
    @get:Rule val plugins = TemporaryFolder()
    private val out = ByteArrayOutputStream()
    private val alice = Player("Alice")
    private lateinit var server: Bukkit

    private fun start(config: String? = null) {
        // Written before the server starts, so saveDefaultConfig keeps it rather than copying the
        // bundled default.
        if (config != null) plugins.newFolder("Verification").resolve("config.yml").writeText(config)
        // Stub players report what they see, hear and why they are kicked on stdout, which this
        // captures.
        System.setOut(PrintStream(out))
        server = Bukkit(plugins.root)
        server.callEvent(PlayerJoinEvent(alice))
    }

    // True when a handler cancelled the click.
    private fun click(slot: Int) = InventoryClickEvent(alice, alice.getOpenInventory(), slot).also(server::callEvent).isCancelled

    private fun slots(type: Any?) = (0 until 54).filter { alice.getOpenInventory().getItem(it)?.type == type }

    @Test fun joinClickFinishAndRestart() {
        start()
        val lime = slots(LIME_STAINED_GLASS_PANE)
        assertEquals(4, lime.size)
        // && stops at the first uncancelled click and skips the clicks after it.
        assertTrue(click(lime[0]) && click(lime[0]) && click(slots(null)[0]))
        assertTrue(out.toString().endsWith("Alice hears BLOCK_NOTE_BLOCK_HAT\n"))
        assertEquals(listOf(lime[0]), slots(RED_STAINED_GLASS_PANE))
        assertEquals(lime.drop(1), slots(LIME_STAINED_GLASS_PANE))
        lime.drop(1).forEach(::click)
        assertFalse(click(0))
        server.tick(600)
        assertTrue(alice.isOnline)
        // The same folder is reused, so anything saved there persists; Crafting means no menu
        // opened on rejoin.
        start()
        assertEquals("Crafting", alice.getOpenInventory().title)
    }

    @Test fun closeReopensAfterOneTickAndTimerKicks() {
        start("timer: 2\nkickMessage: Too slow\nplay-sound: false\nclick-sound: NO_SUCH_SOUND\n")
        click(slots(LIME_STAINED_GLASS_PANE)[0])
        alice.closeInventory()
        server.tick(1)
        assertEquals("Verification", alice.getOpenInventory().title)
        // Alice must be online at tick 39 and kicked by tick 41, which brackets timer 2 times 20
        // ticks.
        server.tick(38)
        assertTrue(alice.isOnline)
        server.tick(2)
        assertTrue(out.toString().endsWith("Alice was kicked: Too slow\n"))
        assertFalse("hears" in out.toString())
    }

    @Test(expected = IllegalArgumentException::class)
    fun unknownClickSoundFailsEnable() = start("click-sound: NO_SUCH_SOUND\n")
}
