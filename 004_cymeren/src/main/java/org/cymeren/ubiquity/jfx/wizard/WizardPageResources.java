/*
 * Wizard page that lists the resources the controller offers, each with its owned points and minus
 * and plus buttons. Plus selects a resource the character lacks and increases one it has; minus is
 * enabled only for owned resources. The points left come from the controller cast to
 * TalentAndResourceGenerator, and this count is shared with talents.
 */
package org.cymeren.ubiquity.jfx.wizard;

import java.text.MessageFormat;

import javafx.scene.control.Label;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.Resource;
import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.charctrl.ResourceController;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.chargen.TalentAndResourceGenerator;

/**
 * Choice of resources. Resources and talents share their points.
 */
//-------------------------------------------------------------------
public class WizardPageResources extends WizardPage {

	//-------------------------------------------------------------------
	public WizardPageResources(Wizard wizard, CharacterGenerator charGen) {
		super(wizard, charGen);
		setTitle(UI.getString("wizard.page.resources"));
		initGrid();
		refresh();
	}

	//-------------------------------------------------------------------
	@Override
	protected void refresh() {
		ResourceController ctrl = charGen.getResourceController();
		// The resource controller must be a TalentAndResourceGenerator for this cast to succeed.
		pointsLeft.setText(MessageFormat.format(UI.getString("wizard.pointsleft"), ((TalentAndResourceGenerator)ctrl).getPointsLeft()));
		grid.getChildren().clear();
		int row = 0;
		for (Resource res : ctrl.getAvailableResources()) {
			ResourceValue val = null;
			// Matches the resource by identity; a resource the character lacks shows 0 points.
			for (ResourceValue tmp : charGen.getModel().getResources())
				if (tmp.getModifyable()==res)
					val = tmp;
			// A local that is never reassigned, so the lambdas below may capture it.
			ResourceValue owned = val;
			// Button states use the owned value found at build time; any click refreshes and
			// rebuilds them.
			grid.addRow(row++,
					new Label(res.getName()),
					button("-", owned!=null, () -> ctrl.decrease(owned)),
					new Label(owned!=null ? String.valueOf(owned.getPoints()) : "0"),
					button("+", (owned!=null) ? ctrl.canBeIncreased(owned) : ctrl.canBeSelected(res),
							() -> { if (owned!=null) ctrl.increase(owned); else ctrl.select(res); }));
		}
	}

}
