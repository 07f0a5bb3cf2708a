package org.cymeren.javafx;

import javafx.scene.Node;
import javafx.scene.control.Button;

/**
 * A button for one of the standard navigation decisions (see {@link CloseType}).
 */
//-------------------------------------------------------------------
public class StockButton extends Button {

	//-------------------------------------------------------------------
	public StockButton(String text, Node graphic, CloseType type) {
		super(text, graphic);
		setUserData(type);
		getStyleClass().add("navig-button");
	}

}
