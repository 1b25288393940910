// Stand-in for Bukkit's event API.
package org.bukkit.event

annotation class EventHandler

interface Listener
