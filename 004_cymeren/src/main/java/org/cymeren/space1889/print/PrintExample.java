/*
 * Command-line demo that loads one character from an XML file and renders it to Test.pdf with the
 * print sheet. It then opens the result in the desktop's default viewer. Logging goes to standard
 * output at ERROR level only. The framework loader and the rule core are set up before the
 * character is loaded.
 */
package org.cymeren.space1889.print;

import com.itextpdf.text.DocumentException;

import de.rpgframework.RPGFrameworkLoader;
import de.rpgframework.core.RoleplayingSystem;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.Space1889Core;
import org.cymeren.ubiquity.DummyRulePlugin;

public class PrintExample {

	public static void main(String[] args) throws IOException {
        ConsoleAppender appender = new ConsoleAppender();
        appender.setLayout(new PatternLayout("%5p [%c] (%F:%L) - %m%n"));
        appender.setName("console");
        appender.setWriter(new java.io.OutputStreamWriter(System.out));
        Logger.getRootLogger().addAppender(appender);
        Logger.getRootLogger().setLevel(Level.ERROR);

		RPGFrameworkLoader.getInstance();
		// Setup generator
		Space1889Core.initialize(new DummyRulePlugin<Space1889Character>(RoleplayingSystem.SPACE1889, "CORE"));
		
		// The path is relative, so the file is looked up in the current working directory.
		Space1889Character model = Space1889Core.load(new File("Emilia Fahrenhorst.xml").toPath());
		System.out.println("Geladen: "+model.dump());
		
        String dest = "Test.pdf";
    	Space1889CharacterPrintSheet print = new Space1889CharacterPrintSheet();
        try {
			print.createPdf(dest, model, new PrintScheme(true));
		} catch (IOException | DocumentException e) {
			e.printStackTrace();
		}
        
		// This runs even when PDF creation failed, because that error is only printed.
		try {
			Desktop.getDesktop().open(new File(dest));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
