package com.weldaza.fma.views.viewmodels

/**
 * Represents the result of a signature upload.
 */
data class SignatureUploadResult(val successful: Boolean = false, val errorMessage: String? = null)
