/*
 * Describes an element holding only text, such as a String, number, boolean, enum or map key, with
 * its name, target type, required flag, a string value slot and an optional string converter; dump
 * renders it as a one-line tag.
 */
package org.cymeren.simplepersist.unmarshal;

import org.cymeren.simplepersist.StringValueConverter;

/**
 * Leaf holding the text content of an element
 */
public class XMLTextLeaf extends XMLTreeItem {

  private String name;
  private Class<?> cls;
  private boolean required;
  /**
   * Raw text of the element; null until setValue is called.
   */
  private String value;
  /**
   * Set only for map keys, by TreeBuilder.fillMap; it is null there when no key converter is
   * configured, and dump then omits the conv part.
   */
  private StringValueConverter<?> converter;

  //--------------------------------------------------------------------
  public XMLTextLeaf(String name, Class<?> cls) {
    this.name  = name;
    this.cls   = cls;
  }

  //--------------------------------------------------------------------
  String dump(int depth) {
    StringBuffer buf = new StringBuffer();
    buf.append("\n");

    for (int i=0; i<depth; i++) {
      buf.append("  ");
    }
    // Example: name key, type String, no converter, depth 2 gives a newline, four spaces and
    // <key>TEXT:String</key>.
    buf.append("<"+name);
    if (converter!=null)
    	buf.append(" conv="+converter);
    buf.append(">"+"TEXT:"+cls.getSimpleName()+"</"+name+">");
    return buf.toString();
  }

  //-------------------------------------------------------------------
  public boolean isRequired() {
    return required;
  }

  //-------------------------------------------------------------------
  public void setRequired(boolean required) {
    this.required = required;
  }

  //--------------------------------------------------------------------
  public String getName() {
    return name;
  }

  //--------------------------------------------------------------------
  public Class<?> getType() {
    return cls;
  }

  //--------------------------------------------------------------------
  public String getValue() {
    return value;
  }

  //--------------------------------------------------------------------
  public void setValue(String value) {
    this.value = value;
  }

	//-------------------------------------------------------------------
	/**
	 * @return the converter
	 */
	public StringValueConverter<?> getConverter() {
		return converter;
	}

	//-------------------------------------------------------------------
	/**
	 * @param converter the converter to set
	 */
	public void setConverter(StringValueConverter<?> converter) {
		this.converter = converter;
	}


}// XMLTextLeaf
