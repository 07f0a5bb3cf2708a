/*
 * Top-level list read from an "items" element, each "item" child becoming one ItemTemplate.
 */
package org.cymeren.ubiquity.items;

import java.util.ArrayList;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.Root;

@Root(name="items")
@ElementList(entry="item", type=ItemTemplate.class)
@SuppressWarnings("serial")
public class ItemTemplateList extends ArrayList<ItemTemplate> {
}
