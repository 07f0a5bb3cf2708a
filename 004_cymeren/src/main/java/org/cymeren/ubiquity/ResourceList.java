/*
 * Holds resources as a plain list, persisted as a resources root with one resource entry per
 * element.
 */
package org.cymeren.ubiquity;

import java.util.ArrayList;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.Root;

@Root(name="resources")
@ElementList(entry="resource", type=Resource.class)
@SuppressWarnings("serial")
public class ResourceList extends ArrayList<Resource> {
}
