// Host stand-in: java.lang.MatchException of Java 21, which Google Places (built for Java 21's pattern switches) names,
// for the JDK 17 that runs the start. Patched into java.base by the start's java command (pom, exec@start).
package java.lang;

public final class MatchException extends RuntimeException {
    public MatchException(String message, Throwable cause) {
        super(message, cause);
    }
}
