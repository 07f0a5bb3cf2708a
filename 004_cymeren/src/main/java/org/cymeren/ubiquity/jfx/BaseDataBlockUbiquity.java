/*
 * Shows five label pairs in a grid, filled from the character handed to setData. refresh reads the
 * name, archetype, motivation and the free and invested experience. It runs on setData and again
 * each time the block is added to a scene, and it does nothing before a character is set.
 */
package org.cymeren.ubiquity.jfx;

import java.util.ResourceBundle;

import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import org.cymeren.javafx.ScreenManager;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.CharacterController;

/**
 * Side block of a character overview: name, archetype, motivation and
 * experience. Shows the character anew whenever it is shown again.
 */
public class BaseDataBlockUbiquity extends GridPane {

	static ResourceBundle UI = ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private ScreenManager manager;
	private UbiquityCharacter model;

	private Label name, archetype, motivation, expFree, expInv;

	//-------------------------------------------------------------------
	public BaseDataBlockUbiquity(ViewMode mode, CharacterController control) {
		getStyleClass().add("base-data-block");
		setHgap(10);
		setVgap(5);
		// The value labels are kept in fields so refresh can rewrite their text without rebuilding
		// the grid.
		name = new Label(); archetype = new Label(); motivation = new Label();
		expFree = new Label(); expInv = new Label();
		addRow(0, new Label(UI.getString("label.name")), name);
		addRow(1, new Label(UI.getString("label.archetype")), archetype);
		addRow(2, new Label(UI.getString("label.motivation")), motivation);
		addRow(3, new Label(UI.getString("label.exp.free")), expFree);
		addRow(4, new Label(UI.getString("label.exp.invested")), expInv);
		// A new non-null scene means the block was attached; detaching passes null and is ignored.
		sceneProperty().addListener( (ov,o,n) -> { if (n!=null) refresh(); });
	}

	//-------------------------------------------------------------------
	public void setManager(ScreenManager manager) {
		this.manager = manager;
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		this.model = model;
		refresh();
	}

	//-------------------------------------------------------------------
	private void refresh() {
		// Without a character the labels keep their previous text, which is empty at first.
		if (model==null)
			return;
		name.setText(model.getName());
		// Archetype and motivation show "-" when the character has none.
		archetype.setText(model.getArchetype()!=null ? model.getArchetype().getName() : "-");
		motivation.setText(model.getMotivation()!=null ? model.getMotivation().getName() : "-");
		expFree.setText(String.valueOf(model.getExperienceFree()));
		expInv.setText(String.valueOf(model.getExperienceInvested()));
	}

}
