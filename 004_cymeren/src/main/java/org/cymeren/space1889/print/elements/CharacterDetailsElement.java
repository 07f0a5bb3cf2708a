/*
 * Lays out the character description as a five-column grid: label, value, narrow gap, label,
 * value, over four rows below a header and a spacer. Each row adds exactly five cells, so any new
 * field has to come with its partner and gap, or every following cell shifts one column. Values
 * pass through getDottedValueCell, so the scheme can blank all of them.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;

public class CharacterDetailsElement extends BasicElement {

	//-------------------------------------------------------------------
	public CharacterDetailsElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}
		
	//-------------------------------------------------------------------
	public PdfPTable get() {
		return createCharacterDetailsElement();
	}

	//-------------------------------------------------------------------
	private PdfPTable createCharacterDetailsElement() {
		int columns = 5;
		PdfPTable table = new PdfPTable(columns);
		table.setWidthPercentage(100f);
		// The widths sum to 100, and the 4 is the gap column between the two label/value pairs.
		setRelativeTableWidths(table, new int[]{20,28,4,20,28});
		
		PdfPCell headerCell = BasicElement.getHeaderCell(Space1889CharacterPrintUtil.PRINT.getString("label.description"));
		headerCell.setColspan(columns);
		table.addCell(headerCell);
		table.addCell(getDummyCell(columns));
		
		// line 1
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.age")));
		// String.valueOf prints the value as it stands, so an age of 0 shows "0", not a blank.
		table.addCell(getDottedValueCell(String.valueOf(character.getAge())));
		table.addCell(getDummyCell(1));
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.gender")));
		// getGender() must not be null here, because toString is called before getDottedValueCell
		// gets a chance to replace null.
		table.addCell(getDottedValueCell(character.getGender().toString()));
		
		// line 2
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.height")));
		table.addCell(getDottedValueCell(String.valueOf(character.getSize())));
		table.addCell(getDummyCell(1));
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.weightlong")));
		table.addCell(getDottedValueCell(String.valueOf(character.getWeight())));
		
		// line 3
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.eyes")));
		// String fields are passed as they are, and a null one prints as a blank line.
		table.addCell(getDottedValueCell(character.getEyeColor()));
		table.addCell(getDummyCell(1));
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.hair")));
		table.addCell(getDottedValueCell(character.getHairColor()));
		
		// line 4
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.skin")));
		table.addCell(getDottedValueCell(character.getSkinColor()));
		table.addCell(getDummyCell(1));
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.specialmark")));
		// The special mark is always left blank.
		table.addCell(getDottedValueCell(" "));
		
		
		// 15pt of space separates this section from the next one.
		table.setSpacingAfter(15f);
		
		return table;
	}
}
