package files

import java.io.File

/**
 * Removes what a legacy install left in a directory.
 */
object FileCleaner {

    /**
     * Deletes everything inside [directory], keeping the directory itself. "lib" holds the
     * installed native libraries (a link the app cannot delete), so it is left alone.
     */
    fun clean(directory: File) {
        directory.listFiles()
            ?.filter { it.name != "lib" }
            ?.forEach { it.deleteRecursively() }
    }
}
