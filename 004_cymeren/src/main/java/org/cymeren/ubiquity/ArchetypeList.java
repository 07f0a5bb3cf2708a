/*
 * Root container for an archetypes document, reading each archetype element into one Archetype
 * entry.
 */
package org.cymeren.ubiquity;

import java.util.ArrayList;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.Root;

@Root(name="archetypes")
@ElementList(entry="archetype", type=Archetype.class)
@SuppressWarnings("serial")
public class ArchetypeList extends ArrayList<Archetype> {
}
