package org.cymeren.simplepersist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Converter to use for a value stored as string
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AttribConvert {

	Class<? extends StringValueConverter<?>> value();

	/** Marker: no converter */
	public static class NOVALUECONVERTER implements StringValueConverter<Object> {
		public String write(Object value) { return String.valueOf(value); }
		public Object read(String v) { return v; }
	}
}
