/*
 * Base screen for editing one part of a character. setData stores the character, sets the title
 * and calls the subclass's refresh, which rebuilds the view. Buttons made by button run their
 * action and then refresh, so each change made through a screen is shown at once. showPointsLeft
 * fills the shared points label for generation or levelling.
 */
package org.cymeren.ubiquity.jfx;

import java.util.ResourceBundle;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.CharGenMode;
import org.cymeren.ubiquity.charctrl.CharacterController;
import org.cymeren.ubiquity.chargen.TalentAndResourceGenerator;

/**
 * A screen on one part of the character, changed through the controller
 * and shown again after each change.
 */
public abstract class CharacterScreen extends ManagedScreen {

	protected static ResourceBundle UI = ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	protected CharacterController control;
	protected UbiquityCharacter model;
	protected Label points = new Label();
	private String titleKey;

	//-------------------------------------------------------------------
	protected CharacterScreen(CharacterController control, String titleKey) {
		this.control  = control;
		this.titleKey = titleKey;
		// Every screen offers a back navigation button.
		getNavigButtons().add(CloseType.BACK);
		points.getStyleClass().add("points-left");
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		this.model = model;
		// The title joins the character's name and the translated text of titleKey with " / "; a
		// null model throws here.
		setTitle(model.getName()+" / "+UI.getString(titleKey));
		refresh();
	}

	//-------------------------------------------------------------------
	protected abstract void refresh();

	//-------------------------------------------------------------------
	/** The given parts one below the other */
	protected void setContent(Node... parts) {
		// Stacks the parts 20 pixels apart with 20 pixels of padding all round.
		VBox box = new VBox(20, parts);
		box.setPadding(new Insets(20));
		setContent(box);
	}

	//-------------------------------------------------------------------
	protected static GridPane grid() {
		GridPane grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(5);
		return grid;
	}

	//-------------------------------------------------------------------
	/** A button that runs the action, then shows the character again */
	protected Button button(String text, String id, Runnable action) {
		Button button = new Button(text);
		button.setId(id);
		// Refreshing after the action shows the changed state and recomputes which buttons are
		// disabled.
		button.setOnAction(ev -> { action.run(); refresh(); });
		return button;
	}

	//-------------------------------------------------------------------
	/** Free experience when levelling, else the points the generator has left */
	protected void showPointsLeft(Object ctrl) {
		// In levelling mode free experience is shown whatever ctrl is. Otherwise only a
		// TalentAndResourceGenerator has a point count, and for any other controller the label
		// keeps its old text.
		if (control.getMode()==CharGenMode.LEVELING)
			points.setText(UI.getString("label.exp.free")+" "+model.getExperienceFree());
		else if (ctrl instanceof TalentAndResourceGenerator)
			points.setText(UI.getString("label.pointsleft")+" "+((TalentAndResourceGenerator)ctrl).getPointsLeft());
	}

}
