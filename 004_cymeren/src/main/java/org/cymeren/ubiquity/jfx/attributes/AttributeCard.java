package org.cymeren.ubiquity.jfx.attributes;

import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.AttributeValue;
import org.cymeren.ubiquity.UbiquityCharacter;

/**
 * The character's values of the given attributes
 */
public class AttributeCard extends GridPane {

	private Attribute[] attributes;
	private UbiquityCharacter model;

	//-------------------------------------------------------------------
	public AttributeCard(Attribute[] attributes) {
		this.attributes = attributes;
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
		getChildren().clear();
		if (model==null)
			return;
		int row = 0;
		for (Attribute attr : attributes) {
			AttributeValue val = model.getAttribute(attr);
			addRow(row++, new Label(attr.getName()), new Label(val!=null ? String.valueOf(val.getValue()) : "-"));
		}
	}

}
