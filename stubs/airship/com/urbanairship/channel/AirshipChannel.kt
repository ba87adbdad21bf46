// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core): the channel's attributes and
// tags, with the editors this app calls. Kept on the device; the inbox asks for the tags' messages.
package com.urbanairship.channel

class AirshipChannel {
    private val attributes = mutableMapOf<String, Any>()
    private val tags = linkedSetOf<String>()

    fun getTags(): Set<String> = synchronized(tags) { tags.toSet() }

    fun editAttributes(): AttributeEditor = AttributeEditor()

    fun editTags(): TagEditor = TagEditor()

    inner class AttributeEditor {
        private val changes = mutableMapOf<String, Any>()

        fun setAttribute(key: String, value: Int): AttributeEditor = apply { changes[key] = value }

        fun apply() = synchronized(attributes) { attributes.putAll(changes) }
    }

    inner class TagEditor {
        private val added = mutableSetOf<String>()

        fun addTag(tag: String): TagEditor = apply { added += tag }

        fun apply() = synchronized(tags) { tags.addAll(added) }
    }
}
