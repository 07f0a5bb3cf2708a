/*
 * Converts annotated Java objects to indented XML and back, using reflection over the Root,
 * Attribute, Element, ElementList, ElementListUnion and converter annotations. Writing first
 * builds a whole tree of XmlNode and TextNode objects through writeToDocument, write,
 * createAttributes, createElements and createListField, and only then prints that tree with the
 * recursive printer. Reading walks StAX events in read(Class, XMLEventReader) with a stack of
 * ParseNode frames, one per open element except map entries, which readMapElement consumes whole.
 * On a start tag a frame's type and target field are resolved and its attributes filled; on the
 * end tag the finished value is set on the parent field or added to the parent list. The static
 * context map filled by putContext supplies constructor arguments to converter and replacer
 * classes marked with ConstructorParams, and it is shared by every instance.
 */
package org.cymeren.simplepersist;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.namespace.QName;
import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;
import javax.xml.transform.Source;

import org.apache.log4j.Logger;
import org.cymeren.simplepersist.marshaller.Document;
import org.cymeren.simplepersist.marshaller.TextNode;
import org.cymeren.simplepersist.marshaller.XmlNode;
import org.cymeren.simplepersist.unmarshal.ParseNode;

/**
 * The class declares no instance fields, so each public read or write call depends only on its
 * arguments and on the static fields below.
 */
@SuppressWarnings("rawtypes")
public class Persister_Old implements Serializer {

	private final static Logger logger = Logger.getLogger("xml");

	/**
	 * Used only when reading, as the second try for a Date attribute that FORMAT cannot parse:
	 * German medium date and time style.
	 */
	private static final DateFormat FORMAT2 = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.GERMANY);
	/**
	 * Used both to write Date attributes and as the first try when parsing them, so written dates
	 * read back through the same pattern; XXX prints the offset as +01:00, or Z for zero offset.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
	/**
	 * Context values looked up by the names listed in a ConstructorParams annotation; the runtime
	 * class of each value also selects which converter constructor is called.
	 */
	private static Map<String,Object> keys = new HashMap<>();

	//-------------------------------------------------------------------
	public Persister_Old() {
	}

	//------------------------------------------------------------------
	public static void putContext(String key, Object value) {
		// A later call with the same key replaces the earlier value, and it affects every
		// converter created afterwards in any instance.
		keys.put(key, value);
	}

	//------------------------------------------------------------------
	public static Object getKey(String key) {
		// Returns null when nothing was stored under the key.
		return keys.get(key);
	}

	//------------------------------------------------------------------
	private static Iterable<Field> getAllFields(Class<?> type) {
		// Collects the declared fields of the class first, then those of each superclass in turn,
		// so subclass fields come before inherited ones; the walk stops before Object and at a
		// null superclass, as for interfaces.
		List<Field> fields = new ArrayList<Field>(Arrays.asList(type.getDeclaredFields()));
		Class<?> superClass = type.getSuperclass();
		if (superClass!=Object.class && superClass!=null) {
			// The cast holds because the recursive call always returns the ArrayList built here.
			fields.addAll((List<Field>) getAllFields(superClass));
		}
		return fields;
	}

	//------------------------------------------------------------------
	private static Iterable<Field> getAttributeFields(Class<?> type) {
		// Keeps only fields carrying Attribute, in the order getAllFields gives.
		List<Field> fields = new ArrayList<Field>();
		for (Field field : getAllFields(type)) {
			if (field.isAnnotationPresent(Attribute.class)) {
				fields.add(field);
			}
		}
		return fields;
	}

	//------------------------------------------------------------------
	private static Iterable<Field> getElementFields(Class<?> type) {
		// A field with more than one of the three element annotations is added once, because the
		// checks are chained with else-if.
		List<Field> fields = new ArrayList<>();
		for (Field field : getAllFields(type)) {
			if (field.isAnnotationPresent(Element.class)) {
				fields.add(field);
			} else if (field.isAnnotationPresent(ElementList.class)) {
				fields.add(field);
			} else if (field.isAnnotationPresent(ElementListUnion.class)) {
				fields.add(field);
			}
		}
		return fields;
	}

	//------------------------------------------------------------------
	private void createAttributes(Object data, XmlNode parent)
			throws SerializationException {
		// Puts every non-transient Attribute field of data onto parent as a string attribute,
		// keyed by the annotation name or else the field name. Null values are skipped, and a
		// required one only logs a warning. The text comes from an AttribConvert converter, the
		// FORMAT date pattern, the enum's EnumValue or name, or String.valueOf.
		logger.debug("writeAttributes "+data.getClass());

		for (Field field : getAttributeFields(data.getClass())) {
			logger.debug("  Attribute "+field);
			// Ignore transient fields
			if (Modifier.isTransient(field.getModifiers()))
				continue;
			Attribute attr = field.getAnnotation(Attribute.class);
			String key = field.getName();
			if (!attr.name().isEmpty())
				key = attr.name();
			// Needed so that private fields can be read reflectively.
			field.setAccessible(true);

			Object val = null;
			try {
				val = field.get(data);
			} catch (Exception e) {
				throw new SerializationException("Cannot access field "+field, e);
			}
			
			// ignore non-set fields
			if (val==null) {
				if (attr.required())
					logger.warn("Required field "+field+" (of "+data+") not set");
				continue;
			}
			
			// Ignore default values on non-required fields
			if (field.getType()==int.class) {
				// Only the primitive int type is checked: with int count = 0 and required false no
				// attribute is written, count = 3 gives count="3", and an Integer field holding 0
				// is still written.
				if (((Integer)val)==0 && !attr.required())
					continue;
			}

			// Use converter?
			// Enums will be handled specially
			if (field.isAnnotationPresent(AttribConvert.class)) {
				// A fresh converter is built for each field through createAttribConverter, so
				// ConstructorParams values in the context map are read at write time.
				AttribConvert conv = field.getAnnotation(AttribConvert.class);
				logger.debug("  use converter "+conv);
				try {
					StringValueConverter converter = createAttribConverter(conv.value());
					parent.setAttribute(key, converter.write(val));
				} catch (Exception e) {
					logger.error("Failed calling converter "+conv+" on value "+val+" from field "+field+" on "+data);
					throw new SerializationException(e);
				}
				
			} else try {
				Object value = field.get(data);
				if (value instanceof Date) {
					logger.debug("Convert date "+value+" to date formatted string");
					// Written with FORMAT, which is also the first pattern parseAttributes tries,
					// so the date reads back without the German fallback.
					parent.setAttribute(key, FORMAT.format( (Date)value ));
				} else if (field.getType().isEnum()) {
					// Enum constants are public static fields, so getField finds the constant's
					// own field and its annotations; with RED marked EnumValue("r") the attribute
					// text is "r", and an unmarked constant writes its name.
					Field fEval = field.getType().getField(((Enum<?>)value).name());
					EnumValue evAnno = fEval.getAnnotation(EnumValue.class);
					if (evAnno!=null)
						parent.setAttribute(key, evAnno.value());
					else
						parent.setAttribute(key, ((Enum)value).name());
				} else 				
					if (value!=null) {
						// Any other type, for example a boolean or double, is written through
						// String.valueOf, so true becomes "true".
						parent.setAttribute(key, String.valueOf(value));
					}
			} catch (Exception e) {
				throw new SerializationException("Cannot access "+field, e);
			}

		}
	}

	//------------------------------------------------------------------
	private <T> XmlNode createNodeByType(T data, StringValueConverter<T> converter)
			throws SerializationException {
		// Builds a detached node named after the Root annotation of the value's class and fills it
		// with attributes and elements only; unlike write it does not branch on Iterable or Map.
		// The map branch of write uses it for non-Integer values.
		Root rAnno = data.getClass().getAnnotation(Root.class);
		if (rAnno==null)
			throw new SerializationException("Missing @Root in "+data.getClass());
		
		XmlNode toReturn = new XmlNode(rAnno.name(), null);
		createAttributes(data, toReturn);
		createElements(data, toReturn);
		
		return toReturn;
	}

	//-------------------------------------------------------------------
	private void createNormalField(Object value, Field field, XmlNode parent)
		throws SerializationException
	{
		// Creates a child named by elementName and recurses through write, so a nested object,
		// list or map field gets handled by the matching branch there.
		String key = elementName(field);
		XmlNode newNode = new XmlNode(key, field);
		parent.getChildren().add(newNode);
		write(value, newNode);
	}

	//------------------------------------------------------------------
	private void createListField(Iterable<?> data, Field field, XmlNode parent)
		throws SerializationException
	{
		// Writes a collection field in one of two modes. With a plain ElementList every item is
		// written with the same entry name. With an ElementListUnion, taken from the field or else
		// from the field's declared type, each item picks its own ElementList by runtime type.
		logger.debug("createListField "+field);
		ElementList list = field.getAnnotation(ElementList.class);
		ElementListUnion listU = field.getAnnotation(ElementListUnion.class);
		if (listU==null)
			listU = field.getType().getAnnotation(ElementListUnion.class);
		if (listU==null && list==null)
			throw new SerializationException("Missing @ElementList or @ElementListUnion at "+field);
		
		// Entries go straight into parent unless a plain ElementList is not inline, in which case
		// they are wrapped in a child named after the Java field name, not after any Element name.
		XmlNode target = parent;
		if (listU!=null || list==null) {
			;
		} else {
			if (!list.inline()) {
				// not inline
				logger.debug("  non-inline");
				XmlNode newNode = new XmlNode(field.getName(), field);
				parent.getChildren().add(newNode);
				target = newNode;
			}
			
			String entryName = list.entry();
			// Without an entry name the list's declared type must carry Root: with
			// ElementList(type = Item.class) and Item annotated Root(name = "item"), every item
			// becomes an item element.
			if (entryName==null || entryName.isEmpty()) {
				Class<?> clazz = list.type();
				if (clazz.isAnnotationPresent(Root.class)) {
					entryName = clazz.getAnnotation(Root.class).name();
				} else
					throw new SerializationException("Field "+field+" requires either @EntryList(entry) attribute or "+clazz+" requires a @Root annotation");
			}
			
			for (Object toAdd : data) {
				// Enums, strings and integers become text entries holding the enum name or the
				// plain text; any other item becomes an element filled by the list's converter, or
				// by write when the converter is the NOELEMENTCONVERTER sentinel.
				if (toAdd.getClass().isEnum()) {
					logger.debug("  Write "+toAdd+" as enum");
					TextNode txt = new TextNode(entryName, field, ((Enum)toAdd).name());
					target.getChildren().add(txt);
				} else if (toAdd.getClass()==String.class) {
					TextNode txt = new TextNode(entryName, field, (String)toAdd);
					target.getChildren().add(txt);
				} else if (toAdd.getClass()==int.class || toAdd.getClass()==Integer.class) {
					TextNode txt = new TextNode(entryName, field, String.valueOf(toAdd));
					target.getChildren().add(txt);
				} else {
					XmlNode newNode = new XmlNode(entryName, field);
					target.getChildren().add(newNode);
					logger.debug("  ListElement "+toAdd);
					if (list.convert()!=ElementConvert.NOELEMENTCONVERTER.class)
						writeWithConverter(list.convert(), newNode, toAdd);
					else
						write(toAdd, newNode);
				}
			}
		}
		
		
		if (list!=null && listU==null) {
			
		} else if (listU!=null) {
			// The first ElementList in the union whose type is assignable from the item's class
			// wins, so order matters: with entries Shape as "shape" listed before Circle as
			// "circle", a Circle item is written as shape.
			for (Object toAdd : data) {
				String entryName = null;
				logger.debug("Find matching @ElementList for "+toAdd.getClass()+" in "+Arrays.toString(listU.value()));
				boolean fail = true;
				for (ElementList ll : listU.value()) {
					if (ll.type().isAssignableFrom(toAdd.getClass())) {
						logger.debug("  use "+ll+" for "+toAdd.getClass());
						entryName = ll.entry();
						list = ll;
						fail = false;
						break;
					}
				}
				if (fail) {
					logger.error("No match for "+toAdd.getClass()+" in "+listU);
					throw new SerializationException("No match for "+toAdd.getClass()+" in "+listU);
				}
					
				// Same fallback as above, but it uses the type of the ElementList matched for this
				// item.
				if (entryName==null || entryName.isEmpty()) {
					Class<?> clazz = list.type();
					if (clazz.isAnnotationPresent(Root.class)) {
						entryName = clazz.getAnnotation(Root.class).name();
					} else
						throw new SerializationException("Field "+field+" requires either @EntryList(entry) attribute or "+clazz+" requires a @Root annotation");
				}
				
				// Union entries are always added to target, which is still parent here, so union
				// lists are written inline.
				XmlNode newNode = new XmlNode(entryName, field);
				target.getChildren().add(newNode);
				logger.debug("  ListElement "+toAdd);
				write(toAdd, newNode);
			}
		}
	}

	//------------------------------------------------------------------
	private static void writeWithConverter(Class<? extends XMLElementConverter<?>> conClass, XmlNode node, Object val) throws SerializationException {
		// Util creates the converter, which writes the value into the already attached node; any
		// failure while creating it or writing becomes a SerializationException naming the
		// converter class.
		try {
			Util.createElementConverter(conClass).write(node, val);
		} catch (Exception e) {
			throw new SerializationException("Failed calling converter "+conClass, e);
		}
	}

	//------------------------------------------------------------------
	private void createTextField(String text, Field field, XmlNode parent)
			throws SerializationException {

		// A required field with a null value still gets an element; its TextNode holds null, which
		// the printer writes as empty content.
		if (text==null && !field.getAnnotation(Element.class).required()) {
			// Ignore non set elements
			return;
		}
		String key = elementName(field);
		TextNode txt = new TextNode(key, field, text);
		parent.getChildren().add(txt);
	}

	//------------------------------------------------------------------
	private void createByteArray(byte[] ary, Field field, XmlNode parent)
			throws SerializationException {

		// Stores the bytes as Base64 text, for example bytes 1, 2, 3 become AQID; read decodes the
		// text again in its byte[] branch on the end tag.
		if (ary==null && !field.getAnnotation(Element.class).required()) {
			// Ignore non set elements
			return;
		}
		String key = elementName(field);
		byte[] data = Base64.getEncoder().encode(ary);
		TextNode txt = new TextNode(key, field, new String(data));
		parent.getChildren().add(txt);
	}

	//------------------------------------------------------------------
	private static String elementName(Field field) {
		// Used for Element fields and also for list and converter fields, which fall back to the
		// Java field name when they carry no Element name.
		Element elem = field.getAnnotation(Element.class);
		return (elem!=null && !elem.name().isEmpty())?elem.name():field.getName();
	}

	//------------------------------------------------------------------
	private void createElements(Object data, XmlNode parent)
			throws SerializationException {
		// Writes every Element, ElementList and ElementListUnion field of data as child nodes,
		// choosing by annotation first and then by field type. ElementConvert is checked first, so
		// a converter takes over whatever the field type is.
		logger.debug("writeElements "+data.getClass());

		for (Field field : getElementFields(data.getClass())) {
			logger.debug("  Element "+field);
			Object val = null;
			Element element = field.getAnnotation(Element.class);

			// Get value of field
			field.setAccessible(true);
			try {
				val = field.get(data);
			} catch (NullPointerException e) {
				throw e;
			} catch (Exception e) {
				throw new SerializationException(
						"Cannot access "+ field, e);
			}

			// Use converter?
			if (field.isAnnotationPresent(ElementConvert.class)) {
				logger.debug("    has XMLElementConverter");
				ElementConvert conv = field
						.getAnnotation(ElementConvert.class);
				// A null value under a converter is skipped even when the field is marked
				// required.
				if (val!=null) {
					XmlNode newNode = new XmlNode(elementName(field), field);
					parent.getChildren().add(newNode);
					writeWithConverter(conv.value(), newNode, val);
				}
			} else if (Iterable.class.isAssignableFrom(field.getType())
					&& (element == null)) {
				if (val!=null) createListField((Iterable<?>) val, field, parent);
			} else if (field.getType()==String.class) {
				if (val==null && !element.required()) {
					logger.debug("  ignored empty text field");
				} else
					createTextField((String) val, field, parent);
			} else if (field.getType()==int.class || field.getType()==Integer.class) {
				if (val==null && !element.required()) {
					logger.debug("  ignored empty text field");
				} else
					createTextField(String.valueOf(val), field, parent);
			} else if (field.getType()==double.class || field.getType()==Double.class || field.getType()==boolean.class || field.getType()==Boolean.class) {
				if (val==null && !element.required()) {
					logger.debug("  ignored empty text field");
				} else
					createTextField(String.valueOf(val), field, parent);
			} else if (field.getType().isEnum()) {
				// Enum elements hold the constant name, not any EnumValue text, matching the
				// Enum.valueOf call used when reading.
				if (val==null && element.required())
					throw new SerializationException("Missing value for "+field);
				
				if (val==null && !element.required()) {
					logger.debug("  ignored empty text field");
				} else
					createTextField(((Enum<?>)val).name(), field, parent);
			} else if (field.getType() == byte[].class) {
				if (val==null && !element.required()) {
					logger.debug("  ignored empty text field");
				} else
					createByteArray((byte[])val, field, parent);
			} else if (val==null) {
				// Nested objects without a value: required ones fail, others are left out.
				if (element.required())
					throw new SerializationException("Empty required field "+field);
				else {
				}
			} else
				createNormalField(val, field, parent);
		}
	}

	//------------------------------------------------------------------
	private <T> void write(Object data, XmlNode curNode) throws SerializationException {
		// Fills curNode, which the caller has already created and named, with the content of data.
		// Iterable and Map values get entry children; any other object gets its attributes and
		// annotated elements. Nested objects re-enter here through createNormalField, so the
		// method recurses down the object graph.
		logger.debug("write " + data.getClass());

		// Attributes and annotated fields of the collection class itself are written first, so a
		// custom list subclass can carry its own data next to its entries.
		if (data instanceof Iterable<?>) {
			// Handle attributes like @Element even for lists
			createAttributes(data, curNode);
			createElements(data, curNode);
			
			Iterable<?> list = (Iterable<?>) data;
			logger.debug("Write iterable "+data+" from field "+curNode.getField());
			ElementList eList = null;
			// The annotation on the field that produced this node wins over one on the collection
			// class; a root-level list has no field, so only class annotations count there.
			if (curNode.getField()!=null)
				eList = curNode.getField().getAnnotation(ElementList.class);
			if (eList==null)
				eList = data.getClass().getAnnotation(ElementList.class);
			ElementListUnion eListUnion = null;
			if (curNode.getField()!=null)
				eListUnion = curNode.getField().getAnnotation(ElementListUnion.class);
			if (eListUnion==null)
				eListUnion = data.getClass().getAnnotation(ElementListUnion.class);
			logger.debug("eListUnion = "+eListUnion);
			XmlNode target = curNode;
			if (eList==null)
				logger.debug("  No ElementList found  neither in "+curNode.getField()+" or "+data.getClass());
			StringValueConverter converter = null;
			
			logger.debug("  eList     = "+eList);
			logger.debug("  eListUnion= "+eListUnion);
			if (eList!=null) {
				try {
					// A converter named by the ElementList needs a public no-argument constructor,
					// since newInstance is used here and not createElementConverter.
					converter = (eList.convert()==ElementConvert.NOELEMENTCONVERTER.class)?null:(StringValueConverter)eList.convert().newInstance();
				} catch (InstantiationException | IllegalAccessException e) {
					throw new SerializationException("Error instantiating converter", e);
				}
			} else if (eListUnion!=null) {
			} else
				throw new SerializationException("Expect either @ElementList or @ElementListUnion in "+data.getClass()+" or "+curNode.getField());
			
			for (Object obj : list) {
				// With a union the ElementList is picked again for each entry: the first whose
				// type is assignable from the entry's runtime class, which also replaces any plain
				// ElementList found above.
				if (eListUnion!=null) {
					eList = null;
					// Find matching ElementList
					logger.debug("Find matching elist");
					for (ElementList tmp : eListUnion.value()) {
						if (tmp.type().isAssignableFrom(obj.getClass())) {
							eList = tmp; break;
						}
					}
					logger.debug("Use @ElementList "+eList+" for "+obj.getClass());
					if (eList==null) 
						throw new SerializationException("  Missing @ElementList for "+obj.getClass()+" in @ElementListUnion "+eListUnion);
				}
				
				if (eList!=null) {
					String baseKey = eList.entry();
					// Without an entry name the Root name of the entry's own runtime class is
					// used, so different subclasses in one list can get different element names.
					if (baseKey.isEmpty()) {
						Root rAnno = obj.getClass().getAnnotation(Root.class);
						if (rAnno==null)
							throw new SerializationException("No @ElementList/entry in "+curNode.getField()+" nor @Root in "+data.getClass());
						baseKey = rAnno.name();
					}
					logger.debug("  write entry "+baseKey);
					if (converter!=null) {
						logger.fatal("  TODO: use converter in lists");
						System.exit(0);
					} else {
						// The entry node keeps the list's field, so nested lookups of ElementList
						// and MapConvert still see that field's annotations.
						XmlNode newNode = new XmlNode(baseKey, curNode.getField());
						target.getChildren().add(newNode);
						write(obj, newNode);
					}
				} else {
					logger.warn("  TODO: write list entry without @ElementList");
					throw new SerializationException("  TODO: write list entry without @ElementList");
				}
			} // for list
		} else if (data instanceof Map<?,?>) {
			// Each map entry becomes an element node with a key text child and a value child. An
			// Integer value is written as text, as in key a and value 5; any other value gets a
			// type attribute with its class name and a nested Root-named node, which
			// readMapElement later loads by that name.
			Map<?,?> map = (Map<?,?>) data;
			
			MapConvert mConv = curNode.getField().getAnnotation(MapConvert.class);
			logger.debug("  @MapConvert = "+mConv);
			for (Map.Entry<?,?> entry : map.entrySet()) {
				logger.debug("  TODO: "+entry);
				XmlNode newNode = new XmlNode("element", curNode.getField());
				curNode.getChildren().add(newNode);
				
				// No converter
				if (mConv==null) {
					TextNode key = new TextNode("key", curNode.getField(), String.valueOf(entry.getKey()));
					newNode.getChildren().add(key);
					// Only the exact Integer class is written as plain text; other boxed types and
					// strings take the nested-node path.
					if (entry.getValue().getClass()==Integer.class) {
						TextNode value = new TextNode("value", curNode.getField(), String.valueOf(entry.getValue()));
						newNode.getChildren().add(value);						
					} else {
						XmlNode value = new XmlNode("value", curNode.getField());
						value.setAttribute("type", entry.getValue().getClass().getName());
						newNode.getChildren().add(value);
						value.getChildren().add(createNodeByType(entry.getValue(), null));
					}
				} else {
					try {
						StringValueConverter  keyConv = mConv.keyConvert().newInstance();
						StringValueConverter valConv = (StringValueConverter) mConv.valConvert().newInstance();
						
						XmlNode key = new XmlNode("key", curNode.getField());
						XmlNode value = new XmlNode("value", curNode.getField());
						newNode.getChildren().add(key);
						newNode.getChildren().add(value);
						
						logger.error("Don't know how to convert here: "+curNode.getField());
						System.exit(0);
					} catch (Exception e) {
						throw new SerializationException("Failed using map converter "+mConv, e);
					}
				}
			}
		} else {
			// Plain objects: the attributes of the node, then one child per annotated field.
			createAttributes(data, curNode);
			createElements(data, curNode);
		}

	}

	//-------------------------------------------------------------------
	private Document writeToDocument(Object data) throws SerializationException {
		// The root node has no field, so list and map handling under it can only use annotations
		// on the data class; a class without Root fails before any node is created.
		logger.debug("writeToDoc " + data.getClass());
		
		Class<?> clazz = data.getClass();
		Document doc = new Document();

		Root rAnno = clazz.getAnnotation(Root.class);
		if (rAnno==null)
			throw new SerializationException("Missing @Root in "+clazz);
		XmlNode rootNode = new XmlNode(rAnno.name(), null);
		doc.setRoot(rootNode);

		write(data, rootNode);

		return doc;
	}

	//------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.Serializer#write(java.lang.Object, java.io.Writer)
	 */
	@Override
	public void write(Object data, Writer stream) throws SerializationException, IOException {
		// The whole tree is built before anything is printed, so a SerializationException leaves
		// the writer untouched. The declaration says UTF-8, but the real encoding is up to the
		// Writer passed in. Closing the PrintWriter also closes that Writer, and because
		// PrintWriter reports problems only through checkError, that flag is turned into an
		// IOException.
		Document doc = writeToDocument(data);
		
		PrintWriter out = new PrintWriter(stream);
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
		write(doc.getRoot(), 0, out);
		out.close();
		if (out.checkError())
			throw new IOException("Failed writing XML");
	}

	//------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.Serializer#write(java.lang.Object, java.io.File)
	 */
	@Override
	public void write(Object data, File out) throws SerializationException, IOException {
		Document doc = writeToDocument(data);
		
		// The file is opened only after the tree was built, and FileWriter is given UTF-8 so the
		// bytes match the declaration printed first.
		PrintWriter stream = new PrintWriter(new FileWriter(out, StandardCharsets.UTF_8));
		stream.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
		write(doc.getRoot(), 0, stream);
		stream.close();
		if (stream.checkError())
			throw new IOException("Failed writing "+out);
	}

	//------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.Serializer#write(java.lang.Object, java.io.OutputStream)
	 */
	@Override
	public void write(Object data, OutputStream stream) throws SerializationException, IOException {
		Document doc = writeToDocument(data);
		
		// Bytes are encoded as UTF-8 to match the declaration; the caller's stream is closed along
		// with the PrintWriter.
		PrintWriter out = new PrintWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8));
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
		write(doc.getRoot(), 0, out);
		out.close();
		if (out.checkError())
			throw new IOException("Failed writing XML");
	}

	//-------------------------------------------------------------------
	private void write(XmlNode node, int level, PrintWriter out)
			throws IOException {
		// Each level of depth adds three spaces: the root starts at column 0, its children at 3
		// and grandchildren at 6.
		char indent[] = new char[level];
		Arrays.fill(indent, ' ');
		String indentS = new String(indent);

		out.print(indentS);
		out.print("<");
		out.print(node.getName());

		// Attributes
		writeAttributes(node, out);

		// neither TextNode nor have children
		if (node.isLeaf() && !(node instanceof TextNode)) {
			// Element nodes without children close themselves; a TextNode always gets an opening
			// and a closing tag, even when its text is empty.
			out.println("/>");
		} else {
			// Node itself
			out.print(">");
			if (node instanceof TextNode) {
				String text = ((TextNode)node).getValue();
				if (text==null) 
					text = "";
				// The ampersand is replaced first so the entities added for the less-than sign are
				// not escaped again: a<b&c is printed as a&lt;b&amp;c.
				text = text.replace("&", "&amp;").replace("<", "&lt;");
				out.print(text);
			} else {
				// Element children start on their own lines, and the closing tag is indented like
				// the opening one.
				out.println();
			
				// Children
				for (XmlNode child : node.getChildren()) {
					write(child, level + 3, out);
				}
				out.print(indentS);
			}
			out.print("</");
			out.print(node.getName());
			out.println(">");
		}
	}

	//-------------------------------------------------------------------
	private void writeAttributes(XmlNode node, PrintWriter out)
			throws IOException {
		// Attribute names are sorted so the output does not depend on the map's iteration order.
		// Values are escaped for ampersand, less-than and the double quote that delimits them.
		List<String> keys = new ArrayList<String>(node.getAttribute().keySet());
		Collections.sort(keys);
		for (String key : keys) {
			String val = node.getAttribute().get(key);
			String escaped = String.valueOf(val).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
			out.print(" " + key + "=\"" + escaped + "\"");
		}
	}

	//-------------------------------------------------------------------
	private <T> void parseAttributes(Class<T> cls, XMLEventReader reader, StartElement root, T data)
			throws SerializationException {
		// Fills the attributes of data for the recursive-descent reader built on parse,
		// parseElements and parseListField. Names map to fields by annotation name or field name,
		// and only String, Integer or int, and enum fields are set; enums are looked up by
		// constant name alone. Each field that is set is removed from the map, so what remains at
		// the end was not in the XML.
		Map<String,Field> attributeByKey = new HashMap<String,Field>();

		for (Field field : getAttributeFields(cls)) {
			Attribute anno = field.getAnnotation(Attribute.class);
			if (anno.name()!=null && anno.name().length()>0) {
				attributeByKey.put(anno.name(), field);
			} else {
				// No explicit key given - use field name
				attributeByKey.put(field.getName(), field);
			}
		}

		
		@SuppressWarnings("unchecked")
		Iterator<javax.xml.stream.events.Attribute> attribIt = (Iterator<javax.xml.stream.events.Attribute>)root.getAttributes();
		while (attribIt.hasNext()) {
			javax.xml.stream.events.Attribute attr = attribIt.next();
			logger.debug("Attr "+attr);
			String key = attr.getName().getLocalPart();
			String value = attr.getValue();
			Field field = attributeByKey.get(key);
			field.setAccessible(true);
			logger.debug("  write to "+field);
			
			try {
				if (field.getType()==String.class) {
					field.set(data, value);
					attributeByKey.remove(key);
				} else if (field.getType()==Integer.class || field.getType()==Integer.TYPE) {
					field.set(data, Integer.valueOf(value));
					attributeByKey.remove(key);
				} else if (field.getType().isEnum()) {
					Method create = field.getType().getMethod("valueOf", String.class);
					field.set(data, create.invoke(null, value));
					attributeByKey.remove(key);
				} else {
					logger.warn("Cannot set "+field.getType());
					continue;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		logger.warn("TODO: Unfilled attributes "+attributeByKey);
	}

	//-------------------------------------------------------------------
	@SuppressWarnings("unused")
	private <T> void parseAttributes(ParseNode current)
			throws SerializationException {
		// Fills the attributes of current.value for the stack-based reader in read(Class,
		// XMLEventReader). Each XML attribute is matched to an Attribute field by annotation name
		// or field name. Its text is converted by an AttribConvert converter or by the field type:
		// String, Integer, Boolean, Double, enum or Date. Afterwards any required attribute that
		// was never seen causes an exception.
		if (logger.isDebugEnabled())
			logger.debug(" parseAttributes of "+current);
		Map<String,Field> attributeByKey = new HashMap<String,Field>();

		for (Field field : getAttributeFields(current.type)) {
			Attribute anno = field.getAnnotation(Attribute.class);
			if (anno.name()!=null && anno.name().length()>0) {
				attributeByKey.put(anno.name(), field);
			} else {
				// No explicit key given - use field name
				attributeByKey.put(field.getName(), field);
			}
		}
		if (logger.isDebugEnabled())
			logger.debug("  Attribute fields of "+current.type+" = "+attributeByKey.keySet());

		
		@SuppressWarnings("unchecked")
		Iterator<javax.xml.stream.events.Attribute> attribIt = (Iterator<javax.xml.stream.events.Attribute>) current.event.asStartElement().getAttributes();
		while (attribIt.hasNext()) {
			javax.xml.stream.events.Attribute attr = attribIt.next();
			if (logger.isDebugEnabled())
				logger.debug("  Attr "+attr);
			String key = attr.getName().getLocalPart();
			String value = attr.getValue();
			Field field = attributeByKey.get(key);
			if (logger.isDebugEnabled())
				logger.debug("  write to "+field);
			
			// An attribute with no matching field is tolerated only when the element has a
			// converter, which may consume such attributes itself; otherwise reading stops with
			// the start event in the message.
			if (field==null) {
				if (current.elementConverter!=null)
					continue;
				logger.warn("Cannot find field for attribute '"+key+"' in "+attributeByKey.keySet());
				throw new SerializationException("Cannot find field for attribute '"+key+"' in class "+current.type+"\n  See: "+current.event);
			}
			field.setAccessible(true);
			
			try {
				// A converter is built for each attribute through createAttribConverter, so its
				// ConstructorParams values come from the context map at read time; whatever read
				// returns is stored without a type check.
				if (field.isAnnotationPresent(AttribConvert.class)) {
					AttribConvert conv = field.getAnnotation(AttribConvert.class);
					if (logger.isDebugEnabled())
						logger.debug("  call converter "+conv.value()+" for attribute "+field);
					try {
						StringValueConverter converter = createAttribConverter(conv.value());
						Object realVal = converter.read(value);
						
						field.set(current.value,  realVal);
						attributeByKey.remove(key);
					} catch (NoSuchMethodException e) {
						throw new SerializationException("No matching constructor for "+conv.value()+" or missing converterKeys in "+field, e);
					} catch (Exception e) {
						throw new SerializationException("Failed calling converter for "+conv.value()+" for "+field, e);
					}
				} else if (field.getType()==String.class) {
					field.set(current.value, value);
					attributeByKey.remove(key);
				} else if (field.getType()==Integer.class || field.getType()==Integer.TYPE) {
					// Integer.valueOf throws NumberFormatException on text such as "abc"; the
					// catch below wraps it with the field name.
					field.set(current.value, Integer.valueOf(value));
					attributeByKey.remove(key);
				} else if (field.getType()==Boolean.class || field.getType()==Boolean.TYPE) {
					// Boolean.valueOf gives true only for "true" in any letter case; every other
					// text, including "yes", becomes false.
					field.set(current.value, Boolean.valueOf(value));
					attributeByKey.remove(key);
				} else if (field.getType()==Double.class || field.getType()==Double.TYPE) {
					field.set(current.value, Double.valueOf(value));
					attributeByKey.remove(key);
				} else if (field.getType().isEnum()) {
					// The first enum constant whose EnumValue equals the text wins, and otherwise
					// valueOf matches the constant name: with RED marked EnumValue("r") both "r"
					// and "RED" give RED, while unknown text makes valueOf throw.
					Method create = field.getType().getMethod("valueOf", String.class);
					
					Field[] fields = field.getType().getDeclaredFields();
					boolean success = false;
					for (Field tmp : fields) {
						if (!tmp.isEnumConstant() || !tmp.isAnnotationPresent(EnumValue.class))
							continue;
						EnumValue anno = tmp.getAnnotation(EnumValue.class);
						logger.debug("Found @EnumValue annotation "+anno);
						if (anno.value().equals(value)) {
							logger.debug("Use "+Enum.valueOf((Class<Enum>) field.getType(), tmp.getName()));
							field.set(current.value, Enum.valueOf((Class<Enum>) field.getType(), tmp.getName()));
							success = true;
							break;
						}
					}
					if (!success)
						field.set(current.value, create.invoke(null, value));
					attributeByKey.remove(key);
				} else if (field.getType()==Date.class) {
					logger.debug("Parse "+value+" to date");
					try {
						// Dates written by createAttributes parse with FORMAT; other text gets one
						// more try with the German medium pattern, and if both fail the exception
						// carries no cause.
						field.set(current.value, FORMAT.parse(value));
						attributeByKey.remove(key);
					} catch (ParseException e) {
						try {
							field.set(current.value, FORMAT2.parse(value));
							attributeByKey.remove(key);
						} catch (Exception e1) {
							throw new SerializationException("Date string in unsupported format");
						}
					}
				} else {
					logger.warn("Cannot set "+field.getType());
					throw new SerializationException("Don't known what to do for type of "+field);
				}
				
				if (logger.isDebugEnabled())
					logger.debug("  parent object now "+current.value);
			} catch (SerializationException e) {
				throw e;
			} catch (Exception e) {
				throw new SerializationException("For field "+field, e);
			}
		}
		
		// Fields still in the map had no attribute in the XML; optional ones are skipped and the
		// first required one found ends reading.
		if (!attributeByKey.isEmpty()) {
			for (Field tmp : attributeByKey.values()) {
				Attribute attrib = tmp.getAnnotation(Attribute.class);
				if (!attrib.required())
					continue;
				logger.fatal("Required attribute "+tmp+" not set");
				logger.fatal("Not set: "+attributeByKey);
				if (attrib.required())
					throw new SerializationException("Required attribute "+tmp+" not set in "+current);
			}
		}
	}

	//------------------------------------------------------------------
	@SuppressWarnings({ "unchecked", "rawtypes", "unused" })
	private <T> void parseListField(XMLEventReader reader, StartElement root, Field field, List list)
			throws SerializationException {
		// Parses one entry of an ElementList field as the list's declared type through parse and
		// adds it to the list given. It then reads events up to the next end tag, skipping text
		// events.
		Class<?> objType = field.getAnnotation(ElementList.class).type();
		logger.debug("Parse "+root+" as "+objType+" and add it to list "+list+" in field "+field);

		Object obj = parse((Class<Object>) objType, reader, root);
		logger.debug("Add item "+obj+" to "+field.getName());
		list.add(obj);
		try {
			while (reader.hasNext()) {
				XMLEvent event = reader.nextEvent();
				switch (event.getEventType()) {
				case XMLEvent.END_ELEMENT:
					logger.debug("Ending "+event);
					return;
				case XMLEvent.CHARACTERS:
					continue;
				default:
					logger.fatal("Not handled_ "+event.getEventType());
					System.exit(0);
				}
			}
		} catch (Exception e) {
			throw new SerializationException("Failed parsing", e);
		}
		
	}
	
	//------------------------------------------------------------------
	private void parseText(XMLEventReader reader, StartElement root,  Field field, Object parent)
			throws SerializationException {
		// Joins every text event up to the end tag, since a parser may split one text into several
		// events; an empty element sets the field to the empty string.
		StringBuffer buf = new StringBuffer();
		try {
			while (reader.hasNext()) {
				
				XMLEvent event = reader.nextEvent();
				
				switch (event.getEventType()) {
				case XMLEvent.END_ELEMENT: 
					// Give result object back to caller
					field.setAccessible(true);
					field.set(parent, buf.toString());
					logger.debug("Set "+field.getName()+" = "+buf+"    EV="+event);
					return;
				case XMLEvent.CHARACTERS:
					buf.append(event.asCharacters().getData());
					break;
				default:
					logger.fatal("Not handled_ "+event.getEventType());
					System.exit(0);
				}
			}
		} catch (Exception e) {
			throw new SerializationException("Failed parsing", e);
		}
		
	}
	
	//-------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	private <T> void parseElements(Class<T> cls, XMLEventReader reader, StartElement root, T data)
			throws SerializationException {
		// Maps child element names to fields: Element fields by name, ElementList fields by entry
		// name or else field name, each list field getting its own fresh list. It then reads child
		// start tags and dispatches them until the closing tag of the current element returns
		// control.
		Map<String,Field> elementByKey = new HashMap<>();
		Map<Field,List<?>> listFields = new HashMap<Field,List<?>>();

		for (Field field : getElementFields(cls)) {
			if (field.getAnnotation(Element.class)!=null) {
				Element anno = field.getAnnotation(Element.class);
				logger.debug("Field "+field);
				if (anno.name()!=null && anno.name().length()>0) {
					elementByKey.put(anno.name(), field);
				} else {
					// No explicit key given - use field name
					elementByKey.put(field.getName(), field);
				}
			} else if (field.getAnnotation(ElementList.class)!=null) {
				ElementList anno = field.getAnnotation(ElementList.class);
				logger.debug("Field "+field);
				if (anno.entry()!=null && anno.entry().length()>0) {
					// An ElementList field
					elementByKey.put(anno.entry(), field);
				} else {
					// No explicit key given - use field name
					elementByKey.put(field.getName(), field);
				}
				listFields.put(field, new ArrayList<>());
			}
		}

		try {
			while (reader.hasNext()) {
				XMLEvent event = reader.nextEvent();
				
				switch (event.getEventType()) {
				case XMLEvent.START_ELEMENT:
					logger.debug("EV = "+event+" // "+elementByKey);
					Field field = elementByKey.get(event.asStartElement().getName().getLocalPart());
					logger.debug("Start "+field);
					if (field.getAnnotation(ElementList.class)!=null) {
						parseListField(reader, event.asStartElement(), field, listFields.get(field));
					} else if (field.getType()==String.class){
						parseText(reader, event.asStartElement(), field, data);
					} else {
						logger.warn("Cannot process "+field);
						System.exit(0);
					}
					break;
				case XMLEvent.END_ELEMENT: 
					logger.debug("END = "+event);
					return;
				case XMLEvent.CHARACTERS:
					break;
				default:
					logger.error("Not processed = "+event+" / "+event.getEventType());
					System.exit(0);
				}
			}
		} catch (XMLStreamException e) {
			throw new SerializationException(e);
		}
		logger.warn("TODO: Unfilled attributes "+elementByKey);
	}

	//-------------------------------------------------------------------
	private <T> T parse(Class<T> cls, XMLEventReader reader, StartElement root)
			throws SerializationException {
		
		// Needs a no-argument constructor; the reader must be positioned just after the start tag
		// given as root, whose attributes are read before the child elements.
		T data = null;
		try {
			data = cls.newInstance();
		} catch (Exception e) {
			throw new SerializationException("Failed instantiating "+cls, e);
		}
		logger.debug("Class "+data);
		
		parseAttributes(cls, reader, root, data);
		parseElements(cls, reader, root, data);
		
		return data;
	}

	//-------------------------------------------------------------------
	/**
	 * Return the field that is associated with the name
	 */
	private static Field getFieldForName(Class<?> cls, String name) {
		// Resolves an element name to a field, trying annotation names before Java names. The
		// order is Attribute names first, then Element names, ElementList entry names, ElementList
		// field names and union entry names, and last any field whose own name matches; the first
		// match wins. So with a field title marked Element(name = "t") and another field named t,
		// the name t resolves to title.
		for (Field field : getAttributeFields(cls)) {
			if (field.isAnnotationPresent(Attribute.class) && field.getAnnotation(Attribute.class).name().equals(name))
				return field;
			if (field.isAnnotationPresent(ElementList.class) && field.getAnnotation(ElementList.class).entry().equals(name))
				return field;
		}
		
		for (Field field : getElementFields(cls)) {
			if (field.isAnnotationPresent(Element.class) && field.getAnnotation(Element.class).name().equals(name))
				return field;
			if (field.isAnnotationPresent(ElementList.class) && field.getAnnotation(ElementList.class).entry().equals(name))
				return field;
			if (field.isAnnotationPresent(ElementList.class) && field.getName().equals(name))
				return field;
			if (field.isAnnotationPresent(ElementListUnion.class)) {
				for (ElementList tmp : field.getAnnotation(ElementListUnion.class).value()) {
					if (name.equals(tmp.entry()))
						return field;
				}
			}
		}
		for (Field field : getAllFields(cls)) {
			if (field.getName().equals(name))
				return field;
		}
		return null;
	}

	//-------------------------------------------------------------------
	private static XMLInputFactory createInputFactory() {
		// A new factory is created for every read call, so no parser settings carry over between
		// calls.
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// Neither process DTDs nor resolve external entities
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		return factory;
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.Serializer#read(java.lang.Class, java.lang.String)
	 */
	@Override
	public <T> T read(Class<T> root, String data) throws IOException, SerializationException {
		try {
			// Factory and stream setup errors become SerializationException; the actual parsing
			// happens in read(Class, XMLEventReader).
			return read(root, createInputFactory().createXMLEventReader(new StringReader(data)));
		} catch (FactoryConfigurationError e) {
			throw new SerializationException(e);
		} catch (XMLStreamException e) {
			throw new SerializationException(e);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.Serializer#read(java.lang.Class, java.io.Reader)
	 */
	@Override
	public <T> T read(Class<T> root, Reader data) throws SerializationException, IOException {
		try {
			// The Reader is handed to the parser and is not closed here.
			return read(root, createInputFactory().createXMLEventReader(data));
		} catch (FactoryConfigurationError e) {
			throw new SerializationException(e);
		} catch (XMLStreamException e) {
			throw new SerializationException(e);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.Serializer#read(java.lang.Class, java.io.InputStream)
	 */
	@Override
	public <T> T read(Class<T> root, InputStream data) throws SerializationException, IOException {
		// A null stream is rejected with an explicit message before any factory is created; with a
		// byte stream the parser itself works out the encoding from the XML declaration.
		if (data==null)
			throw new NullPointerException("InputStream is null");
		try {
			return read(root, createInputFactory().createXMLEventReader(data));
		} catch (FactoryConfigurationError e) {
			throw new SerializationException(e);
		} catch (XMLStreamException e) {
			throw new SerializationException(e);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.simplepersist.Serializer#read(java.lang.Class, javax.xml.transform.Source)
	 */
	@Override
	public <T> T read(Class<T> root, Source data) throws IOException, SerializationException {
		try {
			return read(root, createInputFactory().createXMLEventReader(data));
		} catch (FactoryConfigurationError e) {
			throw new SerializationException(e);
		} catch (XMLStreamException e) {
			throw new SerializationException(e);
		}
	}

	//-------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	private static <T extends Annotation> T getAnnotationHelper(Class<T> anno, Field field) throws SerializationException {
		// If this is a list, get the annotation from the field or the type class
		if (!(List.class.isAssignableFrom(field.getType())))
			throw new SerializationException("Expect "+field+" to be a List");
		// The field must be a List. The annotation on the field wins, and otherwise the declared
		// list class is asked, so a field of a custom type such as ItemList can carry its
		// ElementList on that class.
		Annotation annotation = field.getAnnotation(anno);
		if (annotation==null)
			annotation = field.getType().getAnnotation(anno);
		return (T) annotation;
	}

	//-------------------------------------------------------------------
	private Object[] readMapElement(XMLEventReader reader, Field field)
			throws SerializationException, XMLStreamException, IOException {
		// Reads one map entry after its element start tag has been consumed, and returns the key
		// and value when the element end tag arrives. The state variable tracks position: 0 before
		// the key, 1 inside key, 2 after key, 3 inside value, 4 after value. Example for
		// Map<String,Integer>: key start sets 1, text a becomes the key, the key end tag sets 2,
		// the value start reads the text 5 at once as Integer 5 and sets 3, the value end tag sets
		// 4, and the element end tag returns a and 5.
		String key=null;
		Object val=null;
		
		int state = 0;
		StringValueConverter keyConv = null;
		XMLElementConverter valConv = null;
		// Find converters for key and value
		if (field.isAnnotationPresent(MapConvert.class)) {
			MapConvert mConv = field.getAnnotation(MapConvert.class);
			try {
				// The NOVALUECONVERTER and NOELEMENTCONVERTER sentinel classes mean no converter,
				// so nothing is instantiated for them.
				if (mConv.keyConvert()!=AttribConvert.NOVALUECONVERTER.class)
					keyConv = mConv.keyConvert().newInstance();
			} catch (Exception e) {
				logger.error("Failed creating "+mConv.keyConvert());
				throw new SerializationException("Failed creating map element converter for "+reader, e);
			}
			try {
				if (mConv.valConvert()!=ElementConvert.NOELEMENTCONVERTER.class)
					valConv = mConv.valConvert().newInstance();
			} catch (Exception e) {
				logger.error("Failed creating "+mConv.valConvert());
				throw new SerializationException("Failed creating map element converter for "+reader, e);
			}
		}
		logger.debug("  keyConv="+keyConv+"    valConv="+valConv);		
		
		while (reader.hasNext()) {
			XMLEvent event = reader.nextEvent();
			
			switch (event.getEventType()) {
			case XMLEvent.START_ELEMENT:
				logger.debug("START "+event);
				if ("key".equals(event.asStartElement().getName().getLocalPart())) {
					state=1;
					// A configured key converter makes the entry fail; only plain text keys can be
					// read.
					if (keyConv!=null && keyConv.getClass()!=AttribConvert.NOVALUECONVERTER.class) {
						logger.error("Read value "+event.asStartElement()+" with converter");
						throw new SerializationException("Cannot read map key "+event.asStartElement()+" with converter");
					}
				} else if ("value".equals(event.asStartElement().getName().getLocalPart())) {
					state=3;
					if (valConv!=null && valConv.getClass()!=ElementConvert.NOELEMENTCONVERTER.class) {
						try {
							logger.error("Read value "+event.asStartElement()+" with converter");
							throw new SerializationException("Cannot read map value "+event.asStartElement()+" with converter");
						} catch (Exception e) {
							throw new SerializationException("Error im Converter for map key", e);
						}
					} else {
						logger.debug("Read value without converter");
						
						// Class is given in type attribute - do we need in just in later creation?
						javax.xml.stream.events.Attribute att = event.asStartElement().getAttributeByName(new QName("type"));
						Class<?> cls;
						try {
							if (att==null) {
								logger.debug("  Check value type for "+field);
								// No type - get it from map generic
								cls = (Class<?>) ((ParameterizedType)field.getGenericType()).getActualTypeArguments()[1];
								logger.debug("  expect = "+cls);
								XMLEvent event2 = reader.nextEvent();
								if (!event2.isCharacters())
									throw new SerializationException("Expected "+cls+" value for element with key "+key+" but found "+event2);
								val = event2.asCharacters().getData();
								// Only Integer, Boolean and String are converted; any other
								// declared type keeps the raw string and logs an error.
								if (cls==Integer.class) {
									val = Integer.parseInt((String)val);
								} else if (cls==Boolean.class) {
									val = Boolean.parseBoolean((String)val);
								} else if (cls==String.class) {
									// Nothing
								} else {
									logger.error("Don't know how to convert String to "+cls+" for map values");
								}
							} else {
								// The named class is loaded without running its initializer and
								// must carry Root and fit the declared value type before read
								// parses the nested element; read returns once that element
								// closes, leaving the value end tag for this loop.
								cls = Class.forName(att.getValue(), false, Persister_Old.class.getClassLoader());
								if (!cls.isAnnotationPresent(Root.class) || !isDeclaredMapValueType(field, cls))
									throw new SerializationException("Unsupported map value type "+cls.getName()+" for "+field);
								val = read(cls, reader);
							}
							logger.debug("  value = "+val);
						} catch (ClassNotFoundException e) {
							throw new SerializationException("Unknown map value type "+att.getValue()+" for "+field, e);
						}
					}
				}
				break;
			case XMLEvent.CHARACTERS:
				switch (state) {
				case 0:
				case 2:
					break;
				case 1:
					key = event.asCharacters().getData();
					break;
				default:
					logger.debug("CHARS: "+event.asCharacters().getData());
				}
				break;
			case XMLEvent.END_ELEMENT:
				logger.debug("STOP  "+event);
				String endName = event.asEndElement().getName().getLocalPart();
				switch (state) {
				// States move only on the matching end tag names, so the entry is returned only
				// after both the value and the enclosing element have closed.
				case 1: if ("key".equals(endName))   state=2; break;
				case 3: if ("value".equals(endName)) state=4; break;
				case 4:
					if ("element".equals(endName))
						return new Object[]{key, val};
					break;
				default:
					logger.warn("TODO: "+state);
				}
				break;
			default:
					throw new SerializationException("Unexpected event: "+event.getEventType());
			}
			
		}
		
		// The input ran out before the entry's element end tag.
		return null;
	}
	
	//-------------------------------------------------------------------
	private static boolean isDeclaredMapValueType(Field field, Class<?> cls) {
		// Accepts any class when the field gives no usable generic information, such as a raw Map
		// or a wildcard value type. Otherwise the declared value type must be assignable: for
		// Map<String,Shape> a Circle subclass passes and String fails.
		if (!(field.getGenericType() instanceof ParameterizedType))
			return true;
		java.lang.reflect.Type[] args = ((ParameterizedType)field.getGenericType()).getActualTypeArguments();
		if (args.length<2 || !(args[1] instanceof Class))
			return true;
		return ((Class<?>)args[1]).isAssignableFrom(cls);
	}

	//-------------------------------------------------------------------
	private StringValueConverter<?> createAttribConverter(Class<? extends StringValueConverter<?>> converterClass) throws SerializationException {
		
		// Without ConstructorParams the public no-argument constructor is used. Otherwise each
		// listed key is looked up in the context map, and the public constructor whose parameter
		// types exactly equal the values' runtime classes is called, Object standing for a missing
		// value. For example, ConstructorParams listing db, with db holding an ArrayList, needs a
		// constructor taking ArrayList; one declared with List is not found.
		if (!converterClass.isAnnotationPresent(ConstructorParams.class)) {
			if (logger.isDebugEnabled())
				logger.debug("No @ConstructorParams in converter class. Use empty constructor.");
			try {
				return converterClass.newInstance();
			} catch (Exception e) {
				logger.error("Error calling empty constructor of "+converterClass,e );
				throw new SerializationException("Error calling empty constructor of "+converterClass,e );
			}
		} else {
			ConstructorParams params = converterClass.getAnnotation(ConstructorParams.class);
			Class<?>[] argTypes = new Class<?>[params.value().length];
			Object[] args = new Object[params.value().length];
			
			for (int i=0; i<args.length; i++) {
				Object val = keys.get(params.value()[i]);
				logger.debug("  Constructor parameter "+params.value()[i]+" is "+val);
				args[i] = val;
				argTypes[i] = (val!=null)?val.getClass():Object.class;
			}
			
			try {
				Constructor<?> construct = converterClass.getConstructor(argTypes);
				logger.debug("  Call "+construct+" with "+Arrays.toString(args));
				return (StringValueConverter<?>) construct.newInstance(args);
			} catch (NoSuchMethodException e) {
				logger.error("Missing constructor cls<init>("+Arrays.toString(args)+")");
				throw new SerializationException(e);
			} catch (Exception e) {
				throw new SerializationException(e);
			}
		}
	}

	//-------------------------------------------------------------------
	private XMLElementConverter<?> createElementConverter(Class<? extends XMLElementConverter<?>> converterClass) throws SerializationException {
		
		// Same construction rules as createAttribConverter, for element converters: either the
		// no-argument constructor or an exact runtime-class match against values from the context
		// map.
		if (!converterClass.isAnnotationPresent(ConstructorParams.class)) {
			if (logger.isDebugEnabled())
				logger.debug("No @ConstructorParams in converter class. Use empty constructor.");
			try {
				return converterClass.newInstance();
			} catch (Exception e) {
				logger.error("Error calling empty constructor of "+converterClass,e );
				throw new SerializationException("Error calling empty constructor of "+converterClass,e );
			}
		} else {
			ConstructorParams params = converterClass.getAnnotation(ConstructorParams.class);
			Class<?>[] argTypes = new Class<?>[params.value().length];
			Object[] args = new Object[params.value().length];
			
			for (int i=0; i<args.length; i++) {
				Object val = keys.get(params.value()[i]);
				logger.debug("  Constructor parameter "+params.value()[i]+" is "+val);
				args[i] = val;
				argTypes[i] = (val!=null)?val.getClass():Object.class;
			}
			
			try {
				Constructor<?> construct = converterClass.getConstructor(argTypes);
				logger.debug("  Call "+construct+" with "+Arrays.toString(args));
				return (XMLElementConverter<?>) construct.newInstance(args);
			} catch (NoSuchMethodException e) {
				logger.error("Missing constructor cls<init>("+Arrays.toString(args)+")");
				throw new SerializationException(e);
			} catch (Exception e) {
				throw new SerializationException(e);
			}
		}
	}

	//-------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	private Replacer<Object, Object> createReplacer(Class<? extends Replacer<Object, Object>> converterClass) throws SerializationException {
		
		// Same construction rules again, for replacers; setAccessible lets the public constructor
		// be invoked even when the replacer class itself is not public.
		if (!converterClass.isAnnotationPresent(ConstructorParams.class)) {
			if (logger.isDebugEnabled())
				logger.debug("  No @ConstructorParams in converter class. Use empty constructor.");
			try {
				Constructor<?> construct = converterClass.getConstructor();
				construct.setAccessible(true);
				return (Replacer<Object, Object>) construct.newInstance();
			} catch (Exception e) {
				logger.error("Error calling empty constructor of "+converterClass,e );
				throw new SerializationException("Error calling empty constructor of "+converterClass,e );
			}
		} else {
			ConstructorParams params = converterClass.getAnnotation(ConstructorParams.class);
			Class<?>[] argTypes = new Class<?>[params.value().length];
			Object[] args = new Object[params.value().length];
			
			for (int i=0; i<args.length; i++) {
				Object val = keys.get(params.value()[i]);
				logger.debug("  Constructor parameter "+params.value()[i]+" is "+val);
				args[i] = val;
				argTypes[i] = (val!=null)?val.getClass():Object.class;
			}
			
			try {
				Constructor<?> construct = converterClass.getConstructor(argTypes);
				construct.setAccessible(true);
				logger.debug("  Call "+construct+" with "+Arrays.toString(args));
				return (Replacer<Object, Object>) construct.newInstance(args);
			} catch (NoSuchMethodException e) {
				logger.error("Missing constructor cls<init>("+Arrays.toString(args)+")");
				throw new SerializationException(e);
			} catch (Exception e) {
				throw new SerializationException(e);
			}
		}
	}

	//-------------------------------------------------------------------
	protected <T> T read(Class<T> root, XMLEventReader reader) throws IOException, SerializationException {
		// Builds the result from StAX events using a stack of ParseNode frames. A start tag
		// resolves the element's type, field and way of storing, pushes a frame and fills its
		// attributes. Text is appended to the current frame. An end tag pops a frame and stores
		// its value into the parent object or list. The root value is returned when its frame,
		// which has no field or add method, is popped with the stack empty.
		try {
			Stack<ParseNode> stack = new Stack<>();
			ParseNode current = null;
			
	        while (reader.hasNext()) {
	        	XMLEvent event = reader.nextEvent();
	        	
	        	switch (event.getEventType()) {
	        	case XMLEvent.START_ELEMENT:
					logger.debug("START "+event);
	        		String name = event.asStartElement().getName().getLocalPart();

					Class<?> type = null;
					Class<?> parentType = null;
					Field parentField = null;
					Object parentValue = null;
					StringValueConverter attrConverter = null;
					XMLElementConverter elementConverter = null;
					Field theField = null;
					AccessMethod access = null;
					Method addMethod = null;
					// Only the outermost element uses the type the caller asked for; every other
					// type is derived from the parent frame.
					if (stack.isEmpty()) {
						type = root;
						logger.debug("  root node - use type "+root);
					} else {
						parentType = stack.peek().type;
						parentValue = stack.peek().value;
						parentField = stack.peek().parentField;
						logger.debug("  name is     : "+name);
						logger.debug("  parent type : "+parentType);
						logger.debug("  parent obj  : "+parentValue);
						logger.debug("  parent field: "+parentField);
						if (name.equals("characters"))
							logger.debug("-------------------------------");
						
						// Search for field within node
						// (Use this search for lists; instead use genericType if possible
						theField = getFieldForName(parentType, name);
						logger.debug("  field is    : "+theField);
						if (theField!=null)
							type = theField.getType();
						logger.debug("  non-root node - type first guess is "+type+"  parent.type="+stack.peek().type);
						
						// A map entry element has no field of its own, so readMapElement consumes
						// it including its end tag, and continue skips the push so that end tag
						// never reaches this loop.
						if (type==null && Map.class.isAssignableFrom(parentType) && "element".equals(name)) {
							logger.debug("  is map element   - parentField = "+parentField);
							Object[] keyVal = readMapElement(reader, parentField);
							logger.debug("  put in map: "+Arrays.toString(keyVal));
							// put is looked up on the map's runtime class; passing the two-element
							// array to invoke spreads it into the key and value arguments.
							Method add = parentValue.getClass().getMethod("put", Object.class, Object.class);
							access = AccessMethod.METHOD;
							add.invoke(parentValue, keyVal);
							logger.debug("  Parent map is now "+parentValue);
							continue;
						} else if (type==null && List.class.isAssignableFrom(parentType)) {
							logger.debug("  is list   - parentField = "+parentField);
							// Get annotation from parent field - or if parent field is null (root level)
							// from parent type
							ElementList eList       = (parentField !=null)?getAnnotationHelper(ElementList.class, parentField)     :stack.peek().type.getAnnotation(ElementList.class);
							ElementListUnion eListU = (parentField !=null)?getAnnotationHelper(ElementListUnion.class, parentField):stack.peek().type.getAnnotation(ElementListUnion.class);

							logger.debug("  eList      = "+eList);
							logger.debug("  eListUnion = "+eListU);
							if (eList==null && eListU!=null) {
								for (ElementList tmp : eListU.value()) {
									if (name.equals(tmp.entry())) {
										eList = tmp;
										break;
									}
								}
								if (eList==null)
									throw new SerializationException("No @ElementList found for '"+name+"' in '"+eListU);							
							}
							if (eList==null)
								throw new SerializationException("Missing @ElementList for "+parentField);
							if (eList.convert()!=ElementConvert.NOELEMENTCONVERTER.class) {
								logger.debug("  use converter from @ElementList: "+eList.convert());
								elementConverter = createElementConverter(eList.convert());
							}

							// From name, determine type
							if (!eList.entry().isEmpty()) {
								logger.debug("  A");
								if (eList.entry().equals(name))
									// name matches
									type = eList.type();
								else {
									logger.error("Parent is list but entries are expected as '"+eList.entry()+"' but found '"+name+"'");
									throw new SerializationException("Parent is list but entries are expected as '"+eList.entry()+"' but found '"+name+"'");
								}
								logger.debug("  detected list entry type via @ElementList/entry of parent");
							} else {
								logger.debug("  B");
								if (eList.type().isAnnotationPresent(Root.class)) {
									if (eList.type().getAnnotation(Root.class).name().equals(name)) {
										// name matches
										type = eList.type();
										logger.debug("  detected list entry type via @Root");
									} else {
										type = eList.type();
										logger.debug("  detected list entry type via @ElementList");
									}
								} else 
									throw new SerializationException("Parent is list but neither @ElementList/entry matches, nor is a @Root in "+eList.type());
							}
							logger.debug("  type        : "+type);

							// This is incomplete. If the type of items in list is given via
							// generics, then use it!
							addMethod = parentValue.getClass().getMethod("add", Object.class);
							access = AccessMethod.METHOD;
							
							
							logger.debug("  access      : "+access);
							logger.debug("  method      : "+addMethod);
						} else if (type!=null && List.class.isAssignableFrom(type) && theField.isAnnotationPresent(ElementListUnion.class)) {
							logger.debug("  is list with EListUnion");

							// Get annotation from parent field - or if parent field is null (root level)
							// from parent type
							ElementList eList       = (theField !=null)?getAnnotationHelper(ElementList.class, theField)     :stack.peek().type.getAnnotation(ElementList.class);
							ElementListUnion eListU = (theField !=null)?getAnnotationHelper(ElementListUnion.class, theField):stack.peek().type.getAnnotation(ElementListUnion.class);

							logger.debug("  eList      = "+eList);
							logger.debug("  eListUnion = "+eListU);
							
							Class<?> addType = Object.class;
							if (eList!=null)
								addType = eList.type();
							
							logger.debug("Later call method add("+addType+") on "+parentType);
							
							if (eListU!=null) {
								for (ElementList tmp : eListU.value()) {
									if (name.equals(tmp.entry())) {
										eList = tmp;
										break;
									}
								}
								if (eList==null)
									throw new SerializationException("No @ElementList found for '"+name+"' in '"+eListU);
							}
							if (eList.convert()!=ElementConvert.NOELEMENTCONVERTER.class) {
								logger.debug("  use converter from @ElementList: "+eList.convert());
								elementConverter = eList.convert().newInstance();
							}

							// From name, determine type
							if (!eList.entry().isEmpty()) {
								logger.debug("  A");
								if (eList.entry().equals(name))
									// name matches
									type = eList.type();
								else
									throw new SerializationException("Parent is list but entries are expected as '"+eList.entry()+"' but found '"+name+"'");
								logger.debug("  detected list entry type via @ElementList/entry of parent");
							} else {
								logger.debug("  B");
								if (eList.type().isAnnotationPresent(Root.class)) {
									if (eList.type().getAnnotation(Root.class).name().equals(name)) {
										// name matches
										type = eList.type();
										logger.debug("  detected list entry type via @Root");
									} else {
										type = eList.type();
										logger.debug("  detected list entry type via @ElementList");
									}
								} else 
									throw new SerializationException("Parent is list but neither @ElementList/entry matches, nor is a @Root in "+eList.type());
							}
							
							logger.debug("  type        : "+type+"   search add-method for "+addType);
							addMethod = parentValue.getClass().getMethod("add", addType);
							access = AccessMethod.METHOD;
							
							
							logger.debug("  access      : "+access);
							logger.debug("  method      : "+addMethod);
						} else if (type!=null && List.class.isAssignableFrom(type) && theField.isAnnotationPresent(ElementList.class)
								&& ((ParameterizedType)theField.getGenericType()).getActualTypeArguments()[0]==String.class) {
							logger.debug("  is List<String> without EListUnion");
							
							ElementList eList       = (theField !=null)?getAnnotationHelper(ElementList.class, theField)     :stack.peek().type.getAnnotation(ElementList.class);

							logger.debug("  eList      = "+eList);
							
							Class<?> addType = Object.class;
							logger.debug("Later call method add("+addType+") on "+parentType);
							
							if (eList.convert()!=ElementConvert.NOELEMENTCONVERTER.class) {
								logger.debug("  use converter from @ElementList: "+eList.convert());
								elementConverter = eList.convert().newInstance();
							}

							logger.debug("  type        : "+type+"   search add-method for "+addType);
							addMethod = type.getMethod("add", addType);
							access = AccessMethod.METHOD;
							
							
							logger.debug("  access      : "+access);
							logger.debug("  method      : "+addMethod);
						} else {
							// Ordinary fields are set directly on the parent when the element
							// ends; converters named on the field are instantiated through their
							// no-argument constructors.
							access = AccessMethod.DIRECT;
							// With direct access, simply get the field
							logger.debug("  field       : "+theField);
							if (theField==null) {
								logger.error("No field found for '"+name+"' in "+parentType);
								throw new SerializationException("No field found for '"+name+"' in "+parentType);
							}
							if (theField.isAnnotationPresent(AttribConvert.class)) {
								logger.debug("  convert     : "+theField.getAnnotation(AttribConvert.class).value());
								attrConverter = theField.getAnnotation(AttribConvert.class).value().newInstance();
							}
							if (theField.isAnnotationPresent(ElementConvert.class)) {
								logger.debug("  convert     : "+theField.getAnnotation(ElementConvert.class).value());
								elementConverter = theField.getAnnotation(ElementConvert.class).value().newInstance();
							}
							
							logger.debug("  access      : "+access);
						}
						logger.debug("  type        : "+type);
					}
					
					if (type==null) {
						throw new SerializationException("Cannot detect type for "+name+" in "+parentType);
					}
					
					// The frame records everything the end tag needs: where to store the value,
					// how (field or add method), and which converters apply.
					current = new ParseNode();
	        		current.event = event.asStartElement();
					current.parentObj = parentValue;
					current.attribConverter = attrConverter;
					current.elementConverter = elementConverter;
					current.access = access;
					current.method = addMethod; // If the parent is a list, here is the method to call on it
					current.type   = type;
					
					if (List.class.isAssignableFrom(type)) {
						// Got a list
						current.isList = true;
						// Lists can be in 3 scenarios
						// 1) As content of root tag
						// 2) As normal field in a object
						// 3) As inline list in a object
						if (parentType==null) {
							// Scenario 1
							current.value = type.newInstance();
							ElementList anno = type.getAnnotation(ElementList.class);
							ElementListUnion annoU = type.getAnnotation(ElementListUnion.class);
							if (annoU!=null && anno==null)
								current.isInline = true;
							else {
								if (anno==null)
									throw new SerializationException("Missing @ElementList at "+type);
								current.isInline = anno.inline();
							}
							current.type = type;
							stack.push(current);
						} else {
							// 2) Normal list or inline list
							// Scenario 2 or 3
							logger.debug("  List field "+theField);
							if (theField==null) 
								throw new SerializationException("Cannot detect field for "+name+" in "+parentType);
							theField.setAccessible(true);
							current.parentField = theField;
							ElementList anno = theField.getAnnotation(ElementList.class);
							// A wrapped list gets a new ArrayList when the field is declared
							// exactly as List, else an instance of the declared class; continue
							// skips attribute parsing for the wrapper.
							if (anno==null || !anno.inline()) {
								logger.debug("  non-inline list");
								current.isInline = false;
								current.value = (theField.getType()==List.class)?(new ArrayList<>()):(theField.getType().newInstance());
								current.type = theField.getType();
								logger.debug("  Non-inline list  "+current);
								stack.push(current);
								continue;
							} else {
								logger.debug("  inline list");
								current.isInline = true;
								logger.debug("  Stack "+stack.peek());
								current.parentObj = theField.get(stack.peek().value); // 1.
								if (current.parentObj==null) {
									current.parentObj = new ArrayList<>();
									logger.debug("  Already add list to parent "+stack.peek().value.getClass());
									theField.set(stack.peek().value, current.parentObj); // 2.
								} else {
									logger.debug("  Reuse already existing inline list "+current.parentObj);
								}
								current.type   = anno.type();
								current.access = AccessMethod.METHOD;
								logger.debug("  current.parentFld = "+current.parentField);
								logger.debug("  current.parentObj = "+current.parentObj);
								logger.debug("  current.parentObj = "+current.parentObj.getClass());
								// 3.
								current.method = current.parentObj.getClass().getMethod("add", Object.class);
								logger.debug("  change access to add-Method "+current.method);
								stack.push(current);
								if (anno.type().isEnum()) {
									logger.debug("  type is Enum");
									// For entries instantiated via enum
								} else 
									current.value = anno.type().newInstance();
								current.type = anno.type();
								logger.debug("  use list "+current.parentField);
							}
						}
					} else if (type==Map.class) {
						logger.debug("  is map   - parentField = "+parentField);
						
						Field mapField =  getFieldForName(parentType, name);
						logger.debug("  map field "+mapField);
						if (mapField==null) 
							throw new SerializationException("Cannot detect field for "+name+" in "+parentType);
						mapField.setAccessible(true);
						current.event = event.asStartElement();
						current.parentObj = parentValue;
						current.parentField = mapField;
						current.value = (mapField.getType()==Map.class)?(new HashMap<>()):(mapField.getType().newInstance());
						current.type = mapField.getType();
						current.access = access;
						logger.debug("  generated value "+current.value);
						logger.debug("  map "+current);
						stack.push(current);
						continue;
						
					} else if (type==String.class) {
						// Text node
						logger.debug("Search field named "+name+" in "+stack.peek());
						current.parentField = getFieldForName(stack.peek().type, name); 
						if (current.parentField==null && !stack.isEmpty()) {
							Field parentsField = stack.peek().parentField;
							// If parent is a list entry and the field matches the ElementList entry
							if (List.class.isAssignableFrom(stack.peek().type) && 
									parentsField.isAnnotationPresent(ElementList.class) && 
									parentsField.getAnnotation(ElementList.class).entry().equals(name)) {
								current.parentField = parentsField;
							}
							if (current.parentField==null) {
								logger.error("No field named "+name+" in "+stack.peek().type);
								throw new SerializationException("No field named "+name+" in "+stack.peek().type);
							}
						}
						current.type = type;
						current.value = stack.peek().value;
						stack.push(current);
					} else {
						// Detect field for this entry
						/*
						 * If parent field is a list and a the list is not inline, there the
						 * tag name does not matter - use parents field
						 */
						current.parentField = stack.isEmpty()?null:getFieldForName(stack.peek().type, name);
						// An unknown name is accepted under a wrapped list, where the list's field
						// is used, or when the parent value is a list that the entry will be added
						// to.
						if (current.parentField==null && !stack.isEmpty()) {
							// Maybe a non-inline list?
							if (stack.peek().isList && !stack.peek().isInline) {
								current.parentField = stack.peek().parentField;
								logger.debug("  use list field "+current.parentField+" for "+name);
							} else if (List.class.isAssignableFrom(current.parentObj.getClass())) {
								logger.debug("  no parent field found, but parent is list - so assume Add");
							} else {
								throw new SerializationException("No field named "+name+" in "+stack.peek().type);
							}
						}
						current.type = type;
						if (current.attribConverter!=null) {
							logger.error("Don't know how to use XMLAttributeConverter on "+current);
						}
						if (current.elementConverter!=null) {
							System.err.println("ACHTUNG!! Converter-Code wurde temporär auskommentiert");
							logger.fatal("ACHTUNG!! Converter-Code wurde temporär auskommentiert");
							logger.debug("  Used XMLElementConverter to gain "+current.value);
							if (current.value==null)
								throw new SerializationException("Converter "+current.elementConverter+" returned NULL for "+current.event);
							else if (!current.type.isAssignableFrom(current.value.getClass()))
								throw new SerializationException("Converter "+current.elementConverter+" returned an instanceof "+current.value.getClass()+" but expected was "+current.type);
							continue;
						} else if (type==Integer.class || type==Integer.TYPE || type==Double.class || type==Double.TYPE) {
							// Nothing
						} else if (type.isEnum()) {
							logger.debug("No need to instantiate an enum beforehand");
						} else if (type==byte[].class) {
							// base64 encoded data
						} else {
							logger.debug("  Create instanceof "+type);
							try {
								Constructor<?> construct = type.getConstructor();
								construct.setAccessible(true);
								current.value = construct.newInstance();
							} catch (Exception e) {
								e.printStackTrace();
								logger.error("Failed creating instance of "+type);
								logger.error("  cause "+e.getCause());
								logger.error("  Message was ",e);
								throw new SerializationException("Failed creating instance of "+type, e);
							}
						}
						stack.push(current);
					}
					
					if (logger.isDebugEnabled()) {
						logger.debug("  current = "+current);
					}

					// Attributes are read only when no attribute converter is set; failures are
					// wrapped with the start event to show where reading stopped.
					if (current.attribConverter==null)
						try {
							parseAttributes(current);
						} catch (SerializationException e) {
							throw new SerializationException("In "+event,e);
						}
	        		break;
	        	case XMLEvent.CHARACTERS:
					logger.debug("CHARACTERS "+event);
	        		// Text goes to whichever frame was last started or popped, including
	        		// whitespace between tags; only list String entries are trimmed later.
	        		if (current!=null)
	        			current.text.append(event.asCharacters().getData());
	        		break;
	        	case XMLEvent.END_ELEMENT:
					logger.debug("STOP  "+event);
					// The popped frame belongs to the element that just closed, since every start
					// tag handled without continue pushed exactly one frame.
					current = stack.pop();
					logger.debug("  current = "+current);
					logger.debug("  p.field = "+current.parentField);
					logger.debug("  p.object= "+current.parentObj);
					logger.debug("  type    = "+current.type);
					logger.debug("  inline  = "+current.isInline);
					logger.debug("  access  = "+current.access);
					logger.debug("  method  = "+current.method);
					logger.debug("  value   = "+current.value);
					if (!stack.isEmpty())
						logger.debug("  peek    = "+stack.peek());
					// A String list entry swaps in the list as target and adds the trimmed text; a
					// plain String field gets the untrimmed text set on the owning object.
					if (current.type==String.class) {
						// Nur ein Textknoten - keine Kinder
						if (current.access==AccessMethod.METHOD) {
							current.parentObj = current.value;
							current.value = current.text.toString().trim();
							logger.debug("  Change object to call method on to "+ current.parentObj);
							logger.debug("  Change method value to "+ current.value);
							logger.debug("  Call "+current.method+" to set/add "+current.value+" to "+current.parentObj);
							current.method.invoke(current.parentObj, current.value);
						} else {
							current.parentField.setAccessible(true);
							logger.debug("  Set "+current.parentField+" of "+current.value+" to "+current.text);
							current.parentField.set(current.value, current.text.toString());
						}
					} else if (current.type==Integer.class || current.type==Integer.TYPE) {
						// Nur ein Textknoten - keine Kinder
						current.parentField.setAccessible(true);
						logger.debug("  Set "+current.parentField+" of "+current.parentObj+" to "+current.text);
						// parseInt needs exact digits with no surrounding spaces, which
						// createTextField produces because it writes text directly between the
						// tags.
						current.parentField.set(current.parentObj, Integer.parseInt(current.text.toString()));
					} else if (current.type==Double.class || current.type==Double.TYPE) {
						// Nur ein Textknoten - keine Kinder
						current.parentField.setAccessible(true);
						logger.debug("  Set "+current.parentField+" of "+current.parentObj+" to "+current.text);
						current.parentField.set(current.parentObj, Double.parseDouble(current.text.toString()));
					} else if (current.type.isEnum()) {
						// Nur ein Textknoten - keine Kinder
						current.parentField.setAccessible(true);
						logger.debug("  Set "+current.parentField+" of "+current.parentObj+" to "+current.text);
						// Elements hold enum constant names, so valueOf is used without any
						// EnumValue lookup; a frame with an add method is a list entry and is
						// added, otherwise the field is set.
						Enum<?> toSet = Enum.valueOf((Class<Enum>) current.type, current.text.toString());
						if (logger.isDebugEnabled())
							logger.debug("  Enum parsed to "+toSet);
						if (current.method!=null) {
							Method add = current.parentObj.getClass().getMethod("add", Object.class);
							logger.debug("Calling "+add+" // "+current.method+"  on "+current.parentObj);
							add.invoke(current.parentObj, toSet);
						} else {
							logger.debug("Set field "+current.parentField+"  on "+current.parentObj);
							current.parentField.set(current.parentObj, toSet);
						}
					} else if (current.type==byte[].class) {
						// The text must be the unbroken Base64 that createByteArray writes, since
						// the basic decoder rejects line breaks and other characters.
						byte[] cont = Base64.getDecoder().decode(current.text.toString().getBytes());
						current.parentField.setAccessible(true);
						current.parentField.set(current.parentObj, cont);
					} else {
						// Objects are added to a parent list when they have no field, skipped when
						// they are List<String> fields already filled, set on the parent field for
						// DIRECT access, or added with the stored method for METHOD access.
						if (!stack.isEmpty() && stack.peek().isList && current.parentField==null) {
							logger.debug("  Add "+current.value+" to list "+current.parentObj);
							current.parentObj.getClass().getMethod("add", Object.class).invoke(current.parentObj, current.value);
						} else if (current.parentField!=null && List.class.isAssignableFrom(current.type) && 
								current.parentField.isAnnotationPresent(ElementList.class) &&
								((ParameterizedType)current.parentField.getGenericType()).getActualTypeArguments()[0]==String.class) {
							// List<String> already added
						} else {
							logger.debug("  node is "+current);
							logger.debug("  ended is "+current.value.getClass());
							if (current.access==AccessMethod.DIRECT) {
								assert current.parentField!=null;
								current.parentField.setAccessible(true);
								logger.debug("  parent is "+current.parentObj);
								logger.debug("  Set "+current.parentField.getName()+" to value "+current.value);
								current.parentField.set(current.parentObj, current.value);
							} else if (current.access==AccessMethod.METHOD) {
								logger.debug("  Call "+current.method+" to set/add "+current.value+" to "+current.parentObj);
								// Only lists can be handled this way
								current.method.invoke(current.parentObj, current.value);
							} else {
								logger.debug("  No parent field");
								// Only the root frame has neither field nor method, so finishing
								// it with an empty stack returns the whole result.
								if (stack.isEmpty()) {
									return (T) current.value;
								}
							}
						}
					}
	        		
	        		break;
	        	case XMLEvent.COMMENT:
	        	case XMLEvent.START_DOCUMENT:
	        		break;
	        	case XMLEvent.END_DOCUMENT:
					logger.debug("Return "+current);
					// Reached only if the document ends without returning the root at its end tag;
					// the last popped frame's value is returned.
					return (T) current.value;
	        	default:
	        		logger.fatal("? "+event.getEventType());
	        		throw new SerializationException("Unexpected event type "+event.getEventType());
	        	}
	        }
		} catch (InstantiationException | IllegalAccessException e) {
			throw new SerializationException(e);
		} catch (SerializationException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SerializationException(e);
		}
		// The event stream ended before the root element or the document did.
		return null;
	}

}
