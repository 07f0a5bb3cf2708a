/*
 * Turns a StAX event stream into a populated object graph, using annotations on the target
 * classes. The main path is `read`. It takes an expectation tree for the target class from
 * `TreeBuilder` and hangs it under an `XMLRootNode`. It then walks the events with a cursor
 * (`current`) that moves down in `processStartElement` and back up through the three
 * `processEndElement` overloads. Along the way, text accumulates in leaves and each finished value
 * is written into the instance held by the parent node. A second, simpler recursive path (`parse`,
 * `parseElements`, `parseListField`, `parseText` and the class-based `parseAttributes`) fills
 * fields straight from `@Attribute`, `@Element` and `@ElementList`. The static
 * `determineExpectation*` methods turn annotated fields into `ByNameInfo` descriptors keyed by
 * element or attribute name.
 */
package org.cymeren.simplepersist.unmarshal;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.EndElement;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.apache.log4j.Logger;
import org.cymeren.simplepersist.AfterLoadHook;
import org.cymeren.simplepersist.AfterLoadHookInterface;
import org.cymeren.simplepersist.Attribute;
import org.cymeren.simplepersist.Element;
import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.ElementListUnion;
import org.cymeren.simplepersist.EnumValue;
import org.cymeren.simplepersist.MapEntry;
import org.cymeren.simplepersist.Root;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.Util;

/**
 * Each instance owns its own date formatters. `SimpleDateFormat` holds parse state, so one
 * unmarshaller should be used by a single thread at a time.
 */
public class Unmarshaller2 {

	//--------------------------------------------------------------------
	public static Iterable<Field> getAllFields(Class<?> aClass) {

	  // Starts with the fields declared on the class itself, then appends those of each
	  // superclass, so subclass fields come first. The result is always an `ArrayList`, which lets
	  // the recursive call be cast back to `List`.
	  List<Field> fields = new ArrayList<Field>(Arrays.asList(aClass.getDeclaredFields()));
	  Class<?> parent = aClass.getSuperclass();

	  // Recursion stops at `Object`, and also at a null superclass, which is what interfaces,
	  // primitives and `Object` itself report.
	  if (parent != Object.class && parent != null) {
	    fields.addAll((List<Field>)getAllFields(parent));
	  }

	  return fields;
	}

	//--------------------------------------------------------------------
	private static final Logger logger = Logger.getLogger("xml");
	
	/**
	 * This German medium date-time format is the second fallback when date attributes are parsed.
	 */
	private final DateFormat FORMAT2 = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.GERMANY);
	/**
	 * ISO-style timestamp with milliseconds and an offset; the `XXX` pattern accepts `Z` as well
	 * as `+01:00`-style offsets. It is the first format tried.
	 */
	private final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
	/**
	 * Same as `FORMAT` but without milliseconds; it is tried last.
	 */
	private final SimpleDateFormat FORMAT3 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");


	
	//--------------------------------------------------------------------
	private <T> void parseAttributes(Class<T> cls, XMLEventReader reader, StartElement elem, T instance) throws SerializationException {
		// Maps each XML attribute name to its field. An empty `@Attribute` name falls back to the
		// Java field name.
		Map<String, Field> attributes = new HashMap<>();
		for (Field field : Util.getAttributeFields(cls)) {
			Attribute attr = field.getAnnotation(Attribute.class);
			if (attr.name()!=null && attr.name().length()>0)
				attributes.put(attr.name(), field);
			else
				attributes.put(field.getName(), field);
		}
		
		@SuppressWarnings("unchecked")
		Iterator<javax.xml.stream.events.Attribute> iter = elem.getAttributes();
		// Attributes come from the start event itself, so this loop does not advance the reader.
		while (iter.hasNext()) {
			javax.xml.stream.events.Attribute attr = iter.next();
			logger.debug("Attr "+attr);
			String key   = attr.getName().getLocalPart();
			String value = attr.getValue();
			
			Field field = attributes.get(key);
			field.setAccessible(true);
			logger.debug("  write to "+field);
			try {
				// Only `String`, `int`/`Integer` and enums are converted. Each successful write
				// removes the key, so the map left at the end holds only fields that got no value.
				if (field.getType()==String.class) {
					field.set(instance, value);
					attributes.remove(key);
				} else if ((field.getType()==Integer.TYPE) || (field.getType()==Integer.class)) {
					field.set(instance, Integer.valueOf(value));
					attributes.remove(key);
				} else if (field.getType().isEnum()) {
					// The enum is resolved through its static `valueOf`, so the attribute text
					// must match a constant name exactly.
					field.set(instance, field.getType().getMethod("valueOf", String.class).invoke(null,value));
					attributes.remove(key);
				} else
					logger.warn("Cannot set "+field.getType());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Whatever is left in the map are fields for which the element carried no attribute.
		logger.warn("TODO: Unfilled attributes "+attributes);
	}

	//--------------------------------------------------------------------
	@SuppressWarnings({ "unchecked" })
	private <T> void parseListField(XMLEventReader reader, StartElement elem, Field field, List<Object> list) throws SerializationException {
		// The item class comes from `ElementList.type()`, not from the field's generic type
		// argument.
		Class<T> elemCls = (Class<T>) field.getAnnotation(ElementList.class).type();
		logger.debug("Parse "+elem+" as "+elemCls+" and add it to list "+list+" in field "+field);
		// The nested `parse` reads the entry's attributes and child elements, consuming events up
		// to and including the entry's own end tag.
		T data = parse(elemCls, reader, elem);
		logger.debug("Add item "+data+" to "+field.getName());
		
		list.add(data);
		try {
			// After the entry, whitespace events are skipped until the next end tag. Any other
			// event, such as another start tag, aborts.
			while (reader.hasNext()) {
				XMLEvent ev = reader.nextEvent();
				switch (ev.getEventType()) {
				case XMLStreamConstants.END_ELEMENT:
					logger.debug("Ending "+ev);
					return;
				case XMLStreamConstants.CHARACTERS:
					// Ignore
					break;
				default:
					logger.fatal("Not handled_ "+ev.getEventType());
					throw new SerializationException("Not handled event type "+ev.getEventType());
				}
			}
		} catch (Exception e) {
			// Every failure is wrapped here, including the `SerializationException` thrown just
			// above.
			throw new SerializationException("Failed parsing", e);
		}
	}

	//-------------------------------------------------------------------
	private void parseText(XMLEventReader reader, StartElement elem, Field field, Object instance) throws SerializationException {
		// Text is gathered in a buffer because StAX may deliver one element's character data as
		// several `CHARACTERS` events.
		StringBuffer value = new StringBuffer();
		try {
			while (reader.hasNext()) {
				XMLEvent ev = reader.nextEvent();
				switch (ev.getEventType()) {
				// The element's end tag triggers the write of the joined text. An element with no
				// text gives the empty string.
				case XMLStreamConstants.END_ELEMENT:
					field.setAccessible(true);
					field.set(instance, value.toString());
					logger.debug("Set "+field.getName()+" = "+value+"    EV="+ev);
					return;
				case XMLStreamConstants.CHARACTERS:
					Characters chars = ev.asCharacters();
					value.append(chars.getData());
					break;
				default:
					// A nested element inside a text field is rejected.
					logger.fatal("Not handled_ "+ev.getEventType());
					throw new SerializationException("Not handled event type "+ev.getEventType());
				}
			}
		} catch (Exception e) {
			throw new SerializationException("Failed parsing", e);
		}
	}

	//-------------------------------------------------------------------
	private <T> void parseElements(Class<T> cls, XMLEventReader reader, StartElement elem, T instance) throws SerializationException {
		// Holds one collecting list per `@ElementList` field; `parseListField` appends entries to
		// it.
		Map<Field, List<Object>> elementFields = new HashMap<>();
		Map<String, Field> elements = new HashMap<>();
		// Builds the element-name-to-field map. For lists, the key is `entry()`, the name of each
		// repeated child element, not the name of a wrapper element.
		for (Field field : Util.getElementFields(cls)) {
			if (field.getAnnotation(Element.class)!=null) {
				Element tmp = field.getAnnotation(Element.class);
				logger.debug("Field "+field);
				if (tmp.name()!=null && tmp.name().length()>0)
					elements.put(tmp.name(), field);
				else
					elements.put(field.getName(), field);
			} else if (field.getAnnotation(ElementList.class)!=null) {
				ElementList tmp = field.getAnnotation(ElementList.class);
				logger.debug("Field "+field);
				if (tmp.entry()!=null && tmp.entry().length()>0)
					elements.put(tmp.entry(), field);
				else
					elements.put(field.getName(), field);
				elementFields.put(field, new ArrayList<Object>());
			}
		}
		
		try {
			while (reader.hasNext()) {
				XMLEvent ev = reader.nextEvent();
				switch (ev.getEventType()) {
				case XMLStreamConstants.START_ELEMENT:
					logger.debug("EV = "+ev+" // "+elements);
					// Lookup uses only the local part, so namespace prefixes are ignored.
					Field field = elements.get(ev.asStartElement().getName().getLocalPart());
					logger.debug("Start "+field);
					// List fields come before the `String` check, so a list field never goes
					// through `parseText`.
					if (field.getAnnotation(ElementList.class)!=null) {
						parseListField(reader, ev.asStartElement(), field, elementFields.get(field));
					} else if (field.getType()==String.class) {
						parseText(reader, ev.asStartElement(), field, instance);
					} else {
						logger.warn("Cannot process "+field);
						throw new SerializationException("Cannot process "+field);
					}
					break;
				// The end tag of the element being filled ends this loop and returns.
				case XMLStreamConstants.END_ELEMENT:
					logger.debug("END = "+ev);
					return;
				case XMLStreamConstants.CHARACTERS:
					// Ignore
					break;
				default:
					logger.error("Not processed = "+ev+" / "+ev.getEventType());
					throw new SerializationException("Not processed = "+ev+" / "+ev.getEventType());
				}
			}
		} catch (XMLStreamException e) {
			// Only `XMLStreamException` is wrapped here; other exceptions propagate unchanged.
			throw new SerializationException(e);
		}
		
		logger.warn("TODO: Unfilled attributes "+elements);
	}

	//-------------------------------------------------------------------
	private <T> T parse(Class<T> cls, XMLEventReader reader, StartElement elem) throws SerializationException {
		T inst = null;
		try {
			// Needs an accessible no-argument constructor; any failure is reported as a
			// `SerializationException` naming the class.
			inst = cls.newInstance();
		} catch (Exception e) {
			throw new SerializationException("Failed instantiating "+cls, e);
		} 
		logger.debug("Class "+inst);
		
		// Attributes are read from the already-consumed start event; `parseElements` then consumes
		// events up to the matching end tag.
		parseAttributes(cls, reader, elem, inst);
		parseElements(cls, reader, elem, inst);
		
		return inst;
	}

	//-------------------------------------------------------------------
	/**
	 * Process an XMLTextLeaf that represents an element with a simple value
	 * ( String, int ...) that may ha annototaed converter
	 * @throws SerializationException 
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private XMLTreeItem processEndElement(XMLTextLeaf leaf, EndElement endEv) throws SerializationException {
		logger.debug("STOP  "+endEv);
		String name = endEv.getName().getLocalPart();
		logger.debug("  name = "+name);
		logger.debug("  current = "+leaf);
		// The parent node holds the instance whose field receives this leaf's value.
		XMLTreeNode parent = leaf.getParent();
		
		logger.debug("  parent  = "+parent);
		logger.debug("  parent.elemConv  = "+parent.getElementConverter());
		
		// `setAccessible` is needed because mapped fields may be private.
		leaf.field.setAccessible(true);
		Class<?> targetType = leaf.getField().getType();

		// This is the raw accumulated text. It is null when the element had no text, because
		// `processStartElement` resets the leaf; `String.valueOf` then hands the converter the
		// text `"null"`.
		Object toSet = leaf.getValue();
		
		// If a converter is present, call it
		logger.debug("toSet before conversion: "+toSet);
		if (leaf.getConverter()!=null) {
			logger.debug("Calling converter "+leaf.getConverter()+" with value "+toSet);
			try {
				toSet = leaf.getConverter().read(String.valueOf(toSet));
			} catch (Exception e) {
				throw new SerializationException("Failed calling value converter", e);
			}
		}
		logger.debug("toSet after  conversion: "+toSet);
		
		try {
			// A converter's result, or text for a `String` or `Object` field, is used as is. List
			// targets are excluded so a converted item still goes through the list branch below.
			if (targetType==String.class || targetType==Object.class || (leaf.getConverter()!=null && targetType!=List.class)) {
				// Is targettype Object, then toSet must come from a converter (as instantiating
				// Object does not make sense). A converter's result is kept as it is
			} else if (targetType==Integer.TYPE || targetType==Integer.class) {
				// Conversion uses the raw text, not `toSet`. A failure such as `"abc"` or null
				// text raises `NumberFormatException`, a subclass of `IllegalArgumentException`,
				// so the catch below wraps it.
				toSet = Integer.valueOf(Integer.parseInt(leaf.getValue()));
			} else if (targetType==Boolean.TYPE || targetType==Boolean.class) {
				// `Boolean.parseBoolean` returns true only for `"true"` in any case; every other
				// text, including null, becomes false.
				toSet = Boolean.parseBoolean(leaf.getValue());
			} else if (targetType==Double.TYPE || targetType==Double.class) {
				toSet = Double.parseDouble(leaf.getValue());
			} else if (targetType.isEnum()) {
				// An `@EnumValue` match is tried first, then the constant name. If constant `A`
				// carries `@EnumValue("x")`, the text `"x"` yields `A` and so does `"A"`; an
				// unknown text throws and is wrapped below.
				boolean found = false;
				logger.debug("  try to convert '"+leaf.getValue()+"' to enum field of "+targetType);
				for (Field field : targetType.getDeclaredFields()) {
					if (field.isAnnotationPresent(EnumValue.class)) {
						if (field.getAnnotation(EnumValue.class).value().equals(leaf.getValue())) {
							logger.debug("    Use "+Enum.valueOf((Class<? extends Enum>) targetType, field.getName()));
							toSet = Enum.valueOf((Class<? extends Enum>) targetType, field.getName());
							found = true;
							break;
						}
					}
				}
				if (!found) {
					toSet = Enum.valueOf((Class<? extends Enum>) targetType, leaf.getValue());
					logger.debug("    Use default "+toSet);
				}
			} else if (targetType==List.class) {
				// Do not automatically add a leaf below a list
				logger.debug("Add "+toSet+" to list "+leaf.getParent().getInstance());
				((List<Object>)leaf.getParent().getInstance()).add(toSet);
				return leaf.getParent();
			} else {
				logger.error("  Don't know how to convert from String to "+targetType);
				throw new SerializationException("  Don't know how to convert from String to "+targetType);
			}
			
			logger.debug("  set '"+toSet+"' for field "+leaf.getField()+" of instance "+parent.getInstance());
			// Writes into the parent's instance, which `processStartElement` created when the
			// parent element opened.
			leaf.field.set(parent.getInstance(), toSet);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			String msg = "Failed setting field "+leaf.getField()+" with "+leaf.getValue();
			throw new SerializationException(msg, e);
		}
		
		// Returning the parent moves `read`'s cursor one level up.
		return leaf.getParent();
	}

	//-------------------------------------------------------------------
	/**
	 * Process an XMLBinaryLeaf that represents an element with a byte[] value
	 * @throws SerializationException 
	 */
	private XMLTreeItem processEndElement(XMLBinaryLeaf leaf, EndElement endEv) throws SerializationException {
		logger.debug("STOP  "+endEv);
		String name = endEv.getName().getLocalPart();
		logger.debug("  name = "+name);
		logger.debug("  current = "+leaf);
		XMLTreeNode parent = leaf.getParent();

		// An element with no text gives an empty array. Text that is not valid Base64 makes the
		// decoder throw before the try block, and `read` wraps that error.
		byte[] data = (leaf.getValue()==null)?new byte[0]:Base64.getDecoder().decode(leaf.getValue());
		// The guard skips building the debug message when debug logging is off.
		if (logger.isDebugEnabled())
			logger.debug("  set '"+data+"' for field "+leaf.getField()+" of instance "+parent.getInstance());
		leaf.field.setAccessible(true);
		try {
			leaf.field.set(parent.getInstance(), data);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			String msg = "Failed setting field "+leaf.getField()+" with "+data;
			throw new SerializationException(msg, e);
		}
		
		return leaf.getParent();
	}

	//-------------------------------------------------------------------
	/**
	 * Process an XMLTreeNode that represents an element with sub-elements.
	 * @throws SerializationException 
	 */
	@SuppressWarnings("unchecked")
	private XMLTreeItem processEndElement(XMLTreeNode node, EndElement endEv) throws SerializationException {
		logger.debug("STOP  "+endEv);
		String name = endEv.getName().getLocalPart();
		logger.debug("  name = "+name);
		logger.trace("  current = "+node.dump());
		logger.trace("  current = "+node.dumpData());
		logger.trace("  parent  = "+node.getParent().dumpData());
		
		// The checks run in a fixed order: list item, map-entry value, map entry, root, then
		// ordinary field. The first match decides where the finished instance goes.
		if (node.getField()==null && node.getParent().getInstance() instanceof List) {
			// If current node is a list element and the parent represents a list
			logger.debug("  add "+node.getType()+"/"+node.getInstance()+" to parent list "+node.getParent().getInstance().getClass());
			((List<Object>)node.getParent().getInstance()).add( node.getInstance());
			return node.getParent();
		}
		
		
		// A node nested in a map-entry value node passes its instance up; the parent's instance is
		// replaced by it.
		if ((node.getField()==null && node.getParent().isMapEntryValue())) {
			// If current node is a mapentry value and the parent represents a map
			logger.debug("  set "+node.getInstance()+" as map entry value ");
			node.getParent().setInstance(node.getInstance());
			return node.getParent();
		}
		
		// A map-entry node's `MapEntry` is put into the parent's map. A repeated key replaces the
		// earlier value.
		if (node.isMapEntry()) {
			// If current node is a map entry and the parent represents a map
			logger.debug("  put "+node.getInstance()+" to map "+node.getParent().getInstance());
			MapEntry entry = (MapEntry)node.getInstance();
			Map<Object, Object> parentValue = (Map<Object, Object>) node.getParent().getInstance();
			parentValue.put(entry.getKey(), entry.getValue());
			return node.getParent();
		}
		
		
		
		// A node with no field that matched none of the cases above is treated as the document
		// root. It returns itself, so `END_DOCUMENT` finds it and returns its instance.
		if (node.getField()==null) {
			// Actually, end of root node
			logger.debug("  end of root node");
			return node;
		}
		
		
		XMLTreeNode parent = node.getParent();
		logger.debug("  field = "+node.getField());
		logger.debug("  instn = "+parent.getInstance());
		node.getField().setAccessible(true);
		try {
			// Inline list items were already appended in `processInlineListStartElement`, so the
			// field is not overwritten here.
			if (List.class.isAssignableFrom(node.getField().getType()) && node.isInlineList()) {
				// Assume that elements for inline lists have already been added
				logger.debug("  assume that elements for inline lists have already been added");
			} else {
				// The hook class is instantiated afresh for every element through its no-argument
				// constructor and runs on the finished instance before the field is set. Any
				// `Throwable` from it is only logged.
				AfterLoadHook ann = node.getField().getAnnotation(AfterLoadHook.class);
				if (ann!=null) {
					try {
						AfterLoadHookInterface hook = ann.value().newInstance();
						hook.afterLoad(node.getInstance());
					} catch (Throwable e) {
						logger.error("Failed calling AfterLoadHook "+ann.value(), e);
					}
				}
				logger.debug("  set field "+node.field+" to "+node.getInstance());
				node.field.set(parent.getInstance(), node.getInstance());
			}
		} catch (IllegalArgumentException | IllegalAccessException e) {
			String msg = "Failed setting field "+node.getField()+" with "+node.getInstance();
			throw new SerializationException(msg, e);
		}
		
		return node.getParent();
	}

	//-----------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	public <T> T read(Class<T> type, XMLEventReader reader) throws IOException, SerializationException {
		// The expectation tree is placed under an `XMLRootNode` so that the document's top element
		// is found as an ordinary child of the cursor.
		XMLTreeNode root = TreeBuilder.convertToTree(type);
		if (logger.isTraceEnabled())
			logger.trace("tree = "+root.dump());
		XMLRootNode rootNode = new XMLRootNode();
		rootNode.addChild(root);
		XMLTreeItem current = rootNode;

		try {
		while (reader.hasNext()) {
			XMLEvent ev = reader.nextEvent();
			logger.debug("------------------------------------------------------------------");
			switch (ev.getEventType()) {
			case XMLStreamConstants.START_ELEMENT:
				// Start tags are valid only while the cursor is on a node. A start tag inside a
				// text or binary leaf, for example mixed content, aborts reading.
				if (current instanceof XMLTreeNode) {
					current = processStartElement((XMLTreeNode)current, ev.asStartElement(), reader);
				} else {
					throw new SerializationException("Expect to be in XMLTreeNode but found "+current.getClass().getSimpleName());
				}
				break;
			case XMLStreamConstants.END_ELEMENT:
				// </node
				if (current instanceof XMLTextLeaf) {
					current = processEndElement((XMLTextLeaf)current, ev.asEndElement());
				} else if (current instanceof XMLBinaryLeaf) {
					current = processEndElement((XMLBinaryLeaf)current, ev.asEndElement());
				} else if (current instanceof XMLTreeNode) {
					current = processEndElement((XMLTreeNode)current, ev.asEndElement());
				} else {
					throw new SerializationException("Expect to be in XMLTreeNode but found "+current.getClass());
				}
				break;
			case XMLStreamConstants.CHARACTERS:
				// <node>CHARACTERS</node>
				logger.debug("CHARACTERS "+ev);
				logger.debug("  current = "+current+" /// "+current.getClass());
				// Character data is concatenated on leaves, since one text value may arrive in
				// several events. Whitespace inside a leaf is kept as part of the value.
				String charValue = ev.asCharacters().getData();
				if (current instanceof XMLTextLeaf) {
					XMLTextLeaf leaf = (XMLTextLeaf)current;
					logger.debug("  set '"+charValue+"' as field "+leaf.getField());
					leaf.setValue((leaf.getValue()==null)?charValue:leaf.getValue()+charValue);
				} else if (current instanceof XMLBinaryLeaf) {
					XMLBinaryLeaf leaf = (XMLBinaryLeaf)current;
					logger.debug("  set '"+charValue+"' as field "+leaf.getField());
					if (leaf.getValue()==null)
						leaf.setValue(charValue);
					else
						leaf.setValue(leaf.getValue()+charValue);
				} else if (current instanceof XMLTreeNode) {
					// Ignore whitespace between elements
				} else {
					logger.warn("Don't know what to do with CHARACTERS for type "+current.getClass());
				}
				break;
			// Comments, the document start and a DTD are skipped. Event types not listed, such as
			// processing instructions, fall through to the default case and abort reading.
			case XMLStreamConstants.COMMENT:
			case XMLStreamConstants.START_DOCUMENT:
			case XMLStreamConstants.DTD:
				break;
				
			case XMLStreamConstants.END_DOCUMENT:
				logger.debug("END_DOCUMENT");
				// After the root's end tag the cursor is the root node itself, as returned by
				// `processEndElement`, so its instance is the result.
				if (current instanceof XMLTreeNode) {
					logger.debug("  return "+((XMLTreeNode)current).getInstance());
					return (T) ((XMLTreeNode)current).getInstance();
				} else {
					throw new SerializationException("Expect to be in XMLTreeNode but found "+current.getClass().getSimpleName());
				}
			default:
				logger.fatal("? "+ev.getEventType());
				throw new SerializationException("Unexpected event type "+ev.getEventType());
			}
		}
		} catch (InstantiationException | IllegalAccessException e) {
			throw new SerializationException(e);
		} catch (SerializationException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SerializationException(e+" in "+current);
		}
		
		// This is reached only when the reader runs out of events before `END_DOCUMENT`.
		return null;
	}

	//-----------------------------------------------------------------------
	/**
	 * Collect all fields and their names/sub elements
	 * @param cls Class
	 */
	public static Map<String, ByNameInfo> determineExpectedElements(Class<?> cls) throws SerializationException {
		// Descriptors are keyed by element name. A later field with the same name replaces an
		// earlier one, and a union field adds one key per union member.
		Map<String, ByNameInfo> expected = new HashMap<>();
		
		for (Field elemField : Util.getElementFields(cls)) {
			logger.debug("  * "+elemField);
			List<ByNameInfo> fieldInfoList = determineExpectationForElementField(elemField);
			for (ByNameInfo info : fieldInfoList) {
				expected.put(info.elementName, info);
			}
		}
		
		return expected;
	}

	//-----------------------------------------------------------------------
	/**
	 * For a given field that is annotated with @Attribute, determine 
	 * all the information that is needed when parsing attributes
	 * @param attrField Field
	 * @return Information for marshaller
	 */
	public static ByNameInfo determineExpectationForAttributeField(Field attrField) {
		// An empty `@Attribute` name keeps the Java field name. Without the annotation, the
		// attribute is not required.
		Attribute attr = attrField.getAnnotation(Attribute.class);
		Class<?>  fieldClass = attrField.getType();
		String    fieldName = attrField.getName();
		boolean   required = false;
		if (attr!=null) {
			// If there is a name attribute, use it
			if (attr.name().length()>0) {
				fieldName = attr.name();
			}
			required = attr.required();
		}
		
		ByNameInfo info = new ByNameInfo();
		info.cls = fieldClass;
		info.elementName = fieldName;
		info.field = attrField;
		info.required = required;
		
		return info;
		
	}
	
	//-----------------------------------------------------------------------
	/**
	 * For a given field that is annotated with @Element, determine 
	 * all the information that is needed when parsing element
	 * @param elemField Field
	 * @return Information for marshaller
	 */
	public static List<ByNameInfo> determineExpectationForElementField(Field elemField) throws SerializationException {
		// The precedence is `@Element`, then `@ElementList`, then `@ElementListUnion`. A field
		// with none of them gets its own type and name and is not required.
		List<ByNameInfo> ret = new ArrayList<>();

		Element         elem = elemField.getAnnotation(Element.class);
		ElementList     eList = elemField.getAnnotation(ElementList.class);
		ElementListUnion eListUnion = elemField.getAnnotation(ElementListUnion.class);
		Class<?>        fieldClass = elemField.getType();
		String          fieldName  = elemField.getName();
		boolean         required    = false;
		List<Object>    list = null;
		boolean         inline = false;
		
		if (elem!=null) {
			// @Element
			if (eList!=null)
				logger.warn("    @Element and @ElementList exclude one another. Prefer @Element");
			if (eListUnion!=null)
				logger.warn("    @Element and @ElementListUnion exclude one another. Prefer @Element");
			if (elem.name().length()>0)
				fieldName = elem.name();
			
			required = elem.required();
		} else if (eList!=null) {
			// @ElementList
			if (eListUnion!=null)
				logger.warn("    @ElementList and @ElementLisUnion exclude one another. Prefer @ElementList");
			// A non-inline list keeps the field name as the element name, treating it as a wrapper
			// element, with `ArrayList` as the class to create.
			fieldClass = ArrayList.class;
			
			if (eList.inline()) {
				// Each inline list gets its own list instance and is looked up by the name of its
				// repeated entry element.
				list = new ArrayList<>();
				inline = true;
				
				if (eList.entry().length()>0) {
					// Fixed element name
					fieldName = eList.entry();
				} else {
					// Determine by parameter type of generics
	                ParameterizedType listType = (ParameterizedType) elemField.getGenericType();
	                Type clsType = listType.getActualTypeArguments()[0];
	                logger.debug("search @Root for "+clsType.getTypeName());
	                try {
	                	// Instantiate generic type
						Class<?> clazz = Class.forName( clsType.getTypeName());
						fieldClass = clazz;
						Root ann = clazz.getAnnotation(Root.class);
						if (ann==null)
							throw new SerializationException("Missing either @Root for "+clsType.getTypeName()+" or @ElementList.entry() for "+elemField);
						// The element name comes from the `@Root` name of the item class.
						fieldName = ann.name();
					} catch (ClassNotFoundException e1) {
						throw new SerializationException();
					}
				}
				// An annotation member is never null, so for an inline list the class always comes
				// from `type()`, replacing the generic argument found above.
				if (eList.type()!=null) {
					fieldClass = eList.type();
				}
			}
			
			required = eList.required();
		} else if (eListUnion!=null) {
			// @ElementListUnion
			// If a list of unions is found, return a ByNameInfo for every union
			// entry with a reference to the same list instance
			List<Object> commonList = new ArrayList<>();
			for (ElementList union : eListUnion.value()) {
				logger.debug("+ "+union.entry());
				String subName = union.entry();
				Class<?> subType = union.type();
				
				ByNameInfo info = new ByNameInfo();
				info.cls = subType;
				info.elementName = subName;
				info.field = elemField;
				info.required = false;
				info.listInstance = commonList;
				
				ret.add(info);
			}
			return ret;
		}

		// For @Element, @ElementList and single @ElementList
		ByNameInfo info = new ByNameInfo();
		info.cls = fieldClass;
		info.elementName = fieldName;
		info.field = elemField;
		info.required = required;
		info.listInstance = list;
		info.isInlineList = inline;
		
		ret.add(info);
		return ret;
		
	}

	//-----------------------------------------------------------------------
	/**
	 * For a given field that is annotated with @ElementList, determine 
	 * all the information that is needed when parsing element
	 * @param elemField Field
	 * @return Information for marshaller
	 */
	public static List<ByNameInfo> determineExpectationForElementListField(Field elemField) throws SerializationException {
		// Same as the list handling in `determineExpectationForElementField`, but `@Element` is
		// not looked at. A field with neither list annotation gets a default descriptor with its
		// own type and name.
		List<ByNameInfo> ret = new ArrayList<>();

		ElementList     eList = elemField.getAnnotation(ElementList.class);
		ElementListUnion eListUnion = elemField.getAnnotation(ElementListUnion.class);
		Class<?>        fieldClass = elemField.getType();
		String          fieldName  = elemField.getName();
		boolean         required    = false;
		List<Object>    list = null;
		boolean         inline = false;
		
		if (eList!=null) {
			// @ElementList
			if (eListUnion!=null)
				logger.warn("    @ElementList and @ElementLisUnion exclude one another. Prefer @ElementList");
			fieldClass = ArrayList.class;
			
			if (eList.inline()) {
				list = new ArrayList<>();
				inline = true;
				
				if (eList.entry().length()>0) {
					// Fixed element name
					fieldName = eList.entry();
				} else {
					// Determine by parameter type of generics
	                ParameterizedType listType = (ParameterizedType) elemField.getGenericType();
	                Type clsType = listType.getActualTypeArguments()[0];
	                logger.debug("search @Root for "+clsType.getTypeName());
	                try {
	                	// Instantiate generic type
						Class<?> clazz = Class.forName( clsType.getTypeName());
						fieldClass = clazz;
						Root ann = clazz.getAnnotation(Root.class);
						if (ann==null)
							throw new SerializationException("Missing either @Root for "+clsType.getTypeName()+" or @ElementList.entry() for "+elemField);
						fieldName = ann.name();
					} catch (ClassNotFoundException e1) {
						throw new SerializationException();
					}
				}
				if (eList.type()!=null) {
					fieldClass = eList.type();
				}
			}
			
			required = eList.required();
		} else if (eListUnion!=null) {
			// @ElementListUnion
			// If a list of unions is found, return a ByNameInfo for every union
			// entry with a reference to the same list instance
			List<Object> commonList = new ArrayList<>();
			for (ElementList union : eListUnion.value()) {
				logger.debug("+ "+union.entry());
				String subName = union.entry();
				Class<?> subType = union.type();
				
				ByNameInfo info = new ByNameInfo();
				info.cls = subType;
				info.elementName = subName;
				info.field = elemField;
				info.required = false;
				info.listInstance = commonList;
				
				ret.add(info);
			}
			return ret;
		}

		// For single @ElementList
		ByNameInfo info = new ByNameInfo();
		info.cls = fieldClass;
		info.elementName = fieldName;
		info.field = elemField;
		info.required = required;
		info.listInstance = list;
		info.isInlineList = inline;
		
		ret.add(info);
		return ret;
		
	}

	//-----------------------------------------------------------------------
	/**
	 * Build tree of expected fields with their names/sub elements
	 * @param cls Class
	 */
	public static List<ByNameInfo> determineExpectationForClassAttributes(Class<?> cls) throws SerializationException {		
		// One descriptor per attribute field, in the order `Util.getAttributeFields` returns them.
		List<ByNameInfo> ret = new ArrayList<>();
		for (Field attrField : Util.getAttributeFields(cls)) {
			ret.add( determineExpectationForAttributeField(attrField));
		}
		
		return ret;
	}

	//-----------------------------------------------------------------------
	/**
	 * Build tree of expected fields with their names/sub elements
	 * @param cls Class
	 */
	public static List<ByNameInfo> determineExpectationForClassElements(Class<?> cls) throws SerializationException {		
		List<ByNameInfo> ret = new ArrayList<>();

		ElementList     eList = cls.getAnnotation(ElementList.class);
		ElementListUnion eListUnion = cls.getAnnotation(ElementListUnion.class);
		Class<?>        fieldClass = null;
		String          fieldName  = null;
		List<Object>    list = null;
		
		if (eList!=null) {
			// Class-level list annotations are accepted only on classes that implement `List`; for
			// any other class reading fails immediately.
			if (!List.class.isAssignableFrom(cls))
				throw new SerializationException("@ElementList only valid for instances of java.util.List, but "+cls+" isn't");
			// @ElementList
			if (eListUnion!=null)
				logger.warn("    @ElementList and @ElementLisUnion exclude one another. Prefer @ElementList");
			logger.debug("-----@ElementList for "+cls);
			fieldClass = ArrayList.class;
			
			list = new ArrayList<>();
			
			if (eList.entry().length()>0) {
				// Fixed element name
				fieldName = eList.entry();
			} else {
				logger.debug("type params "+Arrays.toString(cls.getTypeParameters()));
			}
			if (eList.type()!=null) {
				fieldClass = eList.type();
			}
		} else if (eListUnion!=null) {
			if (!List.class.isAssignableFrom(cls))
				throw new SerializationException("@ElementListUnion only valids for instances of java.util.List, but "+cls+" isn't");
			// @ElementListUnion
			// If a list of unions is found, return a ByNameInfo for every union
			// entry with a reference to the same list instance
			List<Object> commonList = new ArrayList<>();
			// For a union on a list class, each member descriptor has a null field, so its items
			// go into the shared list rather than a field.
			for (ElementList union : eListUnion.value()) {
				logger.debug("+ "+union.entry());
				String subName = union.entry();
				Class<?> subType = union.type();
				
				ByNameInfo info = new ByNameInfo();
				info.cls = subType;
				info.elementName = subName;
				info.field = null;
				info.required = false;
				info.listInstance = commonList;
				
				ret.add(info);
			}
		}
		
		// The descriptors of the class's own annotated element fields follow any union
		// descriptors.
		for (Field elemField : Util.getElementFields(cls)) {
			logger.debug("    field "+elemField);
			ret.addAll( determineExpectationForElementField(elemField) );
		}
		
		return ret;
	}
	
	//-----------------------------------------------------------------------
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private XMLTreeItem processInlineListStartElement(XMLTreeNode treeElement, StartElement ev, XMLEventReader reader) throws IOException, SerializationException, InstantiationException, IllegalAccessException {
		logger.debug("  is element of inline list");
		logger.debug("  field = "+treeElement.field);
		if (treeElement.field!=null) {
			logger.debug("  list    type = "+treeElement.field.getType());
		}
		logger.debug("  element type = "+treeElement.getType());
		logger.debug("  value = "+treeElement.getInstance());
		
		// Find list
		List<Object> myList = null;
		// For an inline list held in a field, the list is fetched from the parent's instance, or
		// created and stored there on the first entry, so later entries append to the same list.
		if (treeElement.getField()!=null) {
			logger.debug("  Search for list in field "+treeElement.getField()+" of instance "+treeElement.getParent().getInstance());
			treeElement.getField().setAccessible(true);
			myList = (List<Object>) treeElement.getField().get(treeElement.getParent().getInstance());
			if (myList !=null) {
				logger.debug("   list already exists ("+myList+")");
			} else {
				// Obviously not yet - create list
				logger.debug("   list must be created");
				// A field declared as `List` gets an `ArrayList`. Any other declared type is
				// instantiated directly and needs a no-argument constructor.
				myList = (List<Object>) ((treeElement.getField().getType()==List.class)?ArrayList.class:treeElement.getField().getType()).newInstance();
				treeElement.getField().set(treeElement.getParent().getInstance(), myList);
			}
		}
		
		// Create instance for current element
		Object listEntry = null;
		
		// An enum entry takes its text from the very next event, which is consumed here so `read`
		// never sees it. An empty element or a nested tag makes `asCharacters` fail, and that is
		// reported as a missing `CHARACTER` event.
		if (treeElement.getType().isEnum()) {
			logger.debug("  Type to create with "+ev+" is an enum");
			try {
				XMLEvent event2 = reader.nextEvent();
				String enumValue = event2.asCharacters().getData();
				boolean found = false;
				// An `@EnumValue` match is tried first, then the exact constant name.
				for (Field valueField : treeElement.getType().getDeclaredFields()) {
					if (valueField.isAnnotationPresent(EnumValue.class)) {
						if (valueField.getAnnotation(EnumValue.class).value().equals(enumValue)) {
							logger.debug("    Use "+Enum.valueOf((Class<? extends Enum>) treeElement.getType(), valueField.getName()));
							listEntry = Enum.valueOf((Class<? extends Enum>) treeElement.getType(), valueField.getName());
							found = true;
							break;
						}
					}
				}
				if (!found) {
					listEntry = Enum.valueOf((Class<? extends Enum>) treeElement.getType(), enumValue);
				}
			} catch (Exception e) {
				logger.error("  Expected a CHARACTER event after "+ev);
				throw new SerializationException("Expected a CHARACTER event after "+ev);
			}
		} else {
			logger.debug("  create "+treeElement.getType()+" and add it to list "+myList);		
			listEntry = treeElement.getType().newInstance();
		}
		// The entry becomes the node's instance so its attributes and child elements fill it. It
		// is added to the list now, by reference, so values filled in later still show in the
		// list.
		treeElement.setInstance(listEntry);
		if (myList !=null) {
			myList.add(listEntry);
		}
		
		// Also gather all attributes
		parseAttributes(treeElement, ev);
		
		return treeElement;
	}

	//-----------------------------------------------------------------------
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void parseAttributes(XMLTreeNode treeElement, StartElement ev) throws SerializationException, IllegalArgumentException, IllegalAccessException {
		// Check all attributes to come
		List<String> missingAttributes = new ArrayList<String>();
		// Names of required attribute leaves are collected first. Each attribute found removes its
		// name, so whatever remains at the end is missing.
		for (XMLTreeItem child : treeElement.getChildren()) {
			if (child instanceof XMLTreeAttributeLeaf) {
				XMLTreeAttributeLeaf attr = (XMLTreeAttributeLeaf) child;
				if (!attr.isRequired())
					continue;
				missingAttributes.add(attr.getName());
			}
		}
		
		// Gather all attributes and assign them
		Iterator<javax.xml.stream.events.Attribute> iter = ev.getAttributes();
		while (iter.hasNext()) {
			javax.xml.stream.events.Attribute attr = iter.next();
			logger.debug("   Attr "+attr);
			String key   = attr.getName().getLocalPart();
			String value = attr.getValue();
			Object toSet = null;
			missingAttributes.remove(key);

			// An unknown attribute only logs a warning; only missing required attributes end
			// reading with an error.
			XMLTreeItem tiAttr = treeElement.getChild(key);
			if (tiAttr==null) {
				logger.warn("Unknown attribute '"+key+"' in "+ev+"\nCurrent node is "+treeElement.dump());
			} else if (tiAttr instanceof XMLTreeAttributeLeaf) {
				XMLTreeAttributeLeaf leaf = (XMLTreeAttributeLeaf) tiAttr;
				// A converter takes precedence over every built-in type conversion.
				if (leaf.getValueConverter()!=null) {
					logger.debug("  call converter "+leaf.getValueConverter()+" for attribute '"+key+"'");
					try {
						toSet = leaf.getValueConverter().read(value);
					} catch (Exception e) {
						logger.error("Failed calling converter "+leaf.getValueConverter()+" with '"+value+"'", e);
						throw new SerializationException("Failed calling converter "+leaf.getValueConverter()+" with '"+value+"': "+e);
					}
				} else if (String.class==leaf.getType()) {
					toSet = value;
				} else if (Integer.TYPE==leaf.getType() || Integer.class==leaf.getType()) {
					// A malformed number throws `NumberFormatException`, which is not caught here;
					// `read` wraps it.
					toSet = Integer.parseInt(value);
				} else if (Double.TYPE==leaf.getType() || Double.class==leaf.getType()) {
					toSet = Double.parseDouble(value);
				} else if (Float.TYPE==leaf.getType() || Float.class==leaf.getType()) {
					toSet = Float.parseFloat(value);
				} else if (Boolean.TYPE==leaf.getType() || Boolean.class==leaf.getType()) {
					toSet = Boolean.parseBoolean(value);
				} else if (UUID.class==leaf.getType()) {
					toSet = UUID.fromString(value);
				} else if (Date.class==leaf.getType()) {
					// Try ISO with milliseconds, then localized, then ISO without milliseconds
					try {
						// Three formats are tried in order. If all three fail, the error carries
						// the first format's exception.
						toSet = FORMAT.parse(value);
					} catch (ParseException e) {
						try {
							toSet = FORMAT2.parse(value);
						} catch (ParseException e1) {
							try {
								toSet = FORMAT3.parse(value);
							} catch (ParseException e2) {
								throw new SerializationException("Cannot parse data in "+ev, e);
							}
						}
					}
				} else if (leaf.getType().isEnum()) {
					boolean found = false;
					for (Field valueField : leaf.getType().getDeclaredFields()) {
						// Only enum constants are checked against their `@EnumValue`. Without a
						// match, `valueOf` is called reflectively; an unknown name arrives wrapped
						// in `InvocationTargetException` and is reported as an illegal value.
						if (valueField.isEnumConstant()) {
							if (valueField.isAnnotationPresent(EnumValue.class)) {
								EnumValue ann = valueField.getAnnotation(EnumValue.class);
								logger.debug("   Found @EnumValue annotation "+ann);
								if (ann.value().equals(value)) {
									found = true;
									logger.debug("   Found enum by @EnumValue "+Enum.valueOf((Class<? extends Enum>) leaf.getType(), valueField.getName()));
									toSet = Enum.valueOf((Class<? extends Enum>) leaf.getType(), valueField.getName());
									break;
								}
							}
						}
					}
					if (!found) {
						try {
							Method valueOf = leaf.getType().getMethod("valueOf", String.class);
							toSet = valueOf.invoke(null, value);
							logger.debug("  Found Enum by value: "+toSet);
						} catch (NoSuchMethodException | SecurityException | InvocationTargetException e) {
							logger.error("Failed converting Enum value: "+e);
							throw new SerializationException("Illegal value '"+value+"' for enum constant in attribute "+leaf.getName()+" of "+leaf.getParent().getName(), e);
						}
					}
				} else
					throw new SerializationException("Don't know how to convert String '"+key+"' to "+leaf.getType()+" in "+ev);

				// Set attribute
				Field field = leaf.getField();
				logger.debug("   set '"+toSet+"' in field "+field+" of instance "+treeElement.getInstance());
				field.setAccessible(true);
				// The converted value is written into this node's instance, not its parent's.
				field.set(treeElement.getInstance(), toSet);
			} else {
				// A child exists under this name, but it is not an attribute leaf.
				logger.warn("Attribute '"+key+"' in "+ev+" should be an XML element");
			}
		}
		
		// Make sure all required elements have been found
		if (!missingAttributes.isEmpty()) {
			// For example, with `id` and `type` required and only `id` present, reading stops with
			// `Missing attributes [type]`.
			throw new SerializationException("Missing attributes "+missingAttributes+" in "+ev);
		}		
	}

	//-----------------------------------------------------------------------
	XMLTreeItem processStartElement(XMLTreeNode treeElement, StartElement ev, XMLEventReader reader) throws IOException, SerializationException, InstantiationException, IllegalAccessException {
		logger.debug("START "+ev);
		logger.trace("  expected = "+treeElement.dump());
		String name = ev.getName().getLocalPart();
		logger.debug("  name = "+name);

		// Children are matched by local name only. An unexpected element stops reading, unlike an
		// unexpected attribute, which only warns.
		XMLTreeItem child = treeElement.getChild(name);
		if (child==null) { 
			logger.warn("  No element '"+name+"' expected in "+treeElement.dump());
			throw new SerializationException("No element '"+name+"' expected in "+treeElement.dump());
		}
		logger.debug("  Found "+child);
		
		
		if (child instanceof XMLTreeNode) {
			XMLTreeNode treeNode = (XMLTreeNode)child;
			
			if (treeNode.isInlineList())
				return processInlineListStartElement(treeNode,ev,reader);
			
			Object val = null;
			// Custom converter exists - use it to create the object!
			if (treeNode.getElementConverter()!=null) {
				logger.debug("  Converter found: "+treeNode.getElementConverter());
				try {
					// The converter receives the reader and may consume events itself. The node
					// stays current, and its value is written out when `read` next sees an end
					// tag.
					val =  treeNode.getElementConverter().read(treeNode, ev, reader);
				} catch (Exception e) {
					throw new SerializationException("Failed calling converter", e);
				}
				logger.debug("  converter returned: "+val+" which will be written later (eventually to field "+child.getField()+" )");
				treeNode.setInstance(val);
				logger.debug("  instance = "+treeNode.getInstance());
				return treeNode;
			}
				
			logger.debug("  create "+treeNode.getType()+" to be written later (eventually to field "+child.getField()+" )");
			try {
				// Needs an accessible no-argument constructor. The instance is stored on the tree
				// node and assigned to its field only at the end tag.
				val = treeNode.getType().newInstance();
				if (val==null)
					throw new NullPointerException("Creating instance of "+treeNode.getType()+" returned Null");
			} catch (InstantiationException e) {
				logger.error(treeNode.dumpData());
				logger.error("Failed instantiating "+treeNode.getType()+" with empty constructor: "+e);
				throw new SerializationException("Failed instantiating "+treeNode.getType()+" with empty constructor", e);
			}
			treeNode.setInstance(val);
			logger.debug("  instance = "+treeNode.getInstance());
			
			// Map-entry value nodes skip attribute parsing.
			if (treeNode.isMapEntryValue()) {
				logger.debug("  is map entry value");
				return treeNode;
			}
			
			
			// Also gather all attributes
			parseAttributes(treeNode, ev);
			logger.debug("  instance = "+treeNode.getInstance());
			logger.trace("Return "+treeNode.dumpData());
			return treeNode;
		} else if (child instanceof XMLTextLeaf) {
			((XMLTextLeaf)child).setValue(null);
			return child;
		} else if (child instanceof XMLBinaryLeaf) {
			((XMLBinaryLeaf)child).setValue(null);
			return child;
		}
		
		logger.warn("Don't know how to deal with "+child);
		// Reached for items such as attribute leaves that appear in the document as elements.
		throw new SerializationException("Element '"+name+"' is expected as attribute in "+treeElement.getName());
	}

	//---------------------------------------------------------------------
	public static String getClassName(Type cls) {
		// `Class.toString` yields text like `class java.lang.String`. Only this prefix is
		// stripped, so an interface keeps its `interface ` prefix.
		String prefix = "class ";
		if (cls==null)
			return "";
		String data = cls.toString();
		if (data.startsWith(prefix))
			data = data.substring(prefix.length());
		return data;
	}

	//---------------------------------------------------------------------
	public static Class<?> getClass(Type cls) {
		String data = getClassName(cls);
		// Null, an interface's `interface ` prefix and parameterized types such as
		// `java.util.List<java.lang.String>` all end up as null here, because `Class.forName`
		// cannot resolve them.
		if (data==null || data.isEmpty())
			return null;
		
		try {
			return Class.forName(data);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
	
}
