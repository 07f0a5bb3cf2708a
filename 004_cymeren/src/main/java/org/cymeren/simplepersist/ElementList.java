package org.cymeren.simplepersist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A list field (or a class extending List) whose entries are XML elements
 * named <code>entry</code> (or the @Root name of <code>type</code>).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface ElementList {
	String entry() default "";
	Class<?> type();
	boolean inline() default false;
	boolean required() default true;
	Class<? extends XMLElementConverter<?>> convert() default ElementConvert.NOELEMENTCONVERTER.class;
}
