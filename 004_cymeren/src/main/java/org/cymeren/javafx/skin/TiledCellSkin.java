/*
 * Shows a tiled cell's graphic and text in a top-left aligned row, with the graphic node first and
 * then a wrapping label. Listeners on the cell's graphic and text properties keep the row current.
 * The constructor runs both updates once, since listeners only report later changes.
 */
package org.cymeren.javafx.skin;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;

import org.apache.log4j.Logger;
import org.cymeren.javafx.TiledCell;

public class TiledCellSkin<T,S> extends SkinBase<TiledCell<T,S>> {

	@SuppressWarnings("unused")
	private final static Logger logger = Logger.getLogger("cymeren.jfx");

	protected HBox layout;
	protected Label label;

    //-------------------------------------------------------------------
	public TiledCellSkin(TiledCell<T,S> cell) {
		super(cell);

		this.layout = new HBox();
		layout.setAlignment(Pos.TOP_LEFT);
		getChildren().add(layout);

		this.label = new Label();
		label.setWrapText(true);
		label.setContentDisplay(ContentDisplay.LEFT);
		label.setGraphicTextGap(5);
		layout.setMinWidth(200);
		layout.setMaxWidth(Double.MAX_VALUE);
		layout.getChildren().add(label);
		cell.setMaxWidth(Double.MAX_VALUE);

		cell.graphicProperty().addListener( (ov,o,n) -> updateGraphic(o,n));
		cell.textProperty().addListener( (ov,o,n) -> updateText(n));
		updateGraphic(null, cell.getGraphic());
		updateText(cell.getText());
	}

	//-------------------------------------------------------------------
	private void updateGraphic(Node oldValue, Node newValue) {
		// The old graphic is removed before the new one goes in at index 0, which keeps the
		// graphic left of the label.
		layout.getChildren().remove(oldValue);
		if (newValue!=null)
			layout.getChildren().add(0, newValue);
	}

	//-------------------------------------------------------------------
	private void updateText(String newValue) {
		label.setText(newValue);
	}

	//-------------------------------------------------------------------
	public Labeled getLabeled() {
		// Exposes the inner label, so callers can style or read the cell's text display.
		return label;
	}


}
