/*
 * Holds one character's state for the simplepersist layer: descriptive data, experience,
 * archetype, motivation, attributes and lists of skill, talent, resource, flaw and item values,
 * plus a modification history and rewards. Skills are kept in two lists: learned values in
 * skillvals, and zero-point placeholders that getSkill makes for unlearned skills in tmpSkillVals;
 * addSkill and removeSkill move values between them. Dice pools add the governing attribute to the
 * skill value, with a fallback that depends on the "jackofall" talent. addReward raises free
 * experience and turns resource modifications into resource values that are written to the
 * history. getSkill(String) needs setRuleset to have been called first.
 */
package org.cymeren.ubiquity;

import de.rpgframework.character.RuleSpecificCharacterObject;
import de.rpgframework.genericrpg.modification.Modification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.PropertyResourceBundle;

import org.apache.log4j.Logger;
import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Element;
import org.cymeren.simplepersist.ElementList;
import org.cymeren.ubiquity.items.CarriedItem;
import org.cymeren.ubiquity.modifications.AttributeModification;
import org.cymeren.ubiquity.modifications.ModificationImpl;
import org.cymeren.ubiquity.modifications.ModificationList;
import org.cymeren.ubiquity.modifications.ResourceModification;
import org.cymeren.ubiquity.persist.ArchetypeConverter;
import org.cymeren.ubiquity.persist.MotivationConverter;
import org.cymeren.ubiquity.requirements.AttributeRequirement;
import org.cymeren.ubiquity.requirements.Requirement;
import org.cymeren.ubiquity.requirements.SkillRequirement;

public class UbiquityCharacter implements RuleSpecificCharacterObject {
	private final static Logger logger = Logger.getLogger("ubiquity");
	/**
	 * Loaded once when the class initializes; Gender.toString reads its labels from this bundle.
	 */
	private static PropertyResourceBundle i18n = UbiquityCore.getI18nResources();

	//--------------------------------------------------------------------
	public enum Gender {
		MALE,
		FEMALE
		;
		public String toString() {
			// E.g. MALE looks up the key "gender.male".
			return i18n.getString("gender."+name().toLowerCase());
		}
	}

	//-------------------------------------------------------------------
	private UbiquityRuleset ruleset;
	@Element private String name;
	@Element private String hairColor;
	@Element private String eyeColor;
	@Element private String skinColor;
	@Element private int    size;
	@Element private int    weight;
	@Element private Gender gender;
	@Element private int    age;
	@Element(required=false) private byte[] image;
	@org.cymeren.simplepersist.Attribute(name="expfree")
	private int expFree;
	@org.cymeren.simplepersist.Attribute(name="expinv")
	private int expInv;
	// Characteristics
    @org.cymeren.simplepersist.Attribute(name="atype")
	@AttribConvert(ArchetypeConverter.class)
    protected Archetype archetype;
    @org.cymeren.simplepersist.Attribute(name="motive")
	@AttribConvert(MotivationConverter.class)
    protected Motivation motivation;

	@ElementList(entry="attribute",type=AttributeValue.class)
	protected Attributes attributes;
	@ElementList(entry="skillval",type=SkillValue.class)
	protected List<SkillValue> skillvals;
	/**
	 * Holds placeholder values handed out by getSkill(Skill) for skills not in skillvals; the
	 * transient keyword keeps it out of Java serialization.
	 */
	protected transient List<SkillValue> tmpSkillVals;
	@ElementList(entry="talentval", type=TalentValue.class)
	protected List<TalentValue> talentvals;
	@ElementList(entry="resourceval", type=ResourceValue.class)
	protected List<ResourceValue> resourcevals;
	@ElementList(entry="flawval", type=FlawValue.class)
	protected List<FlawValue> flawvals;
	@ElementList(entry="itemref", type=CarriedItem.class)
	protected List<CarriedItem> carried;
	@Element
	private ModificationList history;
	@ElementList(entry="reward",type=RewardImpl.class)
	private List<RewardImpl> rewards;

	//-------------------------------------------------------------------
	public UbiquityCharacter() {
		attributes   = new Attributes();
		skillvals    = new ArrayList<SkillValue>();
		tmpSkillVals = new ArrayList<SkillValue>();
		talentvals   = new ArrayList<TalentValue>();
		resourcevals = new ArrayList<ResourceValue>();
		flawvals     = new ArrayList<FlawValue>();
		carried      = new ArrayList<CarriedItem>();
		history      = new ModificationList();
		rewards      = new ArrayList<RewardImpl>();
	}

	//-------------------------------------------------------------------
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof UbiquityCharacter) {
			UbiquityCharacter other = (UbiquityCharacter)o;
			// Equality depends only on the name, and this character's name must be non-null.
			if (!name.equals(other.getName()))
				return false;
			return true;
		}
		return false;
	}

	//-------------------------------------------------------------------
	public String toString() {
		return "UbiquityChar "+name;
	}

	//-------------------------------------------------------------------
	public String dump() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("\nName      : "+name);
		buffer.append("\nImage     : "+((image!=null)?"yes":"no"));
		buffer.append("\nArchetype : "+archetype);
		buffer.append("\nMotivation: "+motivation);
		buffer.append("\nAttributes: "+attributes.dump());
		buffer.append("\nSkills    : ");
		for (SkillValue val : skillvals) {
			buffer.append("\n  "+val.getModifyable().getName());
			if (val.getSpecializations()!=null)
				buffer.append("/"+val.getSpecializations());
			buffer.append("\t  "+val.getPoints());
		}
		buffer.append("\nTalents   : ");
		for (TalentValue val : talentvals) {
			buffer.append("\n  "+val.getTalent().getName());
			if (val.getLevel()>1)
				buffer.append(" "+val.getLevel());
		}
		buffer.append("\nResources   : ");
		for (ResourceValue val : resourcevals) {
			buffer.append("\n  "+val.getModifyable().getName());
			buffer.append(" "+val.getPoints());
		}
		buffer.append("\nFlaws   : ");
		for (FlawValue val : flawvals) {
			buffer.append("\n  "+val.getFlaw().getName());
		}
		buffer.append("\nCarries : ");
		for (CarriedItem item : carried) {
			buffer.append("\n  "+item.getItem().getType()+" "+item.getItem().getName());
		}
		return buffer.toString();
	}


	//-------------------------------------------------------------------
	public void initPrimaryAttributes() {
		// Adds a 0-point value only for primary attributes that are still missing and leaves
		// existing ones alone, so calling it more than once is harmless.
		for (Attribute key : Attribute.primaryValues()) {
			if (attributes.get(key)!=null)
				continue;
			AttributeValue val = new AttributeValue(key, 0);
			attributes.add(val);
		}
	}

	//-------------------------------------------------------------------
	public void setName(String name) {
		this.name = name;
	}

	//-------------------------------------------------------------------
	public String getName() {
		return name;
	}

	//-------------------------------------------------------------------
	public AttributeValue getAttribute(Attribute attrib) {
		return attributes.get(attrib);
	}

	//-------------------------------------------------------------------
	public void setSkill(SkillValue data) {
		// A value is ignored if one for the same Skill object is already learned. Unlike addSkill,
		// this does not remove it from tmpSkillVals.
		for (SkillValue sval : skillvals) {
			if (sval.getModifyable()==data.getModifyable())
				return;
		}
		skillvals.add(data);
	}

	//-------------------------------------------------------------------
	public SkillValue getSkill(String id) {
		// Resolves the id through the ruleset, so ruleset must be set.
		return getSkill(ruleset.getSkill(id));
	}

	//-------------------------------------------------------------------
	public SkillValue getSkill(Skill skill) {
		// Searches learned values first, then placeholders. Failing both, it makes a 0-point
		// placeholder and caches it, so it never returns null and repeated calls give back the
		// same object.
		for (SkillValue sval : skillvals) {
			if (sval.getModifyable()==skill)
				return sval;
		}
		for (SkillValue sval : tmpSkillVals) {
			if (sval.getModifyable()==skill)
				return sval;
		}
		SkillValue ret = new SkillValue(skill, 0);
		tmpSkillVals.add(ret);
		return ret;
	}

	//-------------------------------------------------------------------
	public int getSkillDicePool(Skill skill) {
		// E.g. with attribute 3 and a learned skill of modified value 2, the pool is 5.
		// Placeholders in tmpSkillVals do not count as learned. The skill's attribute must exist
		// on the character.
		int attr = getAttribute(skill.getAttribute()).getValue();
		for (SkillValue sval : skillvals) {
			if (sval.getModifyable()==skill)
				return sval.getModifiedValue()+attr;
		}
		// Skill not learned
		TalentValue jackofall = getTalent("jackofall");
		if (jackofall!=null) {
			if (skill.isPartOfGroup())
				 return -3 +attr+jackofall.getLevel();
			 return -1 +attr+jackofall.getLevel();
		}

		// Without jackofall, a group skill gives 0 no matter the attribute; any other skill gives
		// the attribute minus 2, e.g. 3 gives 1.
		if (skill.isPartOfGroup())
			 return 0;
		return attr-2;
	}

	//-------------------------------------------------------------------
	public void addSkill(SkillValue data) {
		if (skillvals.contains(data))
			return;
		skillvals.add(data);
		// Taking it out of the placeholders means later getSkill calls find this learned value and
		// not a leftover placeholder.
		tmpSkillVals.remove(data);
	}

	//-------------------------------------------------------------------
	public void removeSkill(SkillValue data) {
		if (!skillvals.contains(data))
			return;
		skillvals.remove(data);
		// The value moves back to the placeholders, so getSkill keeps returning the same object
		// with its points.
		tmpSkillVals.add(data);
	}

	//-------------------------------------------------------------------
	public List<SkillValue> getSkills() {
		// Sorts the live list in place and returns it, so callers get the internal list.
		Collections.sort(skillvals);
		return skillvals;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the archetype
	 */
	public Archetype getArchetype() {
		return archetype;
	}

	//-------------------------------------------------------------------
	/**
	 * @param archetype the archetype to set
	 */
	public void setArchetype(Archetype archetype) {
		this.archetype = archetype;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the motivation
	 */
	public Motivation getMotivation() {
		return motivation;
	}

	//-------------------------------------------------------------------
	/**
	 * @param motivation the motivation to set
	 */
	public void setMotivation(Motivation motivation) {
		this.motivation = motivation;
	}

	//-------------------------------------------------------------------
	public byte[] getImage() {
		return image;
	}

	//-------------------------------------------------------------------
	public void setImage(byte[] image) {
		this.image = image;
	}

	//-------------------------------------------------------------------
	public TalentValue getTalent(String id) {
		// Returns the first value whose talent id matches, or null. Each entry needs a non-null
		// talent, and getTalents reorders the list as a side effect.
		for (TalentValue data : getTalents()) {
			if (data.getTalent().getId().equals(id))
				return data;
		}
		return null;
	}

	//-------------------------------------------------------------------
	public List<TalentValue> getTalents() {
		Collections.sort(talentvals);
		return talentvals;
	}

	//-------------------------------------------------------------------
	public void addTalent(TalentValue data) {
		if (talentvals.contains(data))
			return;
		talentvals.add(data);
	}

	//-------------------------------------------------------------------
	public void removeTalent(TalentValue data) {
		if (!talentvals.contains(data))
			return;
		talentvals.remove(data);
	}

	//-------------------------------------------------------------------
	public boolean meetsRequirement(Requirement requirement) {
		if (requirement instanceof AttributeRequirement) {
			AttributeRequirement req = (AttributeRequirement) requirement;

			// The attribute must be present on the character; it is compared with >=, so an equal
			// value passes.
			return getAttribute(req.getAttr()).getValue()>= req.getVal();
		} else if (requirement instanceof SkillRequirement) {
			SkillRequirement req = (SkillRequirement) requirement;

			// First check if skill is even available
			if (getSkill(req.getSkill())==null)
				return false;
			return getSkill(req.getSkill()).getPoints()>= req.getValue();
		}

		// Any other requirement type is logged as a warning and counts as not met.
		Logger.getLogger("ubiquity").warn("TODO: meetsRequirement for "+requirement.getClass());
		return false;

	}

	//-------------------------------------------------------------------
	public List<ResourceValue> getResources() {
		Collections.sort(resourcevals);
		return resourcevals;
	}

	//-------------------------------------------------------------------
	/**
	 * @return The first value the character has of the resource, or null
	 */
	public ResourceValue getResource(Resource data) {
		// Matches by object identity with the Resource and returns the first hit, even though
		// several values for one resource can exist.
		for (ResourceValue val : resourcevals)
			if (val.getModifyable()==data)
				return val;
		return null;
	}

	//-------------------------------------------------------------------
	public void addResource(ResourceValue data) {
		if (resourcevals.contains(data))
			return;
		resourcevals.add(data);
	}

	//-------------------------------------------------------------------
	public void removeResource(ResourceValue data) {
		if (!resourcevals.contains(data))
			return;
		resourcevals.remove(data);
	}

	//-------------------------------------------------------------------
	public List<FlawValue> getFlaws() {
		Collections.sort(flawvals);
		return flawvals;
	}

	//-------------------------------------------------------------------
	public void addFlaw(FlawValue data) {
		if (flawvals.contains(data))
			return;
		flawvals.add(data);
	}

	//-------------------------------------------------------------------
	public void removeFlaw(FlawValue data) {
		if (!flawvals.contains(data))
			return;
		flawvals.remove(data);
	}

	//-------------------------------------------------------------------
	public List<CarriedItem> getItems() {
		// Sorts a copy, so the stored order is unchanged and changes callers make to the result do
		// not reach the character.
		List<CarriedItem> sorted = new ArrayList<CarriedItem>(carried);
		Collections.sort(sorted);
		return sorted;
	}

	//-------------------------------------------------------------------
	public void addItem(CarriedItem data) {
		if (carried.contains(data))
			return;
		carried.add(data);
	}

	//-------------------------------------------------------------------
	public void removeItem(CarriedItem data) {
		if (!carried.contains(data))
			return;
		carried.remove(data);
	}

	//--------------------------------------------------------------------
	public int getExperienceFree() {
		return expFree;
	}

	//--------------------------------------------------------------------
	public void setExperienceFree(int exp) {
		this.expFree = exp;
	}

	//--------------------------------------------------------------------
	public int getExperienceInvested() {
		return expInv;
	}

	//--------------------------------------------------------------------
	public void setExperienceInvested(int exp) {
		this.expInv = exp;
	}

	//--------------------------------------------------------------------
	public void addToHistory(Modification modification) {
		this.history.add(modification);
	}

	//--------------------------------------------------------------------
	public List<Modification> getHistory() {
		// Returns a copy, so callers cannot change the history through it; use addToHistory
		// instead.
		return new ArrayList<Modification>(history);
	}

	//--------------------------------------------------------------------
	public void addReward(RewardImpl data) {
		// The reward is stored and its experience points go into the free pool before any
		// modification is applied.
		rewards.add(data);
		setExperienceFree(getExperienceFree()+data.getExperiencePoints());

		for (Modification mod : data.getModifications()) {
			if (mod instanceof ResourceModification) {
				Resource res  = ((ResourceModification)mod).getResource();
				int      val  = ((ResourceModification)mod).getValue();
				String   text = ((ResourceModification)mod).getComment();

				ResourceValue target = new ResourceValue(res, val);
				// A BASE resource merges into an existing value for the same Resource object: e.g.
				// 2 points plus a reward value of 1 gives 3, and the comment is replaced. For
				// other types, or when no match exists, the new value created above is kept.
				if (res.getType()==Resource.Type.BASE) {
					for (ResourceValue sval : resourcevals) {
						if (sval.getModifyable()==res) {
							target = sval;
							target.setPoints(target.getPoints()+val);
							target.setComment(text);
							break;
						}
					}
				}
				// A merged value is already in the list, so only a newly created value is given
				// the comment and added.
				if (!resourcevals.contains(target)) {
					target.setComment(text);
					addResource(target);
				}


				// Only resource modifications go into the history; any other type is logged and
				// skipped.
				addToHistory(mod);
			} else	{
				logger.error("Unsupported modification: "+mod.getClass());
			}
		}
	}

	//--------------------------------------------------------------------
	public List<RewardImpl> getRewards() {
		return new ArrayList<RewardImpl>(rewards);
	}

	//--------------------------------------------------------------------
	public String getHairColor() {
		return hairColor;
	}

	//--------------------------------------------------------------------
	public void setHairColor(String hairColor) {
		this.hairColor = hairColor;
	}

	//--------------------------------------------------------------------
	public String getEyeColor() {
		return eyeColor;
	}

	//--------------------------------------------------------------------
	public void setEyeColor(String eyeColor) {
		this.eyeColor = eyeColor;
	}

	//--------------------------------------------------------------------
	public String getSkinColor() {
		return skinColor;
	}

	//--------------------------------------------------------------------
	public void setSkinColor(String skinColor) {
		this.skinColor = skinColor;
	}

	//--------------------------------------------------------------------
	public int getSize() {
		return size;
	}

	//--------------------------------------------------------------------
	public void setSize(int size) {
		this.size = size;
	}

	//--------------------------------------------------------------------
	public int getWeight() {
		return weight;
	}

	//--------------------------------------------------------------------
	public void setWeight(int weight) {
		this.weight = weight;
	}

	//--------------------------------------------------------------------
	public Gender getGender() {
		return gender;
	}

	//--------------------------------------------------------------------
	public void setGender(Gender gender) {
		this.gender = gender;
	}

	//--------------------------------------------------------------------
	public int getAge() {
		return age;
	}

	//--------------------------------------------------------------------
	public void setAge(int age) {
		this.age = age;
	}

	//--------------------------------------------------------------------
	public void addModification(ModificationImpl mod) {
		// Only attribute modifications are applied, through Attributes; any other type is logged
		// and ignored.
		if (mod instanceof AttributeModification)
			attributes.addModification( (AttributeModification)mod);
		else
			logger.error("Don't know how to process "+mod.getClass());
	}

	//--------------------------------------------------------------------
	public void removeModification(ModificationImpl mod) {
		if (mod instanceof AttributeModification)
			attributes.removeModification( (AttributeModification)mod);
		else
			logger.error("Don't know how to process "+mod.getClass());
	}

	//--------------------------------------------------------------------
	public UbiquityRuleset getRuleset() {
		return ruleset;
	}

	//--------------------------------------------------------------------
	public void setRuleset(UbiquityRuleset ruleset) {
		// The assert is checked only when the JVM runs with assertions enabled.
		assert ruleset!=null;
		this.ruleset = ruleset;
	}

}
