/*
 * Unchecked exception carrying only a message, visible only within this package.
 */
package custom.frame.crash;

final class QuitCockroachException extends RuntimeException {
    public QuitCockroachException(String message) {
        super(message);
    }
}
