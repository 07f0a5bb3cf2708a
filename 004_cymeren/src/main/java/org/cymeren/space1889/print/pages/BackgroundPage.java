/*
 * Builds page 3 of the sheet as a single-column table with one full-width cell per element, in a
 * fixed order: details, background, languages, then notes. The scheme and character from PrintPage
 * are passed on to each element.
 */
package org.cymeren.space1889.print.pages;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.elements.CharacterBackgroundElement;
import org.cymeren.space1889.print.elements.CharacterDetailsElement;
import org.cymeren.space1889.print.elements.LanguageElement;
import org.cymeren.space1889.print.elements.NotesElement;

/**
 * Page 3: description, background, languages and notes.
 */
public class BackgroundPage extends PrintPage {

	//-------------------------------------------------------------------
	public BackgroundPage(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	//-------------------------------------------------------------------
	public Element getPage() {
		// With one column, PrintPage.table sets no relative widths, and the column takes the full
		// page width.
		PdfPTable page = table(1);
		// Cells stack top to bottom in the order they are added.
		page.addCell(wrap(1, new CharacterDetailsElement(scheme, character).get()));
		page.addCell(wrap(1, new CharacterBackgroundElement(scheme, character).get()));
		page.addCell(wrap(1, new LanguageElement(scheme, character).get()));
		page.addCell(wrap(1, new NotesElement(scheme, character).get()));
		return page;
	}

}
