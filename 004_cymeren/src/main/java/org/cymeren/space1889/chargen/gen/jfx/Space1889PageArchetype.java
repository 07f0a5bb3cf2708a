/*
 * Extends the archetype wizard page with a fixed picture loaded from the classpath, keeping it in
 * a field so it can be set again after every update.
 */
package org.cymeren.space1889.chargen.gen.jfx;

import java.net.URL;

import javafx.scene.image.Image;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.Archetype;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.jfx.wizard.WizardPageArchetype;

public class Space1889PageArchetype extends WizardPageArchetype {
	
	/**
	 * Stays null when the resource is not found.
	 */
	private Image img;
	
	//-------------------------------------------------------------------
	public Space1889PageArchetype(Wizard wizard, CharacterGenerator charGen) {
		super(wizard, charGen);
		String path = "data/space1889/archetype_civilservant.png";
		// Looked up through the class loader, so the path is relative to the classpath root and
		// has no leading slash.
		URL url = getClass().getClassLoader().getResource(path);
		if (url!=null) {
			img = new Image(url.toString());
			setImage(img);
		} else 
			logger.warn("Missing image at "+path);
		
	}

	//-------------------------------------------------------------------
	@Override
	protected void update(Archetype value) {
		super.update(value);
		// Runs after the inherited update so this picture is set last; null is passed if loading
		// failed.
		setImage(img);
	}

}
