/*
 * Builds a one-column background section: a header, a thin spacer, then eight dotted lines that
 * are always left empty. The table is created directly rather than through getTable, so the
 * element's spacingBefore is not applied.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;

public class CharacterBackgroundElement extends BasicElement {
	
	//-------------------------------------------------------------------
	public CharacterBackgroundElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}
	
	//-------------------------------------------------------------------
	public PdfPTable get() {		
		return createCharacterBackground();
	}

	//-------------------------------------------------------------------
	private PdfPTable createCharacterBackground() {
		int columns = 1;
		PdfPTable table = new PdfPTable(columns);
		table.setWidthPercentage(100f);
		
		PdfPCell headerCell = BasicElement.getHeaderCell(Space1889CharacterPrintUtil.PRINT.getString("label.background"));
		table.addCell(headerCell);
		table.addCell(BasicElement.getDummyCell(columns));
				
		// A space is passed as the value, so each of the eight lines prints blank whether or not
		// the scheme prints values.
		for (int i=0; i<8; i++) {
			table.addCell(getDottedValueCell(" "));
		}
		
		return table;
	}
}
