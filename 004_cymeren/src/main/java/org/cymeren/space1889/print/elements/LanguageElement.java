/*
 * Builds a blank languages form with no character data: a header across three columns (48/4/48), a
 * dummy row, then five rows of two dotted write-in fields separated by a narrow gap column, giving
 * ten lines to fill in by hand.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;

public class LanguageElement extends BasicElement {
	
	public LanguageElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	public PdfPTable get() {
		return createLanguageElement();
	}
	
	private PdfPTable createLanguageElement() {

		
		PdfPTable languageTable;
		PdfPCell headerCell, dummyCell, cell0;
		int columns = 3;
		languageTable = new PdfPTable(columns);
		languageTable.setWidthPercentage(100);
		// Three widths match the three columns; the middle 4 is the gap between the two write-in
		// fields.
		setRelativeTableWidths(languageTable, new int[]{48, 4, 48});
		headerCell = getHeaderCell(Space1889CharacterPrintUtil.PRINT.getString("label.languages"));
		headerCell.setColspan(columns);
		languageTable.addCell(headerCell);
		
		dummyCell = getDummyCell(columns);
		languageTable.addCell(dummyCell);
		
		int lines = 5;

		// Each pass adds exactly three cells, so every iteration fills one complete row.
		for (int i = 0; i<lines;i++) {
			cell0 = getDottedValueCell(" ");
			languageTable.addCell(cell0);
			
			dummyCell = getDummyCell(1);
			languageTable.addCell(dummyCell);
			
			cell0 = getDottedValueCell(" ");
			languageTable.addCell(cell0);
		}
		
		// Leaves 15pt of space below the section.
		languageTable.setSpacingAfter(15.0f);
		
		return languageTable;
	}

}
