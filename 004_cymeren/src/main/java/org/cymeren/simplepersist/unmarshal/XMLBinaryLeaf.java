/*
 * Describes one element whose content is binary (TreeBuilder uses it for byte[] fields), holding
 * its name, target type, required flag and a string value slot; dump renders it as a placeholder
 * tag.
 */
package org.cymeren.simplepersist.unmarshal;

public class XMLBinaryLeaf extends XMLTreeItem {

  private String name;
  private Class<?> cls;
  private boolean required;
  /**
   * Text form of the content; it stays null until setValue is called.
   */
  private String value;

  //--------------------------------------------------------------------
  public XMLBinaryLeaf(String name, Class<?> cls) {
    this.name  = name;
    this.cls   = cls;
  }

  //--------------------------------------------------------------------
  String dump(int depth) {
    // Indents two spaces per depth level; for example depth 1 with name data gives a newline, two
    // spaces and <data>Binary:byte[]</data>.
    StringBuffer buf = new StringBuffer();
    buf.append("\n");

    for (int i=0; i<depth; i++) {
      buf.append("  ");
    }
    buf.append("<"+name+">"+"Binary:"+cls.getSimpleName()+"</"+name+">");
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

}// XMLBinaryLeaf
