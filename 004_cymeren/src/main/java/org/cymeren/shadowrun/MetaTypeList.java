/*
 * Holds the metatypes read as a whole from a metatypes root, with one metatype entry per item.
 */
package org.cymeren.shadowrun;

import java.util.ArrayList;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.Root;

@Root(name="metatypes")
@ElementList(entry="metatype", type=MetaType.class)
public class MetaTypeList extends ArrayList<MetaType> {

	private static final long serialVersionUID = 1L;

}
