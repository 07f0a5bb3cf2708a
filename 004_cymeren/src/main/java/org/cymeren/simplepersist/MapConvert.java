/*
 * Field annotation that chooses converters for a map field: a string converter for the keys and an
 * element converter for the values. Each defaults to the marker class nested in AttribConvert or
 * ElementConvert.
 */
package org.cymeren.simplepersist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Converters for the keys and values of a map field
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MapConvert {
	Class<? extends StringValueConverter<?>> keyConvert() default AttribConvert.NOVALUECONVERTER.class;
	Class<? extends XMLElementConverter<?>> valConvert() default ElementConvert.NOELEMENTCONVERTER.class;
}
