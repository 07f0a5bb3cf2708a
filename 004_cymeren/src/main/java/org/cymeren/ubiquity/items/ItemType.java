/*
 * Kinds of item, checked against a template by ItemTemplate.isType.
 */
package org.cymeren.ubiquity.items;

public enum ItemType {
	WEAPON_CLOSE,
	WEAPON_RANGE,
	DEMOLITIONS,
	ARMOR,
	OTHER
}
