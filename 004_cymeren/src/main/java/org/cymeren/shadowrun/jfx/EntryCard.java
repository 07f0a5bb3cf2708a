/*
 * Base for the back of a card tile, which lists lines of text about a character. Subclasses supply
 * the lines, and setData turns them into labels. Every generation event, of any type, redraws the
 * card from the last character passed in. Events that arrive before the first setData call are
 * ignored.
 */
package org.cymeren.shadowrun.jfx;

import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.gen.event.GenerationEvent;
import org.cymeren.shadowrun.gen.event.GenerationEventDispatcher;
import org.cymeren.shadowrun.gen.event.GenerationEventListener;

/**
 * The back side of a tile: one line per entry of the character of the
 * card's kind. Shown again when the character changes.
 */
//-------------------------------------------------------------------
public abstract class EntryCard extends VBox implements GenerationEventListener {

	protected static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/shadowrun/chargenui");

	private ShadowrunCharacter model;

	//-------------------------------------------------------------------
	protected EntryCard() {
		// The value 3 is the vertical spacing between lines.
		super(3);
		getStyleClass().add("card-tile-back");
		// Registered in the constructor, so every card created listens from then on.
		GenerationEventDispatcher.addListener(this);
	}

	//-------------------------------------------------------------------
	/**
	 * @return One line per entry of the card's kind
	 */
	protected abstract List<String> getEntries(ShadowrunCharacter model);

	//-------------------------------------------------------------------
	public void setData(ShadowrunCharacter model) {
		this.model = model;
		// Clearing first keeps repeated redraws from duplicating lines.
		getChildren().clear();
		for (String entry : getEntries(model))
			getChildren().add(new Label(entry));
		// With no entries, a single "card.none" label fills the card.
		if (getChildren().isEmpty())
			getChildren().add(new Label(UI.getString("card.none")));
	}

	//-------------------------------------------------------------------
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		// Any event type triggers a full redraw.
		if (model!=null)
			setData(model);
	}

}
