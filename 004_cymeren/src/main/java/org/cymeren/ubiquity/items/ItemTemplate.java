package org.cymeren.ubiquity.items;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

import org.cymeren.simplepersist.Attribute;
import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.ElementListUnion;
import org.cymeren.ubiquity.BasePluginData;

public class ItemTemplate extends BasePluginData implements Comparable<ItemTemplate> {

	@Attribute
	private String id;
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
	public String toString() {
		return getName();
	}

	//--------------------------------------------------------------------
	@Override
	public String getPageI18NKey() {
		return "item."+id+".page";
	}

	//--------------------------------------------------------------------
	@Override
	public String getHelpI18NKey() {
		return "item."+id+".desc";
	}

	//--------------------------------------------------------------------
	public String getId() {
		return id;
	}

	//--------------------------------------------------------------------
	public String getName() {
		return getString(i18n, "item."+id);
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

	//--------------------------------------------------------------------
	@Override
	public int compareTo(ItemTemplate other) {
		return Collator.getInstance().compare(getName(), other.getName());
	}

}
