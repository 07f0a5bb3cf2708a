/*
 * Builds page 2 as a three-column table: fight, armour and equipment on full-width rows, then
 * weight and money side by side, then an empty row and resources. Cells fill the rows in the order
 * they are added, so reordering the calls changes the layout.
 */
package org.cymeren.space1889.print.pages;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.elements.ArmorElement;
import org.cymeren.space1889.print.elements.BasicElement;
import org.cymeren.space1889.print.elements.EquipmentElement;
import org.cymeren.space1889.print.elements.FightElement;
import org.cymeren.space1889.print.elements.MoneyElement;
import org.cymeren.space1889.print.elements.ResourcesElement;
import org.cymeren.space1889.print.elements.WeightElement;

/**
 * Page 2: weapons, armour, equipment, encumbrance, money and resources.
 */
public class FightAndEquipmentPage extends PrintPage {

	//-------------------------------------------------------------------
	public FightAndEquipmentPage(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	//-------------------------------------------------------------------
	public Element getPage() {
		// Relative widths 48, 4, 48 make two halves split by a narrow gap, so a colspan of 3 fills
		// a whole row.
		PdfPTable page = table(48, 4, 48);
		page.addCell(wrap(3, new FightElement(scheme, character).get()));
		page.addCell(wrap(3, new ArmorElement(scheme, character).get()));
		page.addCell(wrap(3, new EquipmentElement(scheme, character).get()));
		// Weight, a one-column spacer and money make up one row of 1 + 1 + 1 columns.
		page.addCell(wrap(1, new WeightElement(scheme, character).get()));
		page.addCell(BasicElement.getDummyCell(1));
		page.addCell(wrap(1, new MoneyElement(scheme, character).get()));
		// A full-width empty row separates money from resources.
		page.addCell(BasicElement.getDummyCell(3));
		page.addCell(wrap(3, new ResourcesElement(scheme, character).get()));
		return page;
	}

}
