package org.cymeren.ubiquity.jfx.wizard;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.cymeren.javafx.Page;
import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.chargen.CharacterGenerator;

/**
 * A page of the character creation wizard. It makes its choices through
 * the character generator.
 */
//-------------------------------------------------------------------
public class WizardPage extends Page {

	protected final static Logger logger = Logger.getLogger("ubiquity.jfx");

	protected static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	protected CharacterGenerator charGen;

	//-------------------------------------------------------------------
	public WizardPage(Wizard wizard, CharacterGenerator charGen) {
		super(wizard);
		this.charGen = charGen;
	}

}
