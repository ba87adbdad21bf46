/*
 * Declares a key-value pair for GraphQL input.
 */
package model

/** A key and its value, sent as a GraphQL input. */
interface KVPairInput {
    val key: String
    val value: String
}
