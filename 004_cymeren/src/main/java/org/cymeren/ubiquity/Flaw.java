/*
 * Rule data for a flaw, named and described through bundle keys under the flaw prefix.
 */
package org.cymeren.ubiquity;

public class Flaw extends NamedPluginData<Flaw> {

	//--------------------------------------------------------------------
	public Flaw() {
		super("flaw");
	}

}
