/*
 * Base for rule data identified by an id. Subclasses pass a prefix, and every bundle key is built
 * as prefix.id, with .page and .desc suffixes that BasePluginData uses for the page and help
 * lookups.
 */
package org.cymeren.ubiquity;

import java.text.Collator;

/**
 * Rule data with an id whose name, page and help text are found in the
 * bundles under "prefix.id", sorted by name.
 */
public abstract class NamedPluginData<T extends NamedPluginData<T>> extends BasePluginData implements Comparable<T> {

	@org.cymeren.simplepersist.Attribute
	private String id;
	private String prefix;

	//--------------------------------------------------------------------
	protected NamedPluginData(String prefix) {
		this.prefix = prefix;
	}

	//--------------------------------------------------------------------
	public String toString() {
		return getName();
	}

	//--------------------------------------------------------------------
	@Override
	public String getPageI18NKey() {
		return prefix+"."+id+".page";
	}

	//--------------------------------------------------------------------
	@Override
	public String getHelpI18NKey() {
		return prefix+"."+id+".desc";
	}

	//--------------------------------------------------------------------
	public String getId() {
		return id;
	}

	//--------------------------------------------------------------------
	public String getName() {
		// Falls back to the key itself when no bundle is set or the key is missing, e.g.
		// flaw.brave for an untranslated flaw with id brave.
		return getString(i18n, prefix+"."+id);
	}

	//--------------------------------------------------------------------
	@Override
	public int compareTo(T other) {
		// Collator uses the default locale, so the sort order depends on that locale and on which
		// bundle supplied the names.
		return Collator.getInstance().compare(getName(), other.getName());
	}

}
