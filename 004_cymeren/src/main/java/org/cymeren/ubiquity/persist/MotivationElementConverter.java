/*
 * Stores a motivation as the "motive" attribute of an XML element and reads it back from the
 * element's start event. IDs are resolved through the ruleset that UbiquityCore holds for the
 * system given as the "rules" constructor parameter.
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
import org.cymeren.ubiquity.Motivation;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.UbiquityRuleset;

/**
 * Converter for elements containing a Motivation ID in the attribute 'motive'. 
 */
@ConstructorParams({"rules"})
public class MotivationElementConverter implements XMLElementConverter<Motivation> {
 
	private UbiquityRuleset ruleset;

	public MotivationElementConverter(RoleplayingSystem rules) {
		// Resolved once here, so a missing ruleset fails when the converter is built.
		ruleset = UbiquityCore.getRuleset(rules);
		if (ruleset==null)
			throw new NullPointerException("Missing "+rules+" ruleset in UbiquityCore");
	}

	@Override
	public void write(XmlNode node, Motivation item) throws Exception {
		// A null motivation writes nothing, and read then rejects that element because the
		// "motive" attribute is missing, so a null does not round-trip.
		if (item!=null)
			node.setAttribute("motive", item.getId());
		
	}

	@Override
	public Motivation read(XMLTreeItem node, StartElement ev, XMLEventReader evRd) throws Exception {
		// Only the start element's attributes are consulted; nothing is read from the event
		// stream.
		Attribute att = ev.getAttributeByName(new QName("motive"));
		if (att==null)
			throw new SerializationException("Missing attribute 'motive' in "+ev);
		String id = att.getValue();
		Motivation found = ruleset.getMotivation(id);
		// Both failures name the element, so the message shows where the bad or missing ID sits.
		if (found==null)
			throw new SerializationException("Unknown motivation ID '"+id+"' in "+ev);
		return found;
	}

}
