package org.cymeren.shadowrun;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.shadowrun.gen.Priority;
import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.Root;

/**
 * A metatype (human, elf, dwarf, ork, troll) with its attribute limits.
 * Attributes not named in the limits range from 1 to 6.
 */
@Root(name="metatype")
public class MetaType extends ShadowrunData<MetaType> {

	/** Special attribute points for priority A,B,C,... - missing means not available */
	@org.cymeren.simplepersist.Attribute
	private String special;
	@ElementList(entry="min", type=AttributeValue.class)
	private List<AttributeValue> minimum = new ArrayList<>();
	@ElementList(entry="max", type=AttributeValue.class)
	private List<AttributeValue> maximum = new ArrayList<>();

	//-------------------------------------------------------------------
	public MetaType() {
		super("metatype");
	}

	//-------------------------------------------------------------------
	public String toString() {
		// Shown in choice boxes; id is missing only while being read
		return (getId()!=null)?getName():"metatype";
	}

	//-------------------------------------------------------------------
	/**
	 * @return Special attribute points at this priority, or -1 if the
	 *   metatype cannot be chosen with it
	 */
	public int getSpecialAttributePoints(Priority prio) {
		String[] points = special.split(",");
		if (prio.ordinal()>=points.length)
			return -1;
		return Integer.parseInt(points[prio.ordinal()].trim());
	}

	//-------------------------------------------------------------------
	private static int find(List<AttributeValue> list, Attribute attr, int defVal) {
		for (AttributeValue val : list)
			if (val.getModifyable()==attr)
				return val.getPoints();
		return defVal;
	}

	//-------------------------------------------------------------------
	public int getMinimum(Attribute attr) {
		return find(minimum, attr, 1);
	}

	//-------------------------------------------------------------------
	public int getMaximum(Attribute attr) {
		return find(maximum, attr, 6);
	}

}
