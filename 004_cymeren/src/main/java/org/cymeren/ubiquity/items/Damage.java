/*
 * A weapon's damage amount and its kind, lethal or non-lethal, both fixed when constructed.
 */
package org.cymeren.ubiquity.items;

public class Damage {

	public enum Type {
		LETHAL,
		NON_LETHAL
	}

	/** -1 means special damage ("*") */
	private int value;
	private Type type;

	//--------------------------------------------------------------------
	public Damage(int value, Type type) {
		this.value = value;
		this.type  = type;
	}

	public int getValue() { return value; }
	public Type getType() { return type; }

}
