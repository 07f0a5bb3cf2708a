/*
 * Extends the flaws wizard page by loading a fixed picture from the classpath once, at
 * construction, and logging a warning if it is absent.
 */
package org.cymeren.space1889.chargen.gen.jfx;

import java.net.URL;

import javafx.scene.image.Image;

import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.jfx.wizard.WizardPageFlaws;

public class Space1889PageFlaws extends WizardPageFlaws {

	//-------------------------------------------------------------------
	public Space1889PageFlaws(Wizard wizard, CharacterGenerator charGen) {
		super(wizard, charGen);
		String path = "data/space1889/archetype_reporter.png";
		// The class loader resolves the path from the classpath root; a null URL means the file is
		// not packaged and no image is set.
		URL url = getClass().getClassLoader().getResource(path);
		if (url!=null) {
			setImage(new Image(url.toString()));
		} else 
			logger.warn("Missing image at "+path);
	}

}
