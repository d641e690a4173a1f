/*
 * Declares a serializable one-method transformation from one string to another.
 */
package jp.quaverex.pirka.core.util.converter;

import java.io.Serializable;

public interface StringConverter extends Serializable {
    String convert(String target);
}
