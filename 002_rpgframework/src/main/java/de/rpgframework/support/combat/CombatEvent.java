/*
 * Tells combat listeners of a change: the source as passed in, the kind of change, and an array of
 * details whose meaning depends on that kind.
 */
package de.rpgframework.support.combat;

import java.util.EventObject;

/**
 * A change of a combat, delivered to its {@link CombatListener}s.
 */
@SuppressWarnings("serial")
public class CombatEvent extends EventObject {

	private CombatEventType type;
	private Object[] data;

	//-------------------------------------------------------------------
	public CombatEvent(Object src, CombatEventType type, Object... data) {
		super(src);
		this.type = type;
		// The varargs array is kept as it is; when no extra arguments are given, it is empty, not
		// null.
		this.data = data;
	}

	//-------------------------------------------------------------------
	public CombatEventType getType() {
		return type;
	}

	//-------------------------------------------------------------------
	public Object[] getData() {
		return data;
	}

}
