/*
 * Acts as the persisted container for mixed modifications. The root element "modifications" holds
 * entries whose tag picks the concrete class to build.
 */
package org.cymeren.ubiquity.modifications;

import de.rpgframework.genericrpg.modification.Modification;

import java.util.ArrayList;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.ElementListUnion;
import org.cymeren.simplepersist.Root;

@Root(name="modifications")
@ElementListUnion({
	// Each subclass kept in the list is listed here with its own tag, as "attrmod" maps to
	// AttributeModification.
	@ElementList(entry="attrmod", type=AttributeModification.class),
	@ElementList(entry="skillmod", type=SkillModification.class),
	@ElementList(entry="specmod", type=SpecializationModification.class),
	@ElementList(entry="talentmod", type=TalentModification.class),
	@ElementList(entry="resourcemod", type=ResourceModification.class)
})
@SuppressWarnings("serial")
public class ModificationList extends ArrayList<Modification> {
}
