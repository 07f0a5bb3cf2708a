/*
 * Screen that places an editable AttributePane beside an AttributeCard of the secondary
 * attributes; setData refreshes both.
 */
package org.cymeren.shadowrun.jfx.attributes;

import javafx.scene.layout.HBox;

import org.cymeren.shadowrun.Attribute;
import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.charctrl.CharacterController;
import org.cymeren.shadowrun.jfx.EntryScreen;

/**
 * The attributes: primary and special ones to change, the secondary
 * ones derived from them.
 */
//-------------------------------------------------------------------
public class AttributeScreen extends EntryScreen {

	private AttributePane pane;

	//-------------------------------------------------------------------
	public AttributeScreen(CharacterController control) {
		// The private constructor takes the pane as a parameter, so it exists before super() runs
		// and can be stored afterwards.
		this(new AttributePane(control));
	}

	//-------------------------------------------------------------------
	private AttributeScreen(AttributePane pane) {
		super("card.attributes", new AttributeCard(Attribute.secondaryValues()));
		this.pane = pane;
		// At this point getContent() still returns the card set by EntryScreen, so the pane is
		// placed to its left.
		setContent(new HBox(40, pane, getContent()));
	}

	//-------------------------------------------------------------------
	@Override
	public void setData(ShadowrunCharacter model) {
		super.setData(model);
		pane.setData(model);
	}

}
