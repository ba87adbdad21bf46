/*
 * Implementations supply a single url value; nothing else is required.
 */
package config

/** Where the remote configuration is to be read from. */
interface ConfigMetaData {
    val url: String
}
