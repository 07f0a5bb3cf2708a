package org.cymeren.ubiquity.modifications;

/**
 * A choice between several modifications, of which the user selects some.
 */
@SuppressWarnings("serial")
public class ModificationChoice extends ModificationImpl {
}
