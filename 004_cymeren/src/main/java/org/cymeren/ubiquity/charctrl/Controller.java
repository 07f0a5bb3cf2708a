package org.cymeren.ubiquity.charctrl;

/**
 * Marker of all parts that change one aspect of a character.
 */
public interface Controller {
}
