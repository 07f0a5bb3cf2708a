/*
 * Mutable holder with all public fields for one element's read state: the start event, parent
 * object and field, converters, access details, type, value, list flags and a text buffer.
 */
package org.cymeren.simplepersist.unmarshal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.xml.stream.events.StartElement;

import org.cymeren.simplepersist.AccessMethod;
import org.cymeren.simplepersist.StringValueConverter;
import org.cymeren.simplepersist.XMLElementConverter;

/**
 * State of an element while Persister_Old reads it
 */
@SuppressWarnings("rawtypes")
public class ParseNode {
	public StartElement event;
	public Object parentObj;
	public Field parentField;
	public StringValueConverter attribConverter;
	public XMLElementConverter elementConverter;
	public AccessMethod access;
	public Method method;
	public Class<?> type;
	public Object value;
	public boolean isList;
	public boolean isInline;
	/**
	 * Created with every node, so text can be appended without a null check.
	 */
	public StringBuffer text = new StringBuffer();
}
