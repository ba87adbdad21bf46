/*
 * Common fields of every ad the ads service returns: its ids, its size and its type.
 */
package ads

/**
 * An ad as the ads service sends it (the `ad` of a placement), decoded by `__typename` into one of
 * the `Graphql…Ad` classes; the cache form ([uf.Ad]) is one too.
 */
interface Ad {
    /** Ad id. */
    val aid: String
    /** Ad impression id. */
    val aiid: String
    val height: Int
    val width: Int
    val type: String
}
