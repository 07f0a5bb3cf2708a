/*
 * Character class with XML root element name space1889char; its constructor calls
 * initPrimaryAttributes on every new instance.
 */
package org.cymeren.space1889;

import org.cymeren.simplepersist.Root;
import org.cymeren.ubiquity.UbiquityCharacter;

@Root(name="space1889char")
public class Space1889Character extends UbiquityCharacter {

	//--------------------------------------------------------------------
	public Space1889Character() {
		initPrimaryAttributes();
	}

}
