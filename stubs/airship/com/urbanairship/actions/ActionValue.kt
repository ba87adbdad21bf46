// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core): an action's value.
package com.urbanairship.actions

class ActionValue(private val value: Any?) {
    /** The value when it is a string, else null. */
    fun getString(): String? = value as? String
}
