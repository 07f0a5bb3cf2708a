/*
 * Nameless top node typed Void.TYPE, bound to no element or class; dump prints ROOT at the given
 * indent, then the ordinary node dump at the same depth.
 */
package org.cymeren.simplepersist.unmarshal;

public class XMLRootNode extends XMLTreeNode {

  //-------------------------------------------------------------------
  public XMLRootNode() {
    super(null, Void.TYPE);
  }

  //-------------------------------------------------------------------
  @Override
  String dump(int depth) {
    StringBuffer buf = new StringBuffer();
    buf.append("\n");
    for (int i=0; i<depth; i++)
      buf.append("  ");
    buf.append("ROOT");

    buf.append(super.dump(depth));
    return buf.toString();
  }

}// XMLRootNode
