/*
 * Models one GraphQL error: its message, query positions, optional result path and extension
 * values.
 */
package graphql

/** One entry of a GraphQL reply's `errors`. */
interface Error {
    val message: String
    val locations: List<QueryLocation>
    val path: List<String>?
    val extensions: Map<String, String>?
}

/** Where in the query document an error was found. */
interface QueryLocation {
    val line: Int
    val column: Int
}
