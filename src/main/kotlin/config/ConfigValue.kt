package config

/** One value of the remote configuration, as the server sends it: `{"value": …}`. */
data class ConfigValue<T>(val value: T?)
