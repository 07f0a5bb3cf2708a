package org.cymeren.javafx;

/**
 * The ways a ManagedScreen can be left: the navigation buttons of a screen
 * and the decision a child screen hands back to its parent.
 */
//-------------------------------------------------------------------
public enum CloseType {

	PREVIOUS("Previous"),
	NEXT("Next"),
	CANCEL("Cancel"),
	APPLY("Apply"),
	BACK("Back"),
	OK("OK"),
	QUIT("Quit"),
	FINISH("Finish");

	private String text;

	//-------------------------------------------------------------------
	private CloseType(String text) {
		this.text = text;
	}

	//-------------------------------------------------------------------
	public String getText() {
		return text;
	}

}
