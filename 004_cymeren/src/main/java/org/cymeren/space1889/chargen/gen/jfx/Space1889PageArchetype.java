package org.cymeren.space1889.chargen.gen.jfx;

import java.io.InputStream;

import javafx.scene.image.Image;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.Archetype;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.jfx.wizard.WizardPageArchetype;

public class Space1889PageArchetype extends WizardPageArchetype {
	
	private Image img;
	
	//-------------------------------------------------------------------
	public Space1889PageArchetype(Wizard wizard, CharacterGenerator charGen) {
		super(wizard, charGen);
		String path = "data/space1889/archetype_civilservant.png";
		InputStream stream = getClass().getClassLoader().getResourceAsStream(path);
		if (stream!=null) {
			img = new Image(stream);
			setImage(img);
		} else 
			logger.warn("Missing image at "+path);
		
	}

	//-------------------------------------------------------------------
	@Override
	protected void update(Archetype value) {
		super.update(value);
		setImage(img);
	}

}
