/*
 * Weapon data that RangeWeapon also extends: damage and skill are required attributes and speed is
 * optional, each read through its own converter, for example the skill through SkillConverter.
 * Speed's short names are the single letters S, A and F.
 */
package org.cymeren.ubiquity.items;

import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Attribute;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.persist.SkillConverter;
import org.cymeren.ubiquity.persist.WeaponDamageConverter;
import org.cymeren.ubiquity.persist.WeaponSpeedConverter;

public class Weapon {

	public enum Speed {
		SLOW("S"),
		AVERAGE("A"),
		FAST("F")
		;
		private String shortName;
		Speed(String shortName) {
			this.shortName = shortName;
		}
		public String getShortName() {
			return shortName;
		}
	}

	@Attribute
	@AttribConvert(WeaponDamageConverter.class)
	private Damage damage;
	@Attribute(required=false)
	@AttribConvert(WeaponSpeedConverter.class)
	private Speed speed;
	/** Skill the weapon is used with */
	@Attribute
	@AttribConvert(SkillConverter.class)
	private Skill skill;

	public Damage getDamage() { return damage; }
	public Speed getSpeed() { return speed; }
	public Skill getSkill() { return skill; }

}
