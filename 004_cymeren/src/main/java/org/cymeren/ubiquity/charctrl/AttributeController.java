/*
 * Contract for raising and lowering attributes against a pool of points left, with a check and a
 * cost query before each change.
 */
package org.cymeren.ubiquity.charctrl;

import org.cymeren.ubiquity.Attribute;

public interface AttributeController extends Controller {

	public boolean canBeIncreased(Attribute data);

	public boolean canBeDecreased(Attribute data);

	public boolean increase(Attribute data);

	public boolean decrease(Attribute data);

	/** Generation points or experience left */
	public int getPointsLeft();

	public int getIncreaseCost(Attribute data);

}
