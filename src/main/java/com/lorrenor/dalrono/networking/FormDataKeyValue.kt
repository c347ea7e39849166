/*
 * One form-data part: a field key, the raw file bytes and the headers for that part.
 */
package com.lorrenor.dalrono.networking

data class FormDataKeyValue(
    val key: String,
    val file: ByteArray,
    val headers: List<FormDataHeaderKeyValue>,
) {
    /**
     * Compares file by content rather than by reference; headers are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FormDataKeyValue

        if (key != other.key) return false
        if (!file.contentEquals(other.file)) return false

        return true
    }

    /**
     * Hashes the same two fields that equals compares, so equal parts get equal hashes.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + file.contentHashCode()
        return result
    }
}
