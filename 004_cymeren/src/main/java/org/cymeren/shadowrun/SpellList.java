/*
 * Root type for spells.xml; each spell element becomes one Spell in this list.
 */
package org.cymeren.shadowrun;

import java.util.ArrayList;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.Root;

@Root(name="spells")
@ElementList(entry="spell", type=Spell.class)
public class SpellList extends ArrayList<Spell> {

	private static final long serialVersionUID = 1L;

}
