/*
 * T : Any rules out null defaults, and the default fixes the returned type.
 */
package config

/** The remote configuration: values by key. */
interface ConfigData {
    fun <T : Any> getOrDefault(key: String, defaultValue: T): T
    fun keySet(): Set<String>
}
