package common

/** An enum whose constants stand for the numbers an API sends. */
interface ValueEnum {
    val value: Int
}
