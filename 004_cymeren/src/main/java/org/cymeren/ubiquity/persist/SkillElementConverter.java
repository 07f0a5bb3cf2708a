/*
 * Stores a skill as an attribute of an XML element and reads it back from the element's start
 * event. IDs are resolved through the ruleset that UbiquityCore holds for the system given as the
 * "rules" constructor parameter, and one reserved ID maps to a shared constant.
 */
package org.cymeren.ubiquity.persist;

import de.rpgframework.core.RoleplayingSystem;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.StartElement;

import org.cymeren.simplepersist.ConstructorParams;
import org.cymeren.simplepersist.SerializationException;
import org.cymeren.simplepersist.XMLElementConverter;
import org.cymeren.simplepersist.marshaller.XmlNode;
import org.cymeren.simplepersist.unmarshal.XMLTreeItem;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * Converter for elements containing a Skill ID in the attribute 'skill' or 'idref'. 
 */
@ConstructorParams({"rules"})
public class SkillElementConverter implements XMLElementConverter<Skill> {
 
	private UbiquityRuleset ruleset;

	public SkillElementConverter(RoleplayingSystem rules) {
		// Resolved once here, so a missing ruleset fails when the converter is built.
		ruleset = UbiquityCore.getRuleset(rules);
		if (ruleset==null)
			throw new NullPointerException("Missing "+rules+" ruleset in UbiquityCore");
	}

	@Override
	public void write(XmlNode node, Skill item) throws Exception {
		// Always writes under "skill", never "idref"; unlike the motivation element converter
		// there is no null check, so item must be non-null.
		node.setAttribute("skill", item.getId());
		
	}

	@Override
	public Skill read(XMLTreeItem node, StartElement ev, XMLEventReader evRd) throws Exception {
		// "skill" takes precedence; "idref" is used only when "skill" is absent.
		Attribute att = ev.getAttributeByName(new QName("skill"));
		if (att==null)
			att = ev.getAttributeByName(new QName("idref"));
		if (att==null)
			throw new SerializationException("Missing attribute 'idref' or 'skill' in "+ev);
		String id = att.getValue();
		// "CHOSEN" yields Skill.CHOSEN without a ruleset lookup, as in SkillConverter.
		if ("CHOSEN".equals(id))
			return Skill.CHOSEN;
		Skill found = ruleset.getSkill(id);
		// The message includes the element so the failing location can be found.
		if (found==null)
			throw new SerializationException("Unknown skill ID '"+id+"' in "+ev);
		return found;
	}

}
