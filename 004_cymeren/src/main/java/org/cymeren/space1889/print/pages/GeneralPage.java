package org.cymeren.space1889.print.pages;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.elements.AttributesElement;
import org.cymeren.space1889.print.elements.BasicElement;
import org.cymeren.space1889.print.elements.DerivedSkillsElement;
import org.cymeren.space1889.print.elements.NameElement;
import org.cymeren.space1889.print.elements.SkillsElement;
import org.cymeren.space1889.print.elements.StyleHealthPortraitElement;
import org.cymeren.space1889.print.elements.TalentsAndFlawsElement;

/**
 * Page 1: name, portrait, attributes, derived values, skills, talents and flaws.
 */
public class GeneralPage {

	private PrintScheme scheme;
	private Space1889Character character;

	//-------------------------------------------------------------------
	public GeneralPage(PrintScheme scheme, Space1889Character character) {
		this.scheme = scheme;
		this.character = character;
	}

	//-------------------------------------------------------------------
	public Element getPage() {
		PdfPTable page = new PdfPTable(3);
		page.setWidthPercentage(100);
		BasicElement.setRelativeTableWidths(page, new int[]{58, 2, 40});
		page.addCell(wrap(1, new NameElement(scheme, character).get(), new AttributesElement(scheme, character).get()));
		page.addCell(BasicElement.getDummyCell(1));
		page.addCell(wrap(1, new StyleHealthPortraitElement(scheme, character).get()));
		page.addCell(wrap(3, new DerivedSkillsElement(scheme, character).get()));
		page.addCell(wrap(3, new SkillsElement(scheme, character).get()));
		page.addCell(wrap(3, new TalentsAndFlawsElement(scheme, character).get()));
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
