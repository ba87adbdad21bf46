/*
 * Lets selector adapters show any value by its name and track it by a stable Long id.
 */
package com.caltano.fd.views

/** An item that a selector shows: its text, its stable id, and the value it stands for. */
interface DisplayableItem<T> {
    fun name(): String
    fun id(): Long
    fun value(): T
}
