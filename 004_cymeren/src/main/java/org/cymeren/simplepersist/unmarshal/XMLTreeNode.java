/*
 * Describes an element with children: its name, the class to build, an ordered child list, flags
 * for required, inline list, map entry and map-entry value, an optional element converter and an
 * instance slot. TreeBuilder creates these nodes and links them through addChild, which also sets
 * each child's parent, and getChild finds a child by name. dump renders the subtree as indented
 * pseudo-XML for debugging, and dumpData lists the node's own settings.
 */
package org.cymeren.simplepersist.unmarshal;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.simplepersist.XMLElementConverter;

public class XMLTreeNode extends XMLTreeItem {

  private String name;
  /**
   * May be null; dump then prints null in place of the class name.
   */
  private Class<?> cls;
  /**
   * Kept in insertion order, which is the order TreeBuilder adds them: attributes, then elements,
   * then list entries.
   */
  private List<XMLTreeItem> children;
  private boolean required;
  private boolean inlineList;
  private boolean isMapEntry;
  private boolean isMapEntryValue;
  private XMLElementConverter<?> elementConverter;
  /**
   * TreeBuilder fills this with a fresh collection for non-inline list wrapper nodes; otherwise it
   * is null unless setInstance is called.
   */
  private Object instance;

  //--------------------------------------------------------------------
  public XMLTreeNode(String name, Class<?> cls) {
    this.name  = name;
    this.cls   = cls;
    this.children = new ArrayList<XMLTreeItem>();
  }

  //--------------------------------------------------------------------
  @Override
  public String toString() {
    return getClass().getSimpleName()+"("+name+"="+instance+")";
  }

  //--------------------------------------------------------------------
  public String dumpData() {
    StringBuffer buf = new StringBuffer();
    buf.append("\n  type     = "+cls);
    buf.append("\n  name     = "+name);
    buf.append("\n  required = "+required);
    buf.append("\n  instance = "+instance);
    buf.append("\n  children = "+children);
    buf.append("\n  inlineLi = "+isInlineList());
    buf.append("\n  mapEntry = "+isMapEntry);
    buf.append("\n  mapEnVal = "+isMapEntryValue);
    buf.append("\n  convert  = "+elementConverter);
    
    return buf.toString();
  }

  //--------------------------------------------------------------------
  String dump(int depth) {
    StringBuffer buf = new StringBuffer();
    buf.append("\n");
    for (int i=0; i<depth; i++)
      buf.append("  ");
    if (cls!=null) {
	    buf.append("<"+name+":"+cls.getSimpleName());
    } else {
    	buf.append("<"+name+":null");
    }
    if (elementConverter!=null)
    	buf.append(" conv="+elementConverter);
    // Only one marker is printed, with priority map entry, then map-entry value, then the type of
    // the field set through setField.
    if (isMapEntry)
    	buf.append(" for entry");
    else if (isMapEntryValue)
    	buf.append(" as value");
    else if (field!=null)
    	buf.append(" in list "+field.getType());

    // Attribute names are written inside the opening tag, while text leaves and nested nodes go
    // into calls and appear after the closing bracket, indented two levels deeper; any other item
    // kind, such as XMLBinaryLeaf, only gets a line with its class.
    StringBuffer calls = new StringBuffer();
    for (XMLTreeItem item : children) {
      if (item instanceof XMLTreeAttributeLeaf) {
        buf.append(" "+((XMLTreeAttributeLeaf)item).getName());
      } else if (item instanceof XMLTextLeaf) {
        calls.append( ((XMLTextLeaf)item).dump(depth+2));
      } else if (item instanceof XMLTreeNode) {
        calls.append(((XMLTreeNode)item).dump(depth+2));
      } else {
        buf.append("\n* "+item.getClass());
      }
    }

    // Example: node person of type Person with no field or converter, holding attribute id and
    // text leaf name, at depth 0 gives <person:Person id>, then the name line indented four
    // spaces, then </person>.
    buf.append(">");

    buf.append(calls);

    buf.append("\n");
    for (int i=0; i<depth; i++)
      buf.append("  ");
    buf.append("</"+name+">");
    return buf.toString();
  }

  //-------------------------------------------------------------------
  public String dump() {
    return dump(0);
  }

  //--------------------------------------------------------------------
  public String getName() { return name; }

  //-------------------------------------------------------------------
  public void setName(String name) { this.name = name; }

  //--------------------------------------------------------------------
  /**
   * Add a child item and set this as its parent
   */
  public void addChild(XMLTreeItem item) {
    // An item already in the list, compared with equals, is ignored and its parent is left
    // unchanged.
    if (!children.contains(item)) {
      children.add(item);
      item.setParent(this);
    }
  }

  //--------------------------------------------------------------------
  /**
   * Get the child items
   */
  public List<XMLTreeItem> getChildren() { return children; }

  //-------------------------------------------------------------------
  public XMLTreeItem getChild(String name) {
    // Returns the first child in list order whose name equals the argument, across attribute,
    // text, node and binary items alike, so an attribute and an element with the same name resolve
    // to whichever was added first; null when none match.
    for (XMLTreeItem item : children) {
      if (item instanceof XMLTreeAttributeLeaf) {
        if (((XMLTreeAttributeLeaf)item).getName().equals(name))
          return item;
      }
      if (item instanceof XMLTextLeaf) {
        if (((XMLTextLeaf)item).getName().equals(name))
          return item;
      }
      if (item instanceof XMLTreeNode) {
        if (((XMLTreeNode)item).getName().equals(name))
          return item;
      }
      if (item instanceof XMLBinaryLeaf) {
        if (((XMLBinaryLeaf)item).getName().equals(name))
          return item;
      }
    }

    return null;
  }

  //-------------------------------------------------------------------
  public Class<?> getType() { return cls; }

  //-------------------------------------------------------------------
  public boolean isRequired() { return required; }

  //-------------------------------------------------------------------
  public void setRequired(boolean required) { this.required = required; }

  //-------------------------------------------------------------------
  public Object getInstance() { return instance; }

  //-------------------------------------------------------------------
  public void setInstance(Object val) { this.instance = val; }

  //-------------------------------------------------------------------
  /**
   * @return the inlineList
   */
  public boolean isInlineList() {
    return inlineList;
  }

  //-------------------------------------------------------------------
  /**
   * @param inlineList the inlineList to set
   */
  public void setInlineList(boolean inlineList) {
    this.inlineList = inlineList;
  }

  //-------------------------------------------------------------------
  public boolean isMapEntry() {
  	return isMapEntry;
  }

  //-------------------------------------------------------------------
  public void setMapEntry(boolean value) {
  	isMapEntry = value;
  }

	//-------------------------------------------------------------------
	/**
	 * @return the isMapEntryValue
	 */
	public boolean isMapEntryValue() {
		return isMapEntryValue;
	}

	//-------------------------------------------------------------------
	/**
	 * @param isMapEntryValue the isMapEntryValue to set
	 */
	public void setMapEntryValue(boolean isMapEntryValue) {
		this.isMapEntryValue = isMapEntryValue;
	}

	//-------------------------------------------------------------------
	/**
	 * Use a special converter for this element
	 */
	public XMLElementConverter<?> getElementConverter() {
	  return elementConverter;
	}

	//-------------------------------------------------------------------
	  public void setElementConverter(XMLElementConverter<?> value) {
	    elementConverter = value;
	  }


}// XMLTreeNode
