/*
 * Holds an item's rules data as plain properties: whether it has a rating, which values scale with
 * that rating, and optional vehicle data.
 */
package org.cymeren.shadowrun.items;

/**
 * The rules data of an item, as entered in the data input.
 */
public class ItemTemplate {

	/** Values that are multiplied with the rating of the item */
	public enum Multiply {
		AVAIL,
		CAPACITY,
		DEVICE,
		PRICE,
		ESSENCE,
	}

	private boolean hasRating;
	/**
	 * Starts as an empty array rather than null, so it can be iterated without a check; the setter
	 * stores the given array reference as is.
	 */
	private Multiply[] multiplyWithRate = new Multiply[0];
	/**
	 * Null until a setter stores vehicle values.
	 */
	private VehicleData vehicleData;

	//-------------------------------------------------------------------
	public boolean hasRating() {
		return hasRating;
	}

	//-------------------------------------------------------------------
	public void setHasRating(boolean hasRating) {
		this.hasRating = hasRating;
	}

	//-------------------------------------------------------------------
	public Multiply[] getMultiplyWithRate() {
		return multiplyWithRate;
	}

	//-------------------------------------------------------------------
	public void setMultiplyWithRate(Multiply[] multiplyWithRate) {
		this.multiplyWithRate = multiplyWithRate;
	}

	//-------------------------------------------------------------------
	public VehicleData getVehicleData() {
		return vehicleData;
	}

	//-------------------------------------------------------------------
	public void setVehicleData(VehicleData vehicleData) {
		this.vehicleData = vehicleData;
	}

}
