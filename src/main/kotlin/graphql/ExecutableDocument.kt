/*
 * Describes one request as a named query document with optional variables.
 */
package graphql

/** A GraphQL request: the operation's name, its document and its variables. */
interface ExecutableDocument {
    val name: String
    val query: String
    val variables: Map<String, Any>?
}
