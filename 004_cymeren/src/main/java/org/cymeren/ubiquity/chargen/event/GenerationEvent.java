/*
 * Immutable event holding a type, a key for what changed and an optional value, which the
 * two-argument constructor leaves null. toString prints TYPE(key, value), and only the type can be
 * read from outside.
 */
package org.cymeren.ubiquity.chargen.event;

public class GenerationEvent {

	private GenerationEventType type;
	private Object key;
	private Object value;

	//--------------------------------------------------------------------
	public GenerationEvent(GenerationEventType type, Object key) {
		this.type = type;
		this.key  = key;
	}

	//--------------------------------------------------------------------
	public GenerationEvent(GenerationEventType type, Object key, Object value) {
		this(type, key);
		this.value = value;
	}

	//--------------------------------------------------------------------
	public String toString() {
		return type+"("+key+", "+value+")";
	}

	public GenerationEventType getType() { return type; }

}
