/*
 * Enum that declares no constants, so it has no values to use.
 */
package custom.frame.http;

public enum  Tasks {
    ;
}
