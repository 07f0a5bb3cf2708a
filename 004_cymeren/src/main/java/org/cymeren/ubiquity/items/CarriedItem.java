/*
 * An owned item pointing to an ItemTemplate, stored as a "ref" attribute and converted by
 * ItemTemplateConverter. Name, short name, type test and ordering all delegate to the template, so
 * they fail while the item is null, as after the no-argument constructor; toString then prints
 * "null" instead. getShortName returns the full template name.
 */
package org.cymeren.ubiquity.items;

import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Attribute;
import org.cymeren.ubiquity.persist.ItemTemplateConverter;

/**
 * An item a character owns.
 */
public class CarriedItem implements Comparable<CarriedItem> {

	@Attribute(name="ref")
	@AttribConvert(ItemTemplateConverter.class)
	private ItemTemplate item;

	//--------------------------------------------------------------------
	public CarriedItem() {
	}

	//--------------------------------------------------------------------
	public CarriedItem(ItemTemplate item) {
		this.item = item;
	}

	//--------------------------------------------------------------------
	public String toString() {
		return String.valueOf(item);
	}

	public ItemTemplate getItem() { return item; }
	public String getName() { return item.getName(); }
	public String getShortName() { return item.getName(); }
	public boolean isType(ItemType type) { return item.isType(type); }

	//--------------------------------------------------------------------
	@Override
	public int compareTo(CarriedItem other) {
		return item.compareTo(other.getItem());
	}

}
