/*
 * Puts the talents table and the flaws table side by side, each wrapped in a cell of an outer
 * three-column table with a narrow spacer between them. Both inner tables are built fresh from the
 * same scheme and character on each get() call.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;

public class TalentsAndFlawsElement extends BasicElement {
	
	//-------------------------------------------------------------------
	public TalentsAndFlawsElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.space1889.print.elements.BasicElement#get()
	 */
	@Override
	public PdfPTable get() {
		PdfPTable table = new PdfPTable(3);
		table.setWidthPercentage(100f);
		
		int cellWidths[] = new int[]{48,2,48};
		setRelativeTableWidths(table, cellWidths);
		
		PdfPCell talentCell = BasicElement.getWrapperCell();
		talentCell.addElement(new TalentsElement(scheme, character).get());
		talentCell.setColspan(1);
		table.addCell(talentCell);

		table.addCell(getDummyCell(1));
		
		PdfPCell flawCell  = BasicElement.getWrapperCell();
		flawCell.addElement(new FlawsElement(scheme, character).get());
		flawCell.setColspan(1);
		table.addCell(flawCell);

		// Keeps this single row from being stretched to the bottom of the page.
		table.setExtendLastRow(false, false);
		table.setSpacingAfter(5f);
		
		return table;
	}

}
