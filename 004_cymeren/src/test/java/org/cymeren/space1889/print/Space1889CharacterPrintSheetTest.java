/*
 * Loads a saved character, adds 18 lanterns and prints it as a PDF into a temporary directory. It
 * then reads the file back with iText to check the page count, the name and an Investigation line
 * on page 1, and the number of lanterns listed on page 2.
 */
package org.cymeren.space1889.print;

import static org.junit.jupiter.api.Assertions.*;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import de.rpgframework.core.RoleplayingSystem;

import java.nio.file.Path;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.Space1889Core;
import org.cymeren.ubiquity.DummyRulePlugin;
import org.cymeren.ubiquity.items.CarriedItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Prints the sample character as a four-page sheet.
 */
public class Space1889CharacterPrintSheetTest {

	@Test
	public void printsSampleCharacter(@TempDir Path dir) throws Exception {
		Space1889Core.initialize(new DummyRulePlugin<Space1889Character>(RoleplayingSystem.SPACE1889, "CORE"));
		// The path is relative to the working directory in which the test runs.
		Space1889Character model = Space1889Core.load(Path.of("Emilia Fahrenhorst.xml"));
		// Lantern and rope, then 18 more lanterns: 20 items, two columns of 16 rows
		for (int i=0; i<18; i++)
			model.addItem(new CarriedItem(Space1889Core.getRuleset().getItemTemplate("lantern")));
		String dest = dir.resolve("sheet.pdf").toString();

		new Space1889CharacterPrintSheet().createPdf(dest, model, new PrintScheme(true));

		PdfReader reader = new PdfReader(dest);
		assertEquals(4, reader.getNumberOfPages());
		String page1 = PdfTextExtractor.getTextFromPage(reader, 1);
		assertTrue(page1.contains("Emilia Fahrenhorst"), page1);
		// Investigation: attribute, 5 points, rating 5 + Int 4 = 9, average 4+
		assertTrue(page1.contains("Investigation Int 5 9 4+"), page1);
		String page2 = PdfTextExtractor.getTextFromPage(reader, 2);
		// With limit -1, split keeps trailing empty strings, so the number of pieces minus one
		// equals the number of times "Lantern" occurs, even at the end of the text.
		assertEquals(19, page2.split("Lantern", -1).length-1, page2);
		// Closes the reader opened on the written file.
		reader.close();
	}

}
