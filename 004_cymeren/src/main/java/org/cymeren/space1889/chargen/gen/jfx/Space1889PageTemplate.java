package org.cymeren.space1889.chargen.gen.jfx;

import java.io.InputStream;

import javafx.scene.image.Image;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.jfx.wizard.WizardPageTemplate;

public class Space1889PageTemplate extends WizardPageTemplate {

	//-------------------------------------------------------------------
	public Space1889PageTemplate(Wizard wizard, CharacterGenerator charGen) {
		super(wizard, charGen);
		String path = "data/space1889/archetype_adventurer.png";
		InputStream stream = getClass().getClassLoader().getResourceAsStream(path);
		if (stream!=null) {
			setImage(new Image(stream));
		} else 
			logger.warn("Missing image at "+path);
	}

}
