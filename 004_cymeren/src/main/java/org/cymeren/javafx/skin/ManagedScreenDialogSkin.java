/*
 * Shows a ManagedScreen as a dialog: a heading bound to the screen's title, the screen's content
 * in the center of a BorderPane, and a right-aligned row of buttons at the bottom, one per entry
 * in the screen's navigation list. getButton creates each button on first use and caches it, so
 * the first fill, the list listener and setDisabled all work on the same instance for a type.
 * Clicking a button hands its CloseType to the screen's impl_navigClicked.
 */
package org.cymeren.javafx.skin;

import java.util.HashMap;
import java.util.Map;

import javafx.collections.ListChangeListener;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;

import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;

/**
 * Shows a ManagedScreen as a dialog: the title above the content, a row of
 * buttons for its navigation types below it.
 */
public class ManagedScreenDialogSkin extends SkinBase<ManagedScreen> {

	private BorderPane layout;
	private HBox buttons;
	/**
	 * Entries are never removed, so a type taken out of the list and added again gets back its old
	 * button, including any disabled state set on it.
	 */
	private Map<CloseType, Button> buttonByType;

	//-------------------------------------------------------------------
	public ManagedScreenDialogSkin(ManagedScreen screen) {
		super(screen);
		buttonByType = new HashMap<CloseType, Button>();

		Label heading = new Label();
		heading.textProperty().bind(screen.titleProperty());
		heading.getStyleClass().addAll("heading-area","text-header");
		buttons = new HBox(10);
		buttons.setAlignment(Pos.CENTER_RIGHT);
		buttons.getStyleClass().add("action-area");

		layout = new BorderPane();
		layout.getStyleClass().add("dialog");
		layout.setPadding(new Insets(20));
		layout.setTop(heading);
		// Bound rather than set, so when the screen's content is replaced later the dialog's
		// center follows.
		layout.centerProperty().bind(screen.contentProperty());
		layout.setBottom(buttons);
		BorderPane.setMargin(buttons, new Insets(20, 0, 0, 0));
		getChildren().add(layout);

		for (CloseType type : screen.getNavigButtons())
			buttons.getChildren().add(getButton(type));
		// Within each change, removals are applied before additions. Because getButton returns the
		// cached instance, remove finds the very node added earlier.
		screen.getNavigButtons().addListener( (ListChangeListener<CloseType>) c -> {
			while (c.next()) {
				for (CloseType type : c.getRemoved())
					buttons.getChildren().remove(getButton(type));
				for (CloseType type : c.getAddedSubList())
					buttons.getChildren().add(getButton(type));
			}
		});
	}

	//-------------------------------------------------------------------
	private Button getButton(CloseType type) {
		// computeIfAbsent builds the button only once per type, and the handler captures that
		// type.
		return buttonByType.computeIfAbsent(type, t -> {
			Button button = new Button(t.getText());
			button.setUserData(t);
			button.setOnAction(ev -> getSkinnable().impl_navigClicked(t, new ActionEvent(this, null)));
			return button;
		});
	}

	//-------------------------------------------------------------------
	public void setDisabled(CloseType type, boolean disabled) {
		// This works for a type not yet in the navigation list: the button is created hidden, and
		// it keeps the state once the type is added.
		getButton(type).setDisable(disabled);
	}

}
