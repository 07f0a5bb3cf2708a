/*
 * Root container for a talents document, reading each talent element into one Talent entry.
 */
package org.cymeren.ubiquity;

import java.util.ArrayList;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.Root;

@Root(name="talents")
@ElementList(entry="talent", type=Talent.class)
@SuppressWarnings("serial")
public class TalentList extends ArrayList<Talent> {
}
