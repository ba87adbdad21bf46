/*
 * Marks an item that can carry decorators, which may be null.
 */
package models

import offers.Decorator

interface DecoratedItem {
    val decorators: List<Decorator>?
}
