package app.result

/** What a call that can be refused returns: its data, or the refusal's message and help URL. */
sealed class ApiResult<out T>

data class ApiSuccess<out T>(val data: T) : ApiResult<T>()

data class ApiForbidden(val message: String, val url: String) : ApiResult<Nothing>()
