/*
 * Computes Ubiquity values derived from a character: secondary attributes from primary ones, a
 * history from rewards and spent experience, and defense and weapon modifiers from carried items.
 * The history method first sorts the character's rewards by date and groups them per adventure id.
 * It then gives each modification with an experience cost to an element by date.
 */
package org.cymeren.ubiquity;

import de.rpgframework.RPGFrameworkLoader;
import de.rpgframework.core.RoleplayingSystem;
import de.rpgframework.genericrpg.modification.Modification;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cymeren.ubiquity.items.Armor;
import org.cymeren.ubiquity.items.CarriedItem;
import org.cymeren.ubiquity.items.ItemType;
import org.cymeren.ubiquity.items.Weapon;
import org.cymeren.ubiquity.modifications.ModificationImpl;

/**
 * Ubiquity rules for derived values.
 */
public class UbiquityUtils implements UbiquityCalculationUtil {

	//--------------------------------------------------------------------
	private static int val(UbiquityCharacter model, Attribute key) {
		// Effective value including modifications; throws NullPointerException when the character
		// lacks that attribute.
		return model.getAttribute(key).getValue();
	}

	//--------------------------------------------------------------------
	/**
	 * Size 0 (adult human) unless set otherwise; Move = Str+Dex; Perception = Int+Will;
	 * Initiative = Dex+Int; Defense = Body+Dex-Size; Stun = Body; Health = Body+Will+Size
	 */
	@Override
	public List<AttributeValue> calculateSecondaryAttributes(UbiquityCharacter model) {
		List<AttributeValue> ret = new ArrayList<AttributeValue>();
		for (Attribute key : Attribute.secondaryValues()) {
			AttributeValue val = model.getAttribute(key);
			// A missing secondary value is created at 0 and added to the character, so each
			// setPoints call below finds its target.
			if (val==null) {
				val = new AttributeValue(key, 0);
				model.attributes.add(val);
			}
			ret.add(val);
		}
		// Size keeps its stored value and is never recalculated, so a size set earlier survives,
		// and a newly created one is 0.
		int size = val(model, Attribute.SIZE);
		model.getAttribute(Attribute.MOVE).setPoints(val(model, Attribute.STRENGTH)+val(model, Attribute.DEXTERITY));
		model.getAttribute(Attribute.PERCEPTION).setPoints(val(model, Attribute.INTELLIGENCE)+val(model, Attribute.WILLPOWER));
		model.getAttribute(Attribute.INITIATIVE).setPoints(val(model, Attribute.DEXTERITY)+val(model, Attribute.INTELLIGENCE));
		// Example: Body 3, Dexterity 2 and Size 0 give Defense 5; Size 1 lowers it to 4, while
		// Health on the line below rises by that same 1.
		model.getAttribute(Attribute.DEFENSE).setPoints(val(model, Attribute.BODY)+val(model, Attribute.DEXTERITY)-size);
		model.getAttribute(Attribute.STUN).setPoints(val(model, Attribute.BODY));
		model.getAttribute(Attribute.HEALTH).setPoints(val(model, Attribute.BODY)+val(model, Attribute.WILLPOWER)+size);
		return ret;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.ubiquity.UbiquityCalculationUtil#convertToHistoryElementList(org.cymeren.ubiquity.UbiquityCharacter, de.rpgframework.core.RoleplayingSystem)
	 */
	@Override
	public List<HistoryElementImpl> convertToHistoryElementList(UbiquityCharacter model, RoleplayingSystem rules) {
		List<RewardImpl> rewards = model.getRewards();
		// Sorts the list returned by getRewards in place; dateless rewards come first, and equal
		// dates keep their order because the sort is stable.
		rewards.sort(Comparator.comparing(RewardImpl::getDate, Comparator.nullsFirst(Comparator.naturalOrder())));
		List<HistoryElementImpl> ret = new ArrayList<HistoryElementImpl>();
		// Rewards of the same adventure form one element
		Map<String,HistoryElementImpl> byAdventure = new HashMap<String,HistoryElementImpl>();
		for (RewardImpl reward : rewards) {
			// Rewards without an id never merge and each starts its own element; a later reward
			// with an already seen id joins that element, which keeps the title of its first
			// reward.
			HistoryElementImpl elem = (reward.getId()!=null) ? byAdventure.get(reward.getId()) : null;
			if (elem==null) {
				elem = new HistoryElementImpl();
				elem.setName(reward.getTitle());
				if (reward.getId()!=null) {
					elem.setAdventure(RPGFrameworkLoader.getInstance().getProductService().getAdventure(rules, reward.getId()));
					byAdventure.put(reward.getId(), elem);
				}
				ret.add(elem);
			}
			elem.addGained(reward);
		}
		// Experience spent belongs to the last reward granted before
		for (Modification mod : model.getHistory()) {
			// Modifications costing no experience are skipped, and so is everything when there are
			// no elements to attach to.
			if (mod.getExpCost()==0 || ret.isEmpty())
				continue;
			// Walks the date-sorted elements and stops at the first one that starts after the
			// modification; the last element passed is the target. Example: with elements starting
			// on days 1 and 5, a modification on day 3 goes to the first. A modification earlier
			// than all elements also lands on the first.
			HistoryElementImpl target = ret.get(0);
			for (HistoryElementImpl elem : ret) {
				// When the element's start or the modification's date is missing, the element is
				// passed over and becomes the target. Every entry reaching this point must be a
				// ModificationImpl, or the cast throws ClassCastException.
				if (elem.getStart()!=null && ((ModificationImpl)mod).getDate()!=null
						&& elem.getStart().after(((ModificationImpl)mod).getDate()))
					break;
				target = elem;
			}
			target.addSpent(mod);
		}
		return ret;
	}

	//--------------------------------------------------------------------
	/**
	 * @return Sum of the defense bonus of all armor carried
	 */
	public static int getTotalDefenseModifier(UbiquityCharacter model) {
		int sum = 0;
		for (CarriedItem item : model.getItems()) {
			// Only the first type data entry of an armor item is read for its defense.
			if (item.isType(ItemType.ARMOR))
				sum += ((Armor)item.getItem().getTypeData().get(0)).getDefense();
		}
		return sum;
	}

	//--------------------------------------------------------------------
	/**
	 * @return The dice pool of the skill the weapon is used with
	 */
	public static int getWeaponModifier(UbiquityCharacter model, CarriedItem item) {
		// The first type data entry must be a Weapon; the result is the character's dice pool for
		// that weapon's skill.
		Weapon weapon = (Weapon)item.getItem().getTypeData().get(0);
		return model.getSkillDicePool(weapon.getSkill());
	}

}
