/*
 * Builds a notes section as a single-column table: a header, a dummy cell, then fifteen dotted
 * blank lines for handwriting, with 15pt of space after.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;

public class NotesElement extends BasicElement {
	
	public NotesElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	public PdfPTable get() {
		return createNotesElement();
	}
	
	private PdfPTable createNotesElement() {
		PdfPTable notesTable;
		PdfPCell headerCell;
		notesTable = new PdfPTable(1);
		notesTable.setWidthPercentage(100);
		headerCell = getHeaderCell(Space1889CharacterPrintUtil.PRINT.getString("label.notes"));
		notesTable.addCell(headerCell);
		
		PdfPCell dummyCell = getDummyCell(1);
		notesTable.addCell(dummyCell);
		
		// The count of fifteen dotted lines alone sets the height of the write-in area; the
		// variable is reused for each line.
		for (int i = 0; i<15; i++) {
			dummyCell = getDottedValueCell(" ");
			notesTable.addCell(dummyCell);
		}
		
		notesTable.setSpacingAfter(15f);

		return notesTable;
	}

}
