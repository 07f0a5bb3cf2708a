package org.cymeren.shadowrun.jfx;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

/**
 * A named value with buttons to lower and raise it; a button is
 * disabled when its change is not allowed (or there is no action).
 */
//-------------------------------------------------------------------
public class ValueRow extends HBox {

	//-------------------------------------------------------------------
	public ValueRow(String name, int value, boolean canDec, Runnable dec, boolean canInc, Runnable inc) {
		super(5);
		setAlignment(Pos.CENTER_LEFT);
		Label lblName  = new Label(name);
		Label lblValue = new Label(String.valueOf(value));
		lblName.setPrefWidth(160);
		lblValue.setPrefWidth(30);
		lblValue.setAlignment(Pos.CENTER);
		Button btnDec = new Button("\u2212");
		Button btnInc = new Button("+");
		btnDec.setDisable(!canDec || dec==null);
		btnInc.setDisable(!canInc || inc==null);
		btnDec.setOnAction(event -> dec.run());
		btnInc.setOnAction(event -> inc.run());
		getChildren().addAll(lblName, btnDec, lblValue, btnInc);
	}

}
