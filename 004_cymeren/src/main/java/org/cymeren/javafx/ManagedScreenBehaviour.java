/*
 * Keeps a reference to the ManagedScreen it is built for and runs its private interactivity setup
 * step from the constructor.
 */
package org.cymeren.javafx;

//-------------------------------------------------------------------
public class ManagedScreenBehaviour {
	
	private ManagedScreen control;

	//-------------------------------------------------------------------
	public ManagedScreenBehaviour(ManagedScreen control) {
		this.control = control;
		initInteractivity();
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		
	}

}
