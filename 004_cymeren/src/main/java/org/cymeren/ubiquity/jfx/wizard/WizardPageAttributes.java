/*
 * Wizard page that lists the primary attributes, each with minus and plus buttons and its current
 * points, below the points left from the attribute controller. Every button runs its controller
 * call and then refresh, which rebuilds all rows.
 */
package org.cymeren.ubiquity.jfx.wizard;

import java.text.MessageFormat;

import javafx.scene.control.Label;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.charctrl.AttributeController;
import org.cymeren.ubiquity.chargen.CharacterGenerator;

/**
 * Distribution of the attribute points on the primary attributes
 */
//-------------------------------------------------------------------
public class WizardPageAttributes extends WizardPage {

	//-------------------------------------------------------------------
	public WizardPageAttributes(Wizard wizard, CharacterGenerator charGen) {
		super(wizard, charGen);
		setTitle(UI.getString("wizard.page.attributes"));
		// initGrid must come before refresh, because refresh writes to the label and grid it
		// creates.
		initGrid();
		refresh();
	}

	//-------------------------------------------------------------------
	@Override
	protected void refresh() {
		AttributeController ctrl = charGen.getAttributeController();
		// The message pattern's first placeholder takes the points left.
		pointsLeft.setText(MessageFormat.format(UI.getString("wizard.pointsleft"), ctrl.getPointsLeft()));
		grid.getChildren().clear();
		int row = 0;
		// Rows follow Attribute.primaryValues; each button's enabled state is fixed when its row
		// is built and is renewed by the next refresh.
		for (Attribute key : Attribute.primaryValues()) {
			grid.addRow(row++,
					new Label(key.getName()),
					button("-", ctrl.canBeDecreased(key), () -> ctrl.decrease(key)),
					new Label(String.valueOf(charGen.getModel().getAttribute(key).getPoints())),
					button("+", ctrl.canBeIncreased(key), () -> ctrl.increase(key)));
		}
	}

}
