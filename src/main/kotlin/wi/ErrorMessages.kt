/*
 * Turns a service error into screen text, e.g. "Error 503" when the error has no message.
 */
package wi

import vi.ServiceError

object ErrorMessages {
    /** The text a screen shows for [error]: the service's message, else its status. */
    fun toMessage(error: ServiceError): String = error.message ?: "Error ${error.status}"
}
