package calledex.evaluator

/**
 * Utility for comparing semantic versions
 * Supports comparing versions in "major.minor.patch" format
 */
object VersionComparator {

    /**
     * Check if the current version is within the specified range (inclusive)
     * @param currentVersion Current app version
     * @param minVersion Minimum required version (null means no minimum)
     * @param maxVersion Maximum allowed version (null means no maximum)
     * @return true if version is within range, false otherwise
     */
    @Suppress("ReturnCount")
    fun isVersionInRange(currentVersion: String, minVersion: String?, maxVersion: String?): Boolean {
        // An unparsable current version is out of range whenever this is called.
        val current = parseVersion(currentVersion) ?: return false

        if (minVersion != null) {
            // An unparsable bound rejects the version rather than being ignored.
            val min = parseVersion(minVersion) ?: return false
            // Bounds are inclusive after padding: "1.2" against minimum "1.2.0" passes because
            // both become 1.2.0.
            if (current < min) return false
        }

        if (maxVersion != null) {
            val max = parseVersion(maxVersion) ?: return false
            if (current > max) return false
        }

        return true
    }

    /**
     * Parse a version string into a comparable Version object
     * Supports formats with one to three parts: "major", "major.minor", "major.minor.patch"
     * Pads missing parts with zeros; returns null for more parts or non-numeric parts
     */
    @Suppress("MagicNumber", "ReturnCount")
    private fun parseVersion(version: String): Version? {
        // Only outer whitespace is trimmed; "1.2-beta" or "1..2" fail toInt and give null.
        val parts = version.trim().split(".")
        if (parts.isEmpty() || parts.size > 3) return null

        return try {
            // Example: "2" becomes 2.0.0 and "3.1" becomes 3.1.0.
            Version(
                major = parts[0].toInt(),
                minor = parts.getOrNull(1)?.toInt() ?: 0,
                patch = parts.getOrNull(2)?.toInt() ?: 0
            )
        } catch (e: NumberFormatException) {
            null
        }
    }

    /**
     * Internal class to represent a comparable version
     */
    @Suppress("MagicNumber")
    private data class Version(
        val major: Int,
        val minor: Int,
        val patch: Int
    ) : Comparable<Version> {
        override fun compareTo(other: Version): Int {
            // Parts compare numerically, so 1.10.0 ranks above 1.9.0, unlike string order.
            if (major != other.major) return major.compareTo(other.major)
            if (minor != other.minor) return minor.compareTo(other.minor)
            return patch.compareTo(other.patch)
        }
    }
}
