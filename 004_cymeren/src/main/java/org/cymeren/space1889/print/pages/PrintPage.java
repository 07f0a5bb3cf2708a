/*
 * Base for one character sheet page. It holds the print scheme and character that subclasses pass
 * to their elements, and offers helpers that build a full-width table and wrap element tables in a
 * spanning cell. Subclasses return the finished page from getPage.
 */
package org.cymeren.space1889.print.pages;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.elements.BasicElement;

/**
 * One page of the character sheet: elements of the character laid out in a table.
 */
public abstract class PrintPage {

	protected PrintScheme scheme;
	protected Space1889Character character;

	//-------------------------------------------------------------------
	protected PrintPage(PrintScheme scheme, Space1889Character character) {
		this.scheme = scheme;
		this.character = character;
	}

	//-------------------------------------------------------------------
	public abstract Element getPage();

	//-------------------------------------------------------------------
	/** A full-width table with columns of the given relative widths */
	protected static PdfPTable table(int... widths) {
		// The column count equals the number of widths given; relative widths are set only when
		// there are two or more.
		PdfPTable page = new PdfPTable(widths.length);
		page.setWidthPercentage(100);
		if (widths.length>1)
			BasicElement.setRelativeTableWidths(page, widths);
		return page;
	}

	//-------------------------------------------------------------------
	protected static PdfPCell wrap(int colspan, PdfPTable... elements) {
		// Tables are added in argument order to the same cell, so several of them stack vertically
		// inside it.
		PdfPCell cell = BasicElement.getWrapperCell();
		for (PdfPTable element : elements)
			cell.addElement(element);
		cell.setColspan(colspan);
		return cell;
	}

}
