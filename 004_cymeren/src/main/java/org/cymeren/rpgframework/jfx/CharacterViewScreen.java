package org.cymeren.rpgframework.jfx;

import javafx.beans.binding.Bindings;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.FlowPane;

import org.cymeren.javafx.ManagedScreen;

/**
 * Overview of a character: its parts shown as tiles ({@link CardTile}),
 * each opening the screen for that part. Rule plug-ins fill the tiles.
 */
//-------------------------------------------------------------------
public class CharacterViewScreen extends ManagedScreen {

	private ObservableList<CardTile> items;

	//-------------------------------------------------------------------
	public CharacterViewScreen() {
		items = FXCollections.observableArrayList();
		FlowPane tiles = new FlowPane(20, 20);
		tiles.setPadding(new Insets(20));
		tiles.getStyleClass().add("card-tiles");
		Bindings.bindContent(tiles.getChildren(), items);

		ScrollPane scroll = new ScrollPane(tiles);
		scroll.setFitToWidth(true);
		setContent(scroll);
	}

	//-------------------------------------------------------------------
	/**
	 * @return The tiles shown, in their order
	 */
	public ObservableList<CardTile> getItems() {
		return items;
	}

}
