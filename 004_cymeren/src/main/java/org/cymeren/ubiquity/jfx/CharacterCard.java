/*
 * Base for read-only cards: subclasses add rows in fill, and refresh rebuilds all rows from
 * scratch when data is set or the card is added to a scene.
 */
package org.cymeren.ubiquity.jfx;

import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.cymeren.ubiquity.UbiquityCharacter;

/**
 * A tile's backside: one row of labels for each entry of the character
 */
public abstract class CharacterCard extends GridPane {

	protected UbiquityCharacter model;

	//-------------------------------------------------------------------
	protected CharacterCard() {
		getStyleClass().add("card");
		setHgap(20);
		sceneProperty().addListener( (ov,o,n) -> { if (n!=null) refresh(); });
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		this.model = model;
		refresh();
	}

	//-------------------------------------------------------------------
	private void refresh() {
		// Clearing first keeps rows from piling up, since addLine appends after the current row
		// count.
		getChildren().clear();
		if (model!=null)
			fill();
	}

	//-------------------------------------------------------------------
	/** Add the rows of the model */
	protected abstract void fill();

	//-------------------------------------------------------------------
	protected void addLine(Object... cells) {
		// The row count is 0 after clearing, so rows fill downward: addLine("Strength", 3) on an
		// empty card puts labels in columns 0 and 1 of row 0.
		int row = getRowCount();
		for (int col=0; col<cells.length; col++)
			add(new Label(String.valueOf(cells[col])), col, row);
	}

}
