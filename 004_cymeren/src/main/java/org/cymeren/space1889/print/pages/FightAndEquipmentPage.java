package org.cymeren.space1889.print.pages;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfPCell;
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
public class FightAndEquipmentPage {

	private PrintScheme scheme;
	private Space1889Character character;

	//-------------------------------------------------------------------
	public FightAndEquipmentPage(PrintScheme scheme, Space1889Character character) {
		this.scheme = scheme;
		this.character = character;
	}

	//-------------------------------------------------------------------
	public Element getPage() {
		PdfPTable page = new PdfPTable(3);
		page.setWidthPercentage(100);
		BasicElement.setRelativeTableWidths(page, new int[]{48, 4, 48});
		page.addCell(wrap(3, new FightElement(scheme, character).get()));
		page.addCell(wrap(3, new ArmorElement(scheme, character).get()));
		page.addCell(wrap(3, new EquipmentElement(scheme, character).get()));
		page.addCell(wrap(1, new WeightElement(scheme, character).get()));
		page.addCell(BasicElement.getDummyCell(1));
		page.addCell(wrap(1, new MoneyElement(scheme, character).get()));
		page.addCell(BasicElement.getDummyCell(3));
		page.addCell(wrap(3, new ResourcesElement(scheme, character).get()));
		return page;
	}

	//-------------------------------------------------------------------
	private PdfPCell wrap(int colspan, PdfPTable... elements) {
		PdfPCell cell = BasicElement.getWrapperCell();
		for (PdfPTable element : elements)
			cell.addElement(element);
		cell.setColspan(colspan);
		return cell;
	}

}
