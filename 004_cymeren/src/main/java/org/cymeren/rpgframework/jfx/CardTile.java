package org.cymeren.rpgframework.jfx;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

/**
 * A tile of a character overview: a title above the back side, which shows
 * a summary of one part of the character. Clicking the tile runs its action
 * (usually opening the screen to edit that part).
 */
//-------------------------------------------------------------------
public class CardTile extends VBox {

	private Label title;
	private ObjectProperty<Node> backside;
	private ObjectProperty<EventHandler<ActionEvent>> onAction;

	//-------------------------------------------------------------------
	/**
	 * @param id Identifier, also used as style id
	 * @param title Localized title
	 */
	public CardTile(String id, String title) {
		setId(id);
		getStyleClass().add("card-tile");
		this.title = new Label(title);
		this.title.getStyleClass().add("card-title");
		backside = new SimpleObjectProperty<Node>();
		onAction = new SimpleObjectProperty<EventHandler<ActionEvent>>();
		getChildren().add(this.title);

		backside.addListener( (ov,o,n) -> {
			if (o!=null) getChildren().remove(o);
			if (n!=null) getChildren().add(n);
		});
		setOnMouseClicked(ev -> {
			if (onAction.get()!=null)
				onAction.get().handle(new ActionEvent(this, this));
		});
	}

	public void setBackside(Node value) { backside.set(value); }

	public void setOnAction(EventHandler<ActionEvent> value) { onAction.set(value); }
	public EventHandler<ActionEvent> getOnAction() { return onAction.get(); }

}
