package org.cymeren.space1889.print;

/**
 * Decides whether the sheet is printed with the character's values
 * or as an empty form.
 */
public class PrintScheme {

	private boolean printValues;

	//-------------------------------------------------------------------
	public PrintScheme(boolean printValues) {
		this.printValues = printValues;
	}

	//-------------------------------------------------------------------
	public boolean isPrintingValues() {
		return printValues;
	}

}
