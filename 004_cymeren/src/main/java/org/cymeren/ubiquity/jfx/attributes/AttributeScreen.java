/*
 * Rebuilds a grid of attributes on each refresh. Each primary attribute gets its value, minus and
 * plus buttons enabled as the attribute controller allows, and the cost of the next increase.
 * Secondary attributes only show their value.
 */
package org.cymeren.ubiquity.jfx.attributes;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.AttributeValue;
import org.cymeren.ubiquity.charctrl.AttributeController;
import org.cymeren.ubiquity.charctrl.CharGenMode;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.jfx.CharacterScreen;

/**
 * The character's attributes: primary ones raised and lowered through the
 * controller, secondary ones shown.
 */
public class AttributeScreen extends CharacterScreen {

	private GridPane grid = grid();

	//-------------------------------------------------------------------
	public AttributeScreen(CharacterController control) {
		super(control, "label.attributes");
		grid.setHgap(20);
		setContent(points, grid);
	}

	//-------------------------------------------------------------------
	protected void refresh() {
		AttributeController ctrl = control.getAttributeController();
		// The same controller count is labelled as free experience when levelling and as points
		// left otherwise.
		points.setText(UI.getString(control.getMode()==CharGenMode.LEVELING ? "label.exp.free" : "label.pointsleft")
				+" "+ctrl.getPointsLeft());
		// The grid is emptied and refilled so its rows match the current values.
		grid.getChildren().clear();
		int row = 0;
		for (Attribute attr : Attribute.primaryValues()) {
			// Button ids join the action and the attribute's constant name, such as "dec-" plus
			// that name.
			Button dec = button("-", "dec-"+attr.name(), () -> ctrl.decrease(attr));
			Button inc = button("+", "inc-"+attr.name(), () -> ctrl.increase(attr));
			dec.setDisable(!ctrl.canBeDecreased(attr));
			inc.setDisable(!ctrl.canBeIncreased(attr));
			// Every primary attribute is expected to have a value on the character; the
			// parenthesised figure is what the next increase would cost.
			grid.addRow(row++, new Label(attr.getName()), new Label(String.valueOf(model.getAttribute(attr).getValue())),
					dec, inc, new Label("("+ctrl.getIncreaseCost(attr)+")"));
		}
		for (Attribute attr : Attribute.secondaryValues()) {
			AttributeValue val = model.getAttribute(attr);
			// Missing secondary values show "-".
			grid.addRow(row++, new Label(attr.getName()), new Label(val!=null ? String.valueOf(val.getValue()) : "-"));
		}
	}

}
