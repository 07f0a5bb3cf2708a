/*
 * Item definition read through annotations: a required type, an optional weight in grams and a
 * list of type data. The element name of each entry picks its class, weapon, range weapon or
 * armor. An instanceof Weapon test on an entry also matches range weapons, since RangeWeapon
 * extends Weapon. isType compares the type by identity, which is exact for enum constants.
 */
package org.cymeren.ubiquity.items;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.simplepersist.Attribute;
import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.ElementListUnion;
import org.cymeren.ubiquity.NamedPluginData;

public class ItemTemplate extends NamedPluginData<ItemTemplate> {

	@Attribute
	private ItemType type;
	/** Weight in gram */
	@Attribute(required=false)
	private int weight;
	/** Data depending on the type: a weapon, range weapon or armor */
	@ElementListUnion({
		@ElementList(entry="weapon", type=Weapon.class),
		@ElementList(entry="rangeweapon", type=RangeWeapon.class),
		@ElementList(entry="armor", type=Armor.class)
	})
	private List<Object> typeData = new ArrayList<Object>();

	//--------------------------------------------------------------------
	public ItemTemplate() {
		super("item");
	}

	//--------------------------------------------------------------------
	public ItemType getType() {
		return type;
	}

	//--------------------------------------------------------------------
	public boolean isType(ItemType value) {
		return type==value;
	}

	//--------------------------------------------------------------------
	public int getWeight() {
		return weight;
	}

	//--------------------------------------------------------------------
	public List<Object> getTypeData() {
		return typeData;
	}

}
