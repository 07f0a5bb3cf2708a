/*
 * Base for rule entries. The persister fills id from the XML attribute, and the subclass
 * constructor fixes prefix. The name is looked up as prefix.id in the core bundle, so a Skill with
 * id foo reads the key skill.foo.
 */
package org.cymeren.shadowrun;

/**
 * Rule data with an id, named by the translation of "prefix.id" and
 * sorted by that name.
 */
public abstract class ShadowrunData<T extends ShadowrunData<T>> implements Comparable<T> {

	@org.cymeren.simplepersist.Attribute
	private String id;
	private String prefix;

	//-------------------------------------------------------------------
	protected ShadowrunData(String prefix) {
		this.prefix = prefix;
	}

	//-------------------------------------------------------------------
	public String getId() {
		return id;
	}

	//-------------------------------------------------------------------
	public String getName() {
		return ShadowrunCore.getI18nResources().getString(prefix+"."+id);
	}

	//-------------------------------------------------------------------
	public String toString() {
		return id;
	}

	//-------------------------------------------------------------------
	@Override
	public int compareTo(T other) {
		// Orders entries by their translated names, so sorting fails with MissingResourceException
		// if either key is absent.
		return getName().compareTo(other.getName());
	}

}
