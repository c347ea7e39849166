package encoding

import java.io.File

/**
 * Reads a saved screenshot for upload: the uploader sends each file's bytes as one form part with
 * the image content type, so the encoding is the file content itself.
 */
object FileEncoder {
    fun encode(file: File): ByteArray = file.readBytes()
}
