// Stand-in for a Bukkit task waiting for its tick.
package org.bukkit.scheduler

class BukkitTask(val dueTick: Long, val task: Runnable)
