/*
 * Root container for a motivations document, reading each motivation element into one Motivation
 * entry.
 */
package org.cymeren.ubiquity;

import java.util.ArrayList;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.Root;

@Root(name="motivations")
@ElementList(entry="motivation", type=Motivation.class)
@SuppressWarnings("serial")
public class MotivationList extends ArrayList<Motivation> {
}
