package vi

/** A service's refusal as a screen reports it: the HTTP [status] and the service's [message]. */
data class ServiceError(val status: Int, val message: String?)
