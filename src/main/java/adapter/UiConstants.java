/*
 * An empty final class that declares no constants or other members.
 */
package adapter;

public final class UiConstants {
}
