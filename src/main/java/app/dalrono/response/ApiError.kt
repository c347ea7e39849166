package app.dalrono.response

/** An error a DalroNo call can end with; [ApiErrorKind] lists them. */
interface ApiError
