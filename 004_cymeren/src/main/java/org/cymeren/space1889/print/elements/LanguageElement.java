package org.cymeren.space1889.print.elements;

import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;

public class LanguageElement extends BasicElement {
	
	public LanguageElement(PrintScheme pas, Space1889Character character) {
		super(pas, character);
	}

	public PdfPTable get() {
		return createLanguageElement();
	}
	
	private PdfPTable createLanguageElement() {

		
		PdfPTable sfTable;
		PdfPCell headerCell, dummyCell, cell0;
		int columns = 3;
		sfTable = new PdfPTable(columns);
		sfTable.setWidthPercentage(100);
		setRelativeTableWidths(sfTable, new int[]{48, 4, 48});
		headerCell = getHeaderCell(Space1889CharacterPrintUtil.PRINT.getString("label.languages"));
		headerCell.setColspan(columns);
		sfTable.addCell(headerCell);
		
		dummyCell = getDummyCell(columns);
		sfTable.addCell(dummyCell);
		
		int minH = 15;
		int lines = 5;

		for (int i = 0; i<lines;i++) {
			cell0 = getDottedValueCell(" ");
			sfTable.addCell(cell0);
			
			dummyCell = getDummyCell(1);
			sfTable.addCell(dummyCell);
			
			cell0 = getDottedValueCell(" ");
			sfTable.addCell(cell0);
		}
		
		sfTable.setSpacingAfter(15.0f);
		
		return sfTable;
	}

}
