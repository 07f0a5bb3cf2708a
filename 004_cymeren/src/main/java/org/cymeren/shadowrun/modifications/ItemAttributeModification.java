package org.cymeren.shadowrun.modifications;

/**
 * A change of an item attribute. Nothing creates one yet; the data
 * input only names the type.
 */
public class ItemAttributeModification {

}
