package org.cymeren.ubiquity.requirements;

/**
 * Something a character must have, e.g. to take a talent or wear an armor.
 */
public abstract class Requirement {
}
