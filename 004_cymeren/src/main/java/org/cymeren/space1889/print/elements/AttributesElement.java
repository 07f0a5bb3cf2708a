/*
 * Renders primary and secondary attributes as one five-column table. A full-width header comes
 * first, then rows holding two label/value pairs separated by a narrow spacer column, a spacer
 * row, a second header and three more rows of pairs. Values come straight from the character's
 * attributes, except defense, which adds the total defense modifier. Each row must fill exactly
 * five columns for the pairs to line up.
 */
package org.cymeren.space1889.print.elements;

import static org.cymeren.space1889.print.Space1889CharacterPrintUtil.PRINT;

import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.UbiquityUtils;

public class AttributesElement extends BasicElement {


	//-------------------------------------------------------------------
	public AttributesElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.space1889.print.elements.BasicElement#get()
	 */
	@Override
	public PdfPTable get() {
		return createAttributesTable();
	}
	
	//-------------------------------------------------------------------
	/*
	 * Creates the table with attributes
	 */
	private PdfPTable createAttributesTable() {
		PdfPTable table = new PdfPTable(5);
		table.setSpacingBefore(10);
		table.setWidthPercentage(100);
		// Widths 30/15/5/30/15 give each label/value pair 45% of the width and the spacer 5%.
		setRelativeTableWidths(table, new int[]{30,15,5,30,15});
		// This second call replaces the 10 set above, so the table has 20 units of space before
		// it.
		table.setSpacingBefore(20);
		PdfPCell cell = getHeaderCell(PRINT.getString("label.primaryattributes"));
		cell.setColspan(5);
		table.addCell(cell);

		// Row 0
		table.addCell(getLabelCell(PRINT.getString("label.body")));
		// Each attribute value is printed as its plain decimal string in a dotted value cell.
		table.addCell(getDottedValueCell(String.valueOf(character.getAttribute(Attribute.BODY).getValue())));
		// The one-column spacer between the left and right pairs.
		table.addCell(getDummyCell(1));
		table.addCell(getLabelCell(PRINT.getString("label.charisma")));
		table.addCell(getDottedValueCell(String.valueOf(character.getAttribute(Attribute.CHARISMA).getValue())));

		// Row 1
		table.addCell(getLabelCell(PRINT.getString("label.dexterity")));
		table.addCell(getDottedValueCell(String.valueOf(character.getAttribute(Attribute.DEXTERITY).getValue())));
		table.addCell(getDummyCell(1));
		table.addCell(getLabelCell(PRINT.getString("label.intelligence")));
		table.addCell(getDottedValueCell(String.valueOf(character.getAttribute(Attribute.INTELLIGENCE).getValue())));
		
		// Row 2
		table.addCell(getLabelCell(PRINT.getString("label.strength")));
		table.addCell(getDottedValueCell(String.valueOf(character.getAttribute(Attribute.STRENGTH).getValue())));
		table.addCell(getDummyCell(1));
		table.addCell(getLabelCell(PRINT.getString("label.willpower")));
		table.addCell(getDottedValueCell(String.valueOf(character.getAttribute(Attribute.WILLPOWER).getValue())));
		
		// Row 3
		table.addCell(getDummyCell(5));
		
		// Row 4
		cell = getHeaderCell(PRINT.getString("label.secondaryattributes"));
	    cell.setColspan(5);
	    table.addCell(cell);
		table.addCell(getLabelCell(PRINT.getString("label.size")));
		table.addCell(getDottedValueCell(String.valueOf(character.getAttribute(Attribute.SIZE).getValue())));
		table.addCell(getDummyCell(1));
        table.addCell(getLabelCell(PRINT.getString("label.initiative")));
        table.addCell(getDottedValueCell(String.valueOf(character.getAttribute(Attribute.INITIATIVE).getValue())));
		
	    // Row 5
        table.addCell(getLabelCell(PRINT.getString("label.move")));
        table.addCell(getDottedValueCell(String.valueOf(character.getAttribute(Attribute.MOVE).getValue())));
		table.addCell(getDummyCell(1));
		table.addCell(getLabelCell(PRINT.getString("label.defense")));
		// Printed defense is the attribute plus UbiquityUtils' total defense modifier: a base of 5
		// with a modifier of 2 shows "7".
		table.addCell(getDottedValueCell(String.valueOf(character.getAttribute(Attribute.DEFENSE).getValue() + UbiquityUtils.getTotalDefenseModifier(character))));

		// Row 6
		table.addCell(getLabelCell(PRINT.getString("label.perception")));
		table.addCell(getDottedValueCell(String.valueOf(character.getAttribute(Attribute.PERCEPTION).getValue())));
		table.addCell(getDummyCell(1));
		table.addCell(getLabelCell(PRINT.getString("label.stun")));
		table.addCell(getDottedValueCell(String.valueOf(character.getAttribute(Attribute.STUN).getValue())));
		
		// Keeps the last row at its natural height instead of stretching it to the bottom of the
		// page.
		table.setExtendLastRow(false, false);
		
		return table;
	}

}
