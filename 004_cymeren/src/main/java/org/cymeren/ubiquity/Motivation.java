/*
 * Rule data for a motivation, named and described through bundle keys under the motivation prefix.
 */
package org.cymeren.ubiquity;

public class Motivation extends NamedPluginData<Motivation> {

	//--------------------------------------------------------------------
	public Motivation() {
		super("motivation");
	}

}
