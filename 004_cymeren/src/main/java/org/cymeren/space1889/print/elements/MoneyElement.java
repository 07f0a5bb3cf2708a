/*
 * Builds a blank money form: a header across both columns (30/70), a row with the currency label
 * and an empty label, then four rows of two empty boxed cells. No character data is read.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;

public class MoneyElement extends BasicElement {
	
	public MoneyElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	public PdfPTable get() {
		return createMoneyElement();
	}
	
	private PdfPTable createMoneyElement() {
		PdfPTable moneyTable;
		
		PdfPCell headerCell, cell0, cell1;
		int columns = 2;
		moneyTable = new PdfPTable(columns);
		moneyTable.setWidthPercentage(100);
		setRelativeTableWidths(moneyTable, new int[]{30,70});
		headerCell = getHeaderCell(Space1889CharacterPrintUtil.PRINT.getString("label.money"));
		headerCell.setColspan(columns);
		moneyTable.addCell(headerCell);
		
		// The second label cell is blank so the label row stays complete with two cells.
		cell0 = getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.currency"));
		moneyTable.addCell(cell0);
		
		cell0 = getLabelCell(" ");
		moneyTable.addCell(cell0);
		
		// Each pass adds two cells, one full row, giving four write-in rows.
		for (int i = 0; i<4;i++) {
			cell0 = getValueCell(" ", normalFont, false, PdfPCell.BOX);
			moneyTable.addCell(cell0);
			cell1 = getValueCell(" ", normalFont, false, PdfPCell.BOX);
			moneyTable.addCell(cell1);
		}
		
		return moneyTable;
	}

}
