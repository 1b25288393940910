// Stand-in for Bukkit's plug-in base class.
package org.bukkit.plugin.java

import org.bukkit.configuration.file.FileConfiguration
import org.yaml.snakeyaml.Yaml
import java.io.File

abstract class JavaPlugin {
    lateinit var dataFolder: File
    lateinit var config: FileConfiguration
    private val file get() = File(dataFolder, "config.yml")

    open fun onEnable() {}

    fun saveDefaultConfig() {
        if (!file.exists()) {
            dataFolder.mkdirs()
            file.writeBytes(javaClass.getResource("/config.yml")!!.readBytes())
        }
        // Bukkit's saveDefaultConfig only copies the file; getConfig loads it.
        config = FileConfiguration(Yaml().load(file.readText()))
    }

    fun saveConfig() = file.writeText(Yaml().dump(config.values))
}
