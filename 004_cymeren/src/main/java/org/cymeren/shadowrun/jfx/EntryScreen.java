/*
 * Base for the entry screens: it shows one EntryCard under a title looked up in the chargenui
 * bundle, with a BACK button. Subclasses pass the title key and the card, and setData hands the
 * character on to that card.
 */
package org.cymeren.shadowrun.jfx;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.shadowrun.ShadowrunCharacter;

/**
 * A screen with the character's entries of one kind; BACK returns to the
 * overview.
 */
//-------------------------------------------------------------------
public class EntryScreen extends ManagedScreen {

	/**
	 * Loaded once for the class; if the bundle is missing, class initialization fails.
	 */
	protected static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/shadowrun/chargenui");

	private EntryCard card;

	//-------------------------------------------------------------------
	protected EntryScreen(String titleKey, EntryCard card) {
		setTitle(UI.getString(titleKey));
		getNavigButtons().add(CloseType.BACK);
		// Shown by the overview without stylesheets
		getStylesheets().addAll("css/shadowrun-common.css", "css/shadowrun-dark.css");
		this.card = card;
		// The card is the whole content at first; AttributeScreen later reads it back through
		// getContent() to wrap it.
		setContent(card);
	}

	//-------------------------------------------------------------------
	public void setData(ShadowrunCharacter model) {
		card.setData(model);
	}

}
