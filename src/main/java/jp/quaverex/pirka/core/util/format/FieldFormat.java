/*
 * Declares a serializable conversion of a field value string into a formatted string.
 */
package jp.quaverex.pirka.core.util.format;

import java.io.Serializable;

public interface FieldFormat extends Serializable {
    String format(String value);
}
