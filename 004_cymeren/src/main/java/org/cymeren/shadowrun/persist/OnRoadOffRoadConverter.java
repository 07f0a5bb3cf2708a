/*
 * Text form for paired on-road/off-road vehicle values, used when saving and by the data input
 * screen.
 */
package org.cymeren.shadowrun.persist;

import org.cymeren.shadowrun.items.VehicleData.OnRoadOffRoad;
import org.cymeren.simplepersist.StringValueConverter;

/**
 * Converts vehicle values written "on-road/off-road" ("4/3"); a single
 * number stands for both.
 */
public class OnRoadOffRoadConverter implements StringValueConverter<OnRoadOffRoad> {

	//-------------------------------------------------------------------
	@Override
	public String write(OnRoadOffRoad value) {
		// Equal values collapse to one number: (4,4) writes "4" and (4,3) writes "4/3", and read
		// turns both back into the same pair.
		if (value.getOnRoad()==value.getOffRoad())
			return String.valueOf(value.getOnRoad());
		return value.getOnRoad()+"/"+value.getOffRoad();
	}

	//-------------------------------------------------------------------
	/**
	 * @throws NumberFormatException if the text is no such value
	 */
	@Override
	public OnRoadOffRoad read(String v) {
		// split drops trailing empty parts, so "4/" yields only "4" and reads as 4/4; "4/3/2" has
		// three parts and is rejected, and empty text fails in parseInt.
		String[] parts = v.trim().split("/");
		if (parts.length>2)
			throw new NumberFormatException("Expected on-road/off-road value: "+v);
		int onRoad = Integer.parseInt(parts[0].trim());
		int offRoad= (parts.length==2)?Integer.parseInt(parts[1].trim()):onRoad;
		return new OnRoadOffRoad(onRoad, offRoad);
	}

}
