package org.cymeren.space1889.print.pages;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.elements.BasicElement;
import org.cymeren.space1889.print.elements.CharacterBackgroundElement;
import org.cymeren.space1889.print.elements.CharacterDetailsElement;
import org.cymeren.space1889.print.elements.LanguageElement;
import org.cymeren.space1889.print.elements.NotesElement;

/**
 * Page 3: description, background, languages and notes.
 */
public class BackgroundPage {

	private PrintScheme scheme;
	private Space1889Character character;

	//-------------------------------------------------------------------
	public BackgroundPage(PrintScheme scheme, Space1889Character character) {
		this.scheme = scheme;
		this.character = character;
	}

	//-------------------------------------------------------------------
	public Element getPage() {
		PdfPTable page = new PdfPTable(1);
		page.setWidthPercentage(100);
		page.addCell(wrap(1, new CharacterDetailsElement(scheme, character).get()));
		page.addCell(wrap(1, new CharacterBackgroundElement(scheme, character).get()));
		page.addCell(wrap(1, new LanguageElement(scheme, character).get()));
		page.addCell(wrap(1, new NotesElement(scheme, character).get()));
		return page;
	}

	//-------------------------------------------------------------------
	private PdfPCell wrap(int colspan, PdfPTable... elements) {
		PdfPCell cell = BasicElement.getWrapperCell();
		for (PdfPTable element : elements)
			cell.addElement(element);
		cell.setColspan(colspan);
		return cell;
	}

}
