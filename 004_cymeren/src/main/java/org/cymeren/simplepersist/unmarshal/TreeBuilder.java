/*
 * Turns annotated classes into a tree of XMLTreeNode, XMLTextLeaf, XMLBinaryLeaf and
 * XMLTreeAttributeLeaf items that describes the XML shape of each class, with fields, types, flags
 * and converters attached. A convertToTree overload starts at a class and adds attribute leaves
 * through fillAttributes, then element children through fillElements, then entries for a
 * class-level @ElementList or @ElementListUnion. fillElements routes each field to fillElement or
 * to a list helper, and these call convertToTree again for nested classes; fillMap builds the
 * entry, key and value subtree for Map fields. A depth counter rises along each recursion and
 * stops element descent past 50. All methods are static and keep no shared state.
 */
package org.cymeren.simplepersist.unmarshal;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Attribute;
import org.cymeren.simplepersist.Element;
import org.cymeren.simplepersist.ElementConvert;
import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.ElementListUnion;
import org.cymeren.simplepersist.MapConvert;
import org.cymeren.simplepersist.MapEntry;
import org.cymeren.simplepersist.Root;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.StringValueConverter;
import org.cymeren.simplepersist.Util;
import org.cymeren.simplepersist.XMLElementConverter;

public class TreeBuilder {
	
    private static final Logger logger = Logger.getLogger("xml");

    //-------------------------------------------------------------------
    public static XMLTreeNode convertToTree(Class<?> cls) throws SerializationException {
    	return convertToTree(cls, 0);
    }
    
    //-------------------------------------------------------------------
    public static XMLTreeNode convertToTree(Class<?> cls, int depth) throws SerializationException {
    	// Without @Root there is no element name, so the class is rejected; the named overload
    	// below skips this check.
    	Root root = cls.getAnnotation(Root.class);
    	if (root==null)
    		throw new SerializationException("Missing @Root in "+cls);
    	
    	XMLTreeNode root_node = new XMLTreeNode(root.name(), cls);
    	// Attributes are filled before the depth check, so a node cut off at the limit still
    	// carries its attribute leaves.
    	fillAttributes(cls, root_node);
    	// Stop descending into elements beyond this depth to avoid endless recursion
    	if (depth>50) {
    		return root_node;
    	}
    	fillElements(cls, root_node, depth);
    	ElementList list = cls.getAnnotation(ElementList.class);
    	ElementListUnion union = cls.getAnnotation(ElementListUnion.class);
    	// A class-level @ElementList wins; @ElementListUnion is only read when no @ElementList is
    	// present.
    	if (list!=null) {
    		XMLTreeNode listNode = null;
    		// With an entry name the named overload is used, so list.type() needs no @Root; with
    		// none, the type must carry @Root or the call throws.
    		if (list.entry().length()>0)
    			listNode = convertToTree(list.type(), list.entry(), depth+1);
    		else 
    			listNode = convertToTree(list.type(),depth+1);
    		if (list.entry().length()>0)
    			listNode.setName(list.entry());
			listNode.setRequired(list.required());
			// NOELEMENTCONVERTER is the sentinel for no converter; any other class is instantiated
			// through Util and attached to the entry node.
			if (list.convert() != ElementConvert.NOELEMENTCONVERTER.class) {
				listNode.setElementConverter(Util.createElementConverter(list.convert()));
			}
			root_node.addChild(listNode);
    	} else if (union!=null) {
			// Each alternative of the union becomes its own child, marked inline so its elements
			// sit directly under this node without a wrapper.
			for (ElementList entry : union.value()) {
				XMLTreeNode child = convertToTree(entry.type(), entry.entry(), depth+1);
				if (entry.entry().length()>0)
					child.setName(entry.entry());
				child.setRequired(entry.required());
				child.setInlineList(true);
				root_node.addChild(child);
			}
    	}
    		
		return root_node;
    }

    //-------------------------------------------------------------------
    public static XMLTreeNode convertToTree(Class<?> cls, String name) throws SerializationException {
        return convertToTree(cls, name, 0);
    }

    //-------------------------------------------------------------------
    public static XMLTreeNode convertToTree(Class<?> cls, String name, int depth) throws SerializationException {
    	XMLTreeNode root_node = new XMLTreeNode(name, cls);
    	fillAttributes(cls, root_node);
    	// Stop descending into elements beyond this depth to avoid endless recursion
    	if (depth>50) {
    		return root_node;
    	}
    	fillElements(cls, root_node, depth);
    	ElementList list = cls.getAnnotation(ElementList.class);
    	ElementListUnion union = cls.getAnnotation(ElementListUnion.class);
    	if (list!=null) {
    		XMLTreeNode listNode = null;
    		if (list.entry().length()>0)
    			listNode = convertToTree(list.type(), list.entry(), depth+1);
    		else 
    			listNode = convertToTree(list.type(), depth+1);
    		if (list.entry().length()>0)
    			listNode.setName(list.entry());
			listNode.setRequired(list.required());
			if (list.convert() != ElementConvert.NOELEMENTCONVERTER.class) {
				listNode.setElementConverter(Util.createElementConverter(list.convert()));
			}
			root_node.addChild(listNode);
    	} else if (union!=null) {
			for (ElementList entry : union.value()) {
				XMLTreeNode child = convertToTree(entry.type(), entry.entry(), depth+1);
				if (entry.entry().length()>0)
					child.setName(entry.entry());
				child.setRequired(entry.required());
				child.setInlineList(true);
				root_node.addChild(child);
			}
    	}
    		
		return root_node;
    }
    
    //-------------------------------------------------------------------
    /**
     * Scan class for all fields that are marked as attribute
     */
    private static void fillAttributes(Class cls, XMLTreeNode root_node) throws SerializationException {
    	// Each attribute defaults to the Java field name and to not required; an @Attribute
    	// annotation with a non-empty name overrides the name, and its required flag is copied.
    	for (Field field : Util.getAttributeFields(cls)) {
    		Attribute attr = field.getAnnotation(Attribute.class);
    		Class fieldType = field.getType();
    		String name     = field.getName();
    		boolean req     = false;
    		if (attr!=null) {
        		if (attr.name().length()>0)
        			name = attr.name();
        		req = attr.required();
        	}
    		
    		XMLTreeAttributeLeaf node = new XMLTreeAttributeLeaf(name, fieldType);
    		node.setRequired(req);
    		node.setField(field);
			// An @AttribConvert annotation supplies a per-field string converter for the attribute
			// value.
			AttribConvert convAnn = field.getAnnotation(AttribConvert.class);
			if (convAnn!=null) {
				
				node.setValueConverter(Util.createAttribConverter(convAnn.value()));
			}
    		root_node.addChild(node);
    	}
    }
    
    //-------------------------------------------------------------------
    /**
     * Scan class for all fields that are marked as element
     */
    private static void fillElements(Class cls, XMLTreeNode root_node, int depth) throws SerializationException {
    	// Annotations are checked in the order @Element, @ElementList, @ElementListUnion, so a
    	// field with several is handled only by the first; a field with none adds nothing.
    	for (Field field : Util.getElementFields(cls)) {
    		if (field.isAnnotationPresent(Element.class)) {
    			fillElement(field, root_node, depth+1);
    		} else if (field.isAnnotationPresent(ElementList.class)) {
    			ElementList list = field.getAnnotation(ElementList.class);
    			// Inline lists put their entries directly under this node; non-inline lists get a
    			// wrapper node named after the field.
    			if (list.inline()) {
    				fillInlineElementList(field, root_node,depth+1);
    			} else {
    				fillNonInlineElementList(field, root_node,depth+1);
    			}
    		} else if (field.isAnnotationPresent(ElementListUnion.class)) {
    			fillElementListUnion(field, root_node, depth+1);
    		}
    	}    	
    }

    //-------------------------------------------------------------------
    /**
     * Add the tree item for a single field that is marked as element
     */
    private static void fillElement(Field field, XMLTreeNode root_node, int depth) throws SerializationException {
		String name     = field.getName();
		Class fieldType = field.getType();
		
		Element elem = field.getAnnotation(Element.class);
		ElementConvert convAnn = field.getAnnotation(ElementConvert.class);
		if (elem.name().length()>0)
			name = elem.name();
		// Leaf choice by declared type: String, int/Integer, boolean/Boolean, double/Double and
		// enums become text leaves, byte[] a binary leaf, Map a map subtree, and anything else a
		// nested node built recursively.
		if (fieldType==String.class) {
			XMLTextLeaf leaf = new XMLTextLeaf(name, fieldType);
			leaf.setRequired(elem.required());
			leaf.setField(field);
			root_node.addChild(leaf);
		} else if ((fieldType==Integer.TYPE) || (fieldType==Integer.class)) {
			XMLTextLeaf leaf = new XMLTextLeaf(name, fieldType);
			leaf.setRequired(elem.required());
			leaf.setField(field);
			root_node.addChild(leaf);
		} else if ((fieldType==Boolean.TYPE) || (fieldType==Boolean.class)) {
			XMLTextLeaf leaf = new XMLTextLeaf(name, fieldType);
			leaf.setRequired(elem.required());
			leaf.setField(field);
			root_node.addChild(leaf);
		} else if ((fieldType==Double.TYPE) || (fieldType==Double.class)) {
			XMLTextLeaf leaf = new XMLTextLeaf(name, fieldType);
			leaf.setRequired(elem.required());
			leaf.setField(field);
			root_node.addChild(leaf);
		} else if (fieldType==byte[].class) {
			XMLBinaryLeaf leaf = new XMLBinaryLeaf(name, fieldType);
			leaf.setRequired(elem.required());
			leaf.setField(field);
			root_node.addChild(leaf);
		} else if (fieldType==Map.class) {
			XMLTreeNode node = new XMLTreeNode(name, HashMap.class);
			node.setRequired(elem.required());
			node.setField(field);
			root_node.addChild(node);
			
			// Create node for map entry
			XMLTreeNode entrynode = new XMLTreeNode("element", MapEntry.class);
			entrynode.setMapEntry(true);
			// The cast requires the field to be declared with type arguments, such as
			// Map<String,Foo>; a raw Map declaration throws ClassCastException here.
			ParameterizedType ptype = (ParameterizedType) field.getGenericType();
			MapConvert conv = field.getAnnotation(MapConvert.class);
			fillMap(ptype, entrynode, conv, depth);
			node.addChild(entrynode);
			
		} else if (fieldType.isEnum()) {
			XMLTextLeaf leaf = new XMLTextLeaf(name, fieldType);
			leaf.setRequired(elem.required());
			leaf.setField(field);
			root_node.addChild(leaf);
		} else {
			// The named overload is used, so the nested class needs no @Root; an @ElementConvert
			// annotation only takes effect on this branch.
			XMLTreeNode toAdd = convertToTree(fieldType, name, depth+1);
			toAdd.setName(name);
			toAdd.setField(field);
			if (convAnn!=null) {
				toAdd.setElementConverter(Util.createElementConverter(convAnn.value()));
			}
			root_node.addChild(toAdd);
		} 

    }
    
    //-------------------------------------------------------------------	
    private static void fillNonInlineElementList(Field field, XMLTreeNode root_node, int depth) throws SerializationException {
    	String name     = field.getName();
		Class fieldType = field.getType();
		
		// For Java interfaces a concrete class population is needed
		if (List.class==fieldType)
			fieldType = ArrayList.class;
		XMLTreeNode listNode = new XMLTreeNode(name, fieldType);
		listNode.setField(field);
		try {
			// An empty collection is created now and stored on the wrapper node; instantiation
			// errors are wrapped in SerializationException.
			listNode.setInstance(fieldType.newInstance());
		} catch (InstantiationException | IllegalAccessException e) {
			throw new SerializationException("Failed initializing "+fieldType,e);
		}
		root_node.addChild(listNode);
		ElementList elist = field.getAnnotation(ElementList.class);
		listNode.setRequired(elist.required());
		// Special handling for a simple list of string
		if (elist.type()==String.class) {
			XMLTextLeaf entry = new XMLTextLeaf(elist.entry(), elist.type());
			entry.setRequired(elist.required());
			entry.setField(field);
			listNode.addChild(entry);
		} else {
			// Same rule as in convertToTree: an entry name avoids the @Root requirement on the
			// element type.
			XMLTreeNode entry = (elist.entry().length()>0)?
				convertToTree(elist.type(), elist.entry(),depth+1)
			  :
				convertToTree(elist.type(),depth+1);
			if (elist.entry().length()>0)
				entry.setName(elist.entry());
			
			Class ecClass = field.getAnnotation(ElementList.class).convert();
			if (ecClass!=ElementConvert.NOELEMENTCONVERTER.class) {
				try {
					entry.setElementConverter(Util.createElementConverter(ecClass));
				} catch (Exception e) {
					throw new SerializationException("Cannot instantiate converter "+ecClass, e);
				}
			}
			listNode.addChild(entry);
		}

    }
    
    //-------------------------------------------------------------------	
    private static void fillInlineElementList(Field field, XMLTreeNode root_node, int depth) throws SerializationException {
		ElementList elist = field.getAnnotation(ElementList.class);
		
		// No wrapper node: the entry node itself goes under the parent, bound to the field and
		// flagged inline, so repeated entries sit beside the other children.
		XMLTreeNode listNode = (elist.entry().length()>0)?
				convertToTree(elist.type(), elist.entry(),depth+1)
			  :
				convertToTree(elist.type(), depth+1);
		if (elist.entry().length()>0)
			listNode.setName(elist.entry());
		listNode.setField(field);
		listNode.setRequired( elist.required());
		listNode.setInlineList(true);
		root_node.addChild(listNode);
    }
    
    //-------------------------------------------------------------------	
    private static void fillElementListUnion(Field field, XMLTreeNode root_node, int depth) throws SerializationException {
		ElementListUnion list = field.getAnnotation(ElementListUnion.class);
		// Every alternative becomes an inline child bound to the same field, so entries of any
		// listed type land in one collection.
		for (ElementList entry : list.value()) {
			XMLTreeNode child = convertToTree(entry.type(), entry.entry(), depth+1);
			if (entry.entry().length()>0)
				child.setName(entry.entry());
			child.setRequired(entry.required());
			child.setField(field);
			child.setInlineList(true);
			root_node.addChild(child);
		}
    }
    
    //-------------------------------------------------------------------	
	/**
     * <pre>
     *  XMLTreeNode(name, HashMap)                       . field=Map&lt;K,V&gt;
     *    + XMLTreeNode("element", MapEntry)             . mapentry=true
     *      + XMLTextLeaf("key", K)                      . key
     *      + XMLTreeNode("value", V)                    . value
     *        + XMLTreeAttributeLeaf("type", String)     . type
     * </pre>
     */
    private static void fillMap(ParameterizedType type, XMLTreeNode node, MapConvert mapConvert, int depth) throws SerializationException {
		logger.debug("  type params = "+Arrays.toString(type.getActualTypeArguments()));
		logger.debug("  conv = "+mapConvert);
		try {
			StringValueConverter<String> keyConverter = null;
			XMLElementConverter<String> valConverter = null;
			// A converter is created only when @MapConvert is present and names a class other than
			// the sentinel; otherwise it stays null.
			if (mapConvert!=null && mapConvert.keyConvert()!=AttribConvert.NOVALUECONVERTER.class) {
				keyConverter = Util.createAttribConverter(mapConvert.keyConvert());
			}
			if (mapConvert!=null && mapConvert.valConvert()!=ElementConvert.NOELEMENTCONVERTER.class) {
				valConverter = Util.createElementConverter(mapConvert.valConvert());
			}
			
			// Look for key and value
			String keyName = "key";
			// Type arguments are reduced to their raw class and loaded by name, so Map<String,
			// List<Foo>> gives java.util.List as value type; a wildcard or type variable has no
			// loadable name and ends in ClassNotFoundException, wrapped below.
			Class keyType   = Class.forName(rawType(type.getActualTypeArguments()[0]).getTypeName());
			Class<?> valType   = Class.forName(rawType(type.getActualTypeArguments()[1]).getTypeName());
			// Keys must be String or Integer unless a key converter is given; any other key type
			// fails the whole build.
			if (keyType==String.class || keyType==int.class || keyType==Integer.class || keyConverter!=null) {
				XMLTextLeaf key = new XMLTextLeaf(keyName, keyType);
				key.setRequired(true);
				// Key and value leaves are bound reflectively to the MapEntry fields named key and
				// value; if either is missing, NoSuchFieldException is wrapped in
				// SerializationException.
				key.setField(MapEntry.class.getDeclaredField("key"));	
				key.setConverter(keyConverter);
				node.addChild(key);
			} else {
				logger.error("Don't know how to handle map keys of type "+keyType+" and a converter is not defined");
				throw new SerializationException("Don't know how to handle map keys of type "+keyType+" and a converter is not defined");
			}
			
			String valName     = "value";
			XMLTreeNode value = new XMLTreeNode(valName, valType);
			value.setRequired(true);
			value.setField(MapEntry.class.getDeclaredField("value"));	
			value.setMapEntryValue(true);
			node.addChild(value);
			
			// Value is a reference node with attribute "type"
			XMLTreeAttributeLeaf typeNode = new XMLTreeAttributeLeaf("type", String.class);
			value.addChild(typeNode);
			// Without a converter the value class is described recursively through the @Root
			// overload, so it must carry @Root; with one, the converter handles the value and no
			// subtree is built.
			if (valConverter==null) {
				logger.debug("  call convertToTree for "+valType);
				XMLTreeNode vt = convertToTree(valType, depth+1);			
				value.addChild(vt);
			} else {
				value.setElementConverter(valConverter);
			}
		} catch (ClassNotFoundException | NoSuchFieldException | SecurityException e) {
			logger.error(e.toString());
			throw new SerializationException(e);
		}
    }

    //-------------------------------------------------------------------	
    /**
     * A generic type argument such as List&lt;String&gt; names its class without the type parameters
     */
    private static Type rawType(Type type) {
    	// Example: List<String> yields List, while a plain class such as String is returned
    	// unchanged.
    	return (type instanceof ParameterizedType)?((ParameterizedType)type).getRawType():type;
    }
}// TreeBuilder
