// Stand-in for Bukkit's configuration: top-level YAML keys.
package org.bukkit.configuration.file

class FileConfiguration(val values: MutableMap<String, Any?>) {
    fun getBoolean(path: String, def: Boolean) = values[path] as? Boolean ?: def

    @JvmOverloads fun getString(path: String, def: String? = null) = values[path]?.toString() ?: def

    /**
     * A non-Int number gives 0 here; Bukkit converts any number.
     */
    fun getInt(path: String) = values[path] as? Int ?: 0

    fun getStringList(path: String): List<String> = ArrayList((values[path] as? List<*>).orEmpty().map { "$it" })

    fun set(path: String, value: Any?) = values.set(path, value)
}
