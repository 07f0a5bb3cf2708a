/*
 * Spell entry read from spells.xml with its category, type, range, duration, drain, page and
 * feature references. Each nested enum finds its display name in the core bundle under a key built
 * from its lower-cased constant name.
 */
package org.cymeren.shadowrun;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.Root;

/**
 * A spell of the rules.
 */
@Root(name="spell")
public class Spell extends ShadowrunData<Spell> {

	public enum Category {
		COMBAT,
		DETECTION,
		HEALTH,
		ILLUSION,
		MANIPULATION,
		;
		public String getName() {
			// The key is spell.category. plus the lower-cased constant, so COMBAT reads
			// spell.category.combat; a missing key throws MissingResourceException.
			return ShadowrunCore.getI18nResources().getString("spell.category."+name().toLowerCase());
		}
	}

	public enum Type {
		PHYSICAL,
		MANA,
		;
		public String getName() {
			return ShadowrunCore.getI18nResources().getString("spell.type."+name().toLowerCase());
		}
	}

	public enum Range {
		TOUCH,
		LINE_OF_SIGHT,
		LINE_OF_SIGHT_AREA,
		SELF,
		;
		public String getName() {
			// Underscores stay in the key, so LINE_OF_SIGHT_AREA reads
			// spell.range.line_of_sight_area.
			return ShadowrunCore.getI18nResources().getString("spell.range."+name().toLowerCase());
		}
	}

	public enum Duration {
		INSTANTANEOUS,
		SUSTAINED,
		PERMANENT,
		;
		public String getName() {
			return ShadowrunCore.getI18nResources().getString("spell.duration."+name().toLowerCase());
		}
	}

	@org.cymeren.simplepersist.Attribute(name="cat")
	private Category category;
	@org.cymeren.simplepersist.Attribute
	private Type type;
	@org.cymeren.simplepersist.Attribute
	private Range range;
	@org.cymeren.simplepersist.Attribute(name="dur")
	private Duration duration;
	@org.cymeren.simplepersist.Attribute
	private int drain;
	@org.cymeren.simplepersist.Attribute
	private int page;
	/**
	 * Starts as an empty list; getFeatures returns this list itself, so changes made by callers
	 * reach the spell.
	 */
	@ElementList(entry="feature", type=SpellFeatureReference.class)
	private List<SpellFeatureReference> features = new ArrayList<>();

	//-------------------------------------------------------------------
	public Spell() {
		// The prefix makes getName read spell.<id>, and getHelpText appends .desc to that key.
		super("spell");
	}

	//-------------------------------------------------------------------
	public String getHelpText() {
		try {
			// Unlike getName, a missing description key is not an error: the catch turns it into
			// null, which callers must expect.
			return ShadowrunCore.getI18nResources().getString("spell."+getId()+".desc");
		} catch (MissingResourceException e) {
			return null;
		}
	}

	//-------------------------------------------------------------------
	public String getProductName() {
		// The same key is used for every spell, so all spells name one product.
		return ShadowrunCore.getI18nResources().getString("product.core");
	}

	//-------------------------------------------------------------------
	public int getPage() {
		return page;
	}

	//-------------------------------------------------------------------
	public Category getCategory() {
		return category;
	}

	//-------------------------------------------------------------------
	public Type getType() {
		return type;
	}

	//-------------------------------------------------------------------
	public Range getRange() {
		return range;
	}

	//-------------------------------------------------------------------
	public Duration getDuration() {
		return duration;
	}

	//-------------------------------------------------------------------
	/**
	 * @return Drain relative to the force the spell is cast with
	 */
	public int getDrain() {
		return drain;
	}

	//-------------------------------------------------------------------
	public List<SpellFeatureReference> getFeatures() {
		return features;
	}

}
