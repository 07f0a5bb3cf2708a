package org.cymeren.simplepersist.unmarshal;

import java.lang.reflect.Field;
import java.util.List;

/**
 * What is expected for an element or attribute name
 */
public class ByNameInfo {
	public Class<?> cls;
	public String elementName;
	public Field field;
	public boolean required;
	public List<Object> listInstance;
	public boolean isInlineList;
}
