/*
 * Gives every typed GraphQL reply a shared, nullable list of server errors.
 */
package graphql

/** The envelope of every GraphQL reply: the errors that the server reported, if any. */
interface GraphqlResponse<out T> {
    val errors: List<Error>?
}
