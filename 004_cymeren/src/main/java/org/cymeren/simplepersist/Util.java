/*
 * Reflection helpers that collect the annotated fields of a class together with those of its
 * superclasses, and that create converter instances. getAttributeFields and getElementFields both
 * filter the list from getAllFields, so a class's own fields come before inherited ones. Both
 * converter factories go through createConverter, which takes its constructor arguments from the
 * static Persister context.
 */
package org.cymeren.simplepersist;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Helpers shared by reader and writer
 */
public class Util {

	private final static Logger logger = Logger.getLogger("xml");

	//------------------------------------------------------------------
	private static List<Field> getAllFields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>(Arrays.asList(type.getDeclaredFields()));
		Class<?> superClass = type.getSuperclass();
		// getSuperclass returns null for interfaces and primitives, which stops the recursion
		// there.
		if (superClass!=Object.class && superClass!=null) {
			fields.addAll(getAllFields(superClass));
		}
		return fields;
	}

	//------------------------------------------------------------------
	/**
	 * Fields annotated with @Attribute, inherited ones included
	 */
	public static Iterable<Field> getAttributeFields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : getAllFields(type)) {
			if (field.isAnnotationPresent(Attribute.class))
				fields.add(field);
		}
		return fields;
	}

	//------------------------------------------------------------------
	/**
	 * Fields annotated with @Element, @ElementList or @ElementListUnion,
	 * inherited ones included
	 */
	public static Iterable<Field> getElementFields(Class<?> type) {
		List<Field> fields = new ArrayList<>();
		for (Field field : getAllFields(type)) {
			if (field.isAnnotationPresent(Element.class)
					|| field.isAnnotationPresent(ElementList.class)
					|| field.isAnnotationPresent(ElementListUnion.class))
				fields.add(field);
		}
		return fields;
	}

	//-------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	public static <T> StringValueConverter<T> createAttribConverter(Class<? extends StringValueConverter<?>> converterClass) throws SerializationException {
		// The cast is unchecked, so a converter whose type does not match T only fails when it is
		// used.
		return (StringValueConverter<T>) createConverter(converterClass);
	}

	//-------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	public static <T> XMLElementConverter<T> createElementConverter(Class<? extends XMLElementConverter<?>> converterClass) throws SerializationException {
		return (XMLElementConverter<T>) createConverter(converterClass);
	}

	//-------------------------------------------------------------------
	/**
	 * Instantiate a converter - with the empty constructor or, if the class
	 * has @ConstructorParams, with the named values of the Persister context
	 */
	private static Object createConverter(Class<?> converterClass) throws SerializationException {
		ConstructorParams params = converterClass.getAnnotation(ConstructorParams.class);
		// Without @ConstructorParams both arrays are empty, and getConstructor looks up the public
		// no-argument constructor.
		String[] names = (params!=null)?params.value():new String[0];
		Class<?>[] argTypes = new Class<?>[names.length];
		Object[] args = new Object[names.length];
		for (int i=0; i<args.length; i++) {
			args[i] = Persister.getKey(names[i]);
			logger.debug("  Constructor parameter "+names[i]+" is "+args[i]);
			// Parameter types come from the runtime class of each context value, and
			// getConstructor matches them exactly: an Integer value needs an Integer parameter,
			// not int or Number. A key with no value becomes null, typed as Object.
			argTypes[i] = (args[i]!=null)?args[i].getClass():Object.class;
		}

		try {
			Constructor<?> construct = converterClass.getConstructor(argTypes);
			return construct.newInstance(args);
		} catch (NoSuchMethodException e) {
			logger.error("Missing constructor "+converterClass.getSimpleName()+"("+Arrays.toString(args)+")");
			throw new SerializationException("Missing constructor "+converterClass.getSimpleName()+"("+Arrays.toString(args)+")", e);
		} catch (Exception e) {
			throw new SerializationException("Cannot instantiate converter "+converterClass, e);
		}
	}

}
