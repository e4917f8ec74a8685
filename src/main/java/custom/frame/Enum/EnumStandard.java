/*
 * Contract for enum-like types exposing a typed value and a description.
 */
package custom.frame.Enum;

/**
 * describe：EnumStandard
 */

public interface EnumStandard<T> {

    T getValue();

    String getDescribe();

}
