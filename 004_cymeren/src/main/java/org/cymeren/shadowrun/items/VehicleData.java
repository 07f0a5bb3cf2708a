/*
 * Holds a vehicle's figures as mutable fields with plain getters and setters, and checks none of
 * them. Handling and speed are pairs of on-road and off-road numbers; the other figures are single
 * integers. Integers default to 0, and the two pair fields stay null until set.
 */
package org.cymeren.shadowrun.items;

/**
 * The vehicle values of an item.
 */
public class VehicleData {

	/** A value with an on-road and an off-road part, written "4/3" */
	public static class OnRoadOffRoad {
		/**
		 * Immutable once built: "4/3" is held as onRoad 4 and offRoad 3.
		 */
		private int onRoad;
		private int offRoad;

		public OnRoadOffRoad(int onRoad, int offRoad) {
			this.onRoad  = onRoad;
			this.offRoad = offRoad;
		}
		public int getOnRoad() { return onRoad; }
		public int getOffRoad() { return offRoad; }
	}

	private OnRoadOffRoad handling;
	private OnRoadOffRoad speed;
	/**
	 * The remaining figures are single integers with no range checks.
	 */
	private int acceleration;
	private int body;
	private int armor;
	private int pilot;
	private int sensor;
	private int seats;

	public OnRoadOffRoad getHandling() { return handling; }
	public void setHandling(OnRoadOffRoad handling) { this.handling = handling; }

	public OnRoadOffRoad getSpeed() { return speed; }
	public void setSpeed(OnRoadOffRoad speed) { this.speed = speed; }

	public int getAcceleration() { return acceleration; }
	public void setAcceleration(int acceleration) { this.acceleration = acceleration; }

	public int getBody() { return body; }
	public void setBody(int body) { this.body = body; }

	public int getArmor() { return armor; }
	public void setArmor(int armor) { this.armor = armor; }

	public int getPilot() { return pilot; }
	public void setPilot(int pilot) { this.pilot = pilot; }

	public int getSensor() { return sensor; }
	public void setSensor(int sensor) { this.sensor = sensor; }

	public int getSeats() { return seats; }
	public void setSeats(int seats) { this.seats = seats; }

}
