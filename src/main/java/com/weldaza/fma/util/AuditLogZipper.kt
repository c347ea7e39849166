package com.weldaza.fma.util

import logging.Logger2
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object AuditLogZipper {
    fun zipFiles( files: List<File>): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        ZipOutputStream(byteArrayOutputStream).use { zipOutputStream ->
            for (file in files) {
                if (!file.exists()) {
                    Logger2.tag("FTCAuditLogs").log("File does not exist: ${file.absolutePath}")
                    continue
                }
                try {
                    // Entries use only the file name, so two files with the same name make
                    // putNextEntry throw a duplicate entry ZipException.
                    val zipEntry = ZipEntry(file.name)
                    zipOutputStream.putNextEntry(zipEntry)
                    FileInputStream(file).use { fileInputStream ->
                        val buffer = ByteArray(1024)
                        var length: Int
                        while (fileInputStream.read(buffer).also { length = it } > 0) {
                            zipOutputStream.write(buffer, 0, length)
                        }
                    }
                    zipOutputStream.closeEntry()
                } catch (e: Exception) {
                    Logger2.tag("FTCAuditLogs").error("Error adding file to ZIP: ${e.message}")
                    // Rethrown after logging, so no partial archive is returned.
                    throw e
                }
            }
        }

        // Read after use has closed the stream, so the central directory is written.
        return byteArrayOutputStream.toByteArray()
    }
}
