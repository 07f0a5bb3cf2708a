/*
 * Root container for a flaws document, reading each flaw element into one Flaw entry.
 */
package org.cymeren.ubiquity;

import java.util.ArrayList;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.Root;

@Root(name="flaws")
@ElementList(entry="flaw", type=Flaw.class)
@SuppressWarnings("serial")
public class FlawList extends ArrayList<Flaw> {
}
