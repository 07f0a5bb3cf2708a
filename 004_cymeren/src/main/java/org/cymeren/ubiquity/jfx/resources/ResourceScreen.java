/*
 * Two grids side by side, rebuilt on each refresh. One lists every resource the controller offers
 * with a button to take it. The other lists every resource the character holds with its level and
 * buttons to lower or raise it. Each button calls the resource controller and then redraws through
 * the base class's button.
 */
package org.cymeren.ubiquity.jfx.resources;

import java.util.ArrayList;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import org.cymeren.ubiquity.Resource;
import org.cymeren.ubiquity.ResourceValue;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.charctrl.ResourceController;
import org.cymeren.ubiquity.jfx.CharacterScreen;

/**
 * Resources to take and the character's resources to raise or lower,
 * through the controller.
 */
public class ResourceScreen extends CharacterScreen {

	private GridPane available = grid();
	private GridPane selected  = grid();

	//-------------------------------------------------------------------
	public ResourceScreen(CharacterController control) {
		super(control, "label.resources");
		setContent(points, new HBox(40, available, selected));
	}

	//-------------------------------------------------------------------
	protected void refresh() {
		ResourceController ctrl = control.getResourceController();
		// Shows generator points while generating or free experience when levelling.
		showPointsLeft(ctrl);

		available.getChildren().clear();
		int row = 0;
		for (Resource res : ctrl.getAvailableResources()) {
			Button add = button("+", "add-"+res.getId(), () -> ctrl.select(res));
			// The plus button is disabled whenever the controller refuses, for example with no
			// points left.
			add.setDisable(!ctrl.canBeSelected(res));
			available.addRow(row++, new Label(res.getName()), add);
		}

		selected.getChildren().clear();
		row = 0;
		for (ResourceValue val : new ArrayList<>(model.getResources())) {   // canBeIncreased sorts the list
			Button inc = button("+", "inc-"+val.getModifyable().getId(), () -> ctrl.increase(val));
			inc.setDisable(!ctrl.canBeIncreased(val));
			// The minus button is always enabled; decrease lowers by one, and a resource at level
			// 1 leaves this grid on the following refresh.
			selected.addRow(row++, new Label(val.getModifyable().getName()), new Label(String.valueOf(val.getPoints())),
					button("-", "dec-"+val.getModifyable().getId(), () -> ctrl.decrease(val)), inc);
		}
	}

}
