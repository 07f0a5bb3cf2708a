/*
 * Builds the flaws section as a two-column table (40/60), listing each flaw's name beside an empty
 * description box and padding with blank rows up to four rows.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.List;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;
import org.cymeren.ubiquity.FlawValue;

public class FlawsElement extends BasicElement {
	
	public FlawsElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}
	
	public PdfPTable get() {
		return createFlawsTable();
	}
	
	private PdfPTable createFlawsTable() {
		PdfPTable flawsTable;
		PdfPCell headerCell, cell0, cell1;
		flawsTable = new PdfPTable(2);
		flawsTable.setWidthPercentage(100);
		setRelativeTableWidths(flawsTable, new int[]{40, 60});
		
		// The header has no colspan, so it takes only the first column and the description label
		// fills the second cell of the same row.
		headerCell = getHeaderCell(Space1889CharacterPrintUtil.PRINT.getString("label.flaws"));
		flawsTable.addCell(headerCell);
		
		cell1 = getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.flaw.description"));
		flawsTable.addCell(cell1);
		
		List<FlawValue> flaws = character.getFlaws();

		for (FlawValue flaw : flaws) {
			cell0 = getValueCell(flaw.getFlaw().getName(), normalFont, false, PdfPCell.BOX);
			flawsTable.addCell(cell0);
			
			cell1 = getValueCell(" ", normalFont, false, PdfPCell.BOX);
			flawsTable.addCell(cell1);
		}
		// Example: one flaw adds three blank rows; four or more add none. The list is not changed
		// inside the loop, so re-reading its size in the bound is stable.
		if (flaws.size() < 4) {
			for (int i = 0; i<4-flaws.size();i++) {
				cell0 = getValueCell(" ", normalFont, false, PdfPCell.BOX);
				flawsTable.addCell(cell0);
				
				cell1 = getValueCell(" ", normalFont, false, PdfPCell.BOX);
				flawsTable.addCell(cell1);
			}
		}
		
		return flawsTable;
	}

}
