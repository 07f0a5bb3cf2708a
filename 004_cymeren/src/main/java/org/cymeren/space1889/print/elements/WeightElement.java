/*
 * Builds the encumbrance block: a header across both columns, a full-width spacer, then three
 * rows. Each row pairs a load label (light, medium, heavy) with an empty dotted value cell. No
 * character data is read, so the values print blank.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;

public class WeightElement extends BasicElement {

	//-------------------------------------------------------------------
	public WeightElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.space1889.print.elements.BasicElement#get()
	 */
	@Override
	public PdfPTable get() {
		return createWeightElement();
	}

	//-------------------------------------------------------------------
	private PdfPTable createWeightElement() {
		PdfPTable table = new PdfPTable(2);

		table.setWidthPercentage(100F);
		setRelativeTableWidths(table, new int[]{40, 60});

		PdfPCell hdCell = getHeaderCell(Space1889CharacterPrintUtil.PRINT.getString("label.encumbrance"));

		// Colspan 2 lets the header fill the whole first row, so each label/value pair that
		// follows starts its own row.
		hdCell.setColspan(2);
		table.addCell(hdCell);
		table.addCell(getDummyCell(2));

		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.lightload")));
		table.addCell(getDottedValueCell(" "));

		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.mediumload")));
		table.addCell(getDottedValueCell(" "));

		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.heavyload")));
		table.addCell(getDottedValueCell(" "));

		return table;
	}

}
