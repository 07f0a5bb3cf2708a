/*
 * A Shadowrun 5 character, persisted as an sr5char element. The lists of attributes, skills, skill
 * groups and spells start empty; initPrimaryAttributes fills the attributes. getAttributeValue
 * reads stored attributes and derives the four secondary ones from them. Skill, group and spell
 * getters return copies, so changes go through the add and remove methods, while getAttributes
 * returns the live list.
 */
package org.cymeren.shadowrun;

import de.rpgframework.character.RuleSpecificCharacterObject;

import java.util.ArrayList;
import java.util.List;
import java.util.PropertyResourceBundle;

import org.cymeren.shadowrun.persist.MetaTypeConverter;
import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Element;
import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.Root;

/**
 * A Shadowrun 5 character.
 */
@Root(name="sr5char")
public class ShadowrunCharacter implements RuleSpecificCharacterObject {

	/**
	 * Loaded once when the class is initialised; Gender.toString uses it.
	 */
	private static PropertyResourceBundle res = ShadowrunCore.getI18nResources();

	//--------------------------------------------------------------------
	public enum Gender {
		MALE,
		FEMALE
		;
		public String toString() {
			// For example, FEMALE looks up gender.female.
			return res.getString("gender."+name().toLowerCase());
		}
	}

	/**
	 * Fields marked required=false may be null after loading.
	 */
	@Element(required=false) private String name;
	@Element(required=false) private Concept concept;
	@Element(required=false) private String hairColor;
	@Element(required=false) private String eyeColor;
	@Element private int    size;
	@Element private int    weight;
	@Element(required=false) private Gender gender;
	@Element(required=false) private byte[] image;
	/**
	 * Stored as the meta attribute via MetaTypeConverter.
	 */
	@org.cymeren.simplepersist.Attribute(name="meta", required=false)
	@AttribConvert(MetaTypeConverter.class)
	private MetaType metatype;
	@org.cymeren.simplepersist.Attribute(name="magic", required=false)
	private MagicOrResonanceType magicOrResonance;
	@org.cymeren.simplepersist.Attribute(name="karmafree")
	private int karmaFree;
	@org.cymeren.simplepersist.Attribute(name="karmainv")
	private int karmaInvested;
	@org.cymeren.simplepersist.Attribute(name="nuyen")
	private int nuyen;

	@ElementList(entry="attr", type=AttributeValue.class)
	private List<AttributeValue> attributes;
	@ElementList(entry="skillval", type=SkillValue.class)
	private List<SkillValue> skillvals;
	@ElementList(entry="groupval", type=SkillGroupValue.class)
	private List<SkillGroupValue> groupvals;
	@ElementList(entry="spellval", type=SpellValue.class)
	private List<SpellValue> spells;

	//-------------------------------------------------------------------
	public ShadowrunCharacter() {
		// A new character has no attribute entries until initPrimaryAttributes runs. Until then,
		// getAttributeValue returns 0.
		attributes = new ArrayList<>();
		skillvals  = new ArrayList<>();
		groupvals  = new ArrayList<>();
		spells     = new ArrayList<>();
	}

	//-------------------------------------------------------------------
	public String toString() {
		return "ShadowrunChar "+name;
	}

	//-------------------------------------------------------------------
	/**
	 * Give every primary and special attribute its start value
	 */
	public void initPrimaryAttributes() {
		// Clearing first means a second call resets values instead of adding duplicates.
		attributes.clear();
		for (Attribute attr : Attribute.primaryValues())
			attributes.add(new AttributeValue(attr, 1));
		// The result is twelve entries: the eight primaries at 1, EDGE 1, ESSENCE 6, MAGIC 0 and
		// RESONANCE 0. Secondary attributes are never stored.
		attributes.add(new AttributeValue(Attribute.EDGE, 1));
		attributes.add(new AttributeValue(Attribute.ESSENCE, 6));
		attributes.add(new AttributeValue(Attribute.MAGIC, 0));
		attributes.add(new AttributeValue(Attribute.RESONANCE, 0));
	}

	//-------------------------------------------------------------------
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	//-------------------------------------------------------------------
	public Concept getConcept() { return concept; }
	public void setConcept(Concept concept) { this.concept = concept; }

	//-------------------------------------------------------------------
	public MetaType getMetatype() { return metatype; }
	public void setMetatype(MetaType metatype) { this.metatype = metatype; }

	//-------------------------------------------------------------------
	public MagicOrResonanceType getMagicOrResonanceType() { return magicOrResonance; }
	public void setMagicOrResonanceType(MagicOrResonanceType type) { this.magicOrResonance = type; }

	//-------------------------------------------------------------------
	public Gender getGender() { return gender; }
	public void setGender(Gender gender) { this.gender = gender; }

	//-------------------------------------------------------------------
	public int getSize() { return size; }
	public void setSize(int size) { this.size = size; }

	//-------------------------------------------------------------------
	public int getWeight() { return weight; }
	public void setWeight(int weight) { this.weight = weight; }

	//-------------------------------------------------------------------
	public String getHairColor() { return hairColor; }

	//-------------------------------------------------------------------
	public String getEyeColor() { return eyeColor; }

	//-------------------------------------------------------------------
	public byte[] getImage() { return image; }

	//-------------------------------------------------------------------
	public int getKarmaFree() { return karmaFree; }
	public void setKarmaFree(int karmaFree) { this.karmaFree = karmaFree; }

	//-------------------------------------------------------------------
	public int getKarmaInvested() { return karmaInvested; }
	public void setKarmaInvested(int karmaInvested) { this.karmaInvested = karmaInvested; }

	//-------------------------------------------------------------------
	public int getNuyen() { return nuyen; }
	public void setNuyen(int nuyen) { this.nuyen = nuyen; }

	//-------------------------------------------------------------------
	public AttributeValue getAttribute(Attribute attr) {
		// Linear search that returns the first match, or null if the attribute has no entry.
		for (AttributeValue val : attributes)
			if (val.getModifyable()==attr)
				return val;
		return null;
	}

	//-------------------------------------------------------------------
	/**
	 * @return The value of a primary or special attribute, or the one
	 *   derived from them for a secondary attribute
	 */
	public int getAttributeValue(Attribute attr) {
		// Secondary attributes are sums of two stored ones. Example: REACTION 3 and INTUITION 4
		// give INITIATIVE 7.
		switch (attr) {
		case INITIATIVE      : return getAttributeValue(Attribute.REACTION )+getAttributeValue(Attribute.INTUITION);
		case COMPOSURE       : return getAttributeValue(Attribute.CHARISMA )+getAttributeValue(Attribute.WILLPOWER);
		case JUDGE_INTENTIONS: return getAttributeValue(Attribute.CHARISMA )+getAttributeValue(Attribute.INTUITION);
		case MEMORY          : return getAttributeValue(Attribute.LOGIC    )+getAttributeValue(Attribute.WILLPOWER);
		default:
			AttributeValue val = getAttribute(attr);
			// A missing entry counts as 0, so every secondary attribute of an uninitialised
			// character is 0.
			return (val!=null)?val.getModifiedValue():0;
		}
	}

	//-------------------------------------------------------------------
	public List<AttributeValue> getAttributes() {
		// Returns the live list, unlike the other list getters.
		return attributes;
	}

	//-------------------------------------------------------------------
	public List<SkillValue> getSkillValues() {
		// A copy, so adding to the result does not change the character; use addSkill instead.
		return new ArrayList<>(skillvals);
	}

	//-------------------------------------------------------------------
	public void addSkill(SkillValue val) {
		skillvals.add(val);
	}

	//-------------------------------------------------------------------
	public void removeSkill(SkillValue val) {
		// Removes the first entry equal by ModifyableValue.equals, meaning the same skill and the
		// same points.
		skillvals.remove(val);
	}

	//-------------------------------------------------------------------
	public SkillValue getSkillValue(Skill skill) {
		for (SkillValue val : skillvals)
			if (val.getModifyable()==skill)
				return val;
		return null;
	}

	//-------------------------------------------------------------------
	/**
	 * @param withGroups Include the skills the character has through
	 *   skill groups
	 */
	public List<Skill> getSkills(boolean withGroups) {
		// The character's own skills come first, in stored order.
		List<Skill> ret = new ArrayList<>();
		for (SkillValue val : skillvals)
			ret.add(val.getModifyable());
		if (withGroups) {
			// Then, in core order, every skill whose group the character owns and that is not
			// listed yet. getSkillGroups is rebuilt for each skill checked.
			for (Skill skill : ShadowrunCore.getSkills())
				if (skill.getGroup()!=null && getSkillGroups().contains(skill.getGroup()) && !ret.contains(skill))
					ret.add(skill);
		}
		return ret;
	}

	//-------------------------------------------------------------------
	public List<SkillGroupValue> getSkillGroupValues() {
		return new ArrayList<>(groupvals);
	}

	//-------------------------------------------------------------------
	public void addSkillGroup(SkillGroupValue val) {
		// There is no duplicate check, so two values for one group can coexist, and
		// getSkillGroupValue returns the first.
		groupvals.add(val);
	}

	//-------------------------------------------------------------------
	public SkillGroupValue getSkillGroupValue(SkillGroup group) {
		for (SkillGroupValue val : groupvals)
			if (val.getModifyable()==group)
				return val;
		return null;
	}

	//-------------------------------------------------------------------
	public List<SkillGroup> getSkillGroups() {
		List<SkillGroup> ret = new ArrayList<>();
		for (SkillGroupValue val : groupvals)
			ret.add(val.getModifyable());
		return ret;
	}

	//-------------------------------------------------------------------
	public List<SpellValue> getSpells() {
		// A copy; use addSpell and removeSpell to change the spells.
		return new ArrayList<>(spells);
	}

	//-------------------------------------------------------------------
	public void addSpell(SpellValue val) {
		spells.add(val);
	}

	//-------------------------------------------------------------------
	public void removeSpell(SpellValue val) {
		// Matches by equals, so the spell and its points must both match.
		spells.remove(val);
	}

}
