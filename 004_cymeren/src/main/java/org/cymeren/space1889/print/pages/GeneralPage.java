/*
 * Builds page 1 as a three-column table: name with attributes beside the portrait, then derived
 * values, skills and talents with flaws, each on its own full-width row. Cells fill the rows in
 * the order they are added.
 */
package org.cymeren.space1889.print.pages;

import com.itextpdf.text.Element;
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
public class GeneralPage extends PrintPage {

	//-------------------------------------------------------------------
	public GeneralPage(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	//-------------------------------------------------------------------
	public Element getPage() {
		// Widths 58, 2, 40 give a wide left column, a thin spacer and a right column; a colspan of
		// 3 covers the full width.
		PdfPTable page = table(58, 2, 40);
		// Name and attributes stack inside one left cell; together with the spacer and the
		// portrait cell they make the first row of 1 + 1 + 1 columns.
		page.addCell(wrap(1, new NameElement(scheme, character).get(), new AttributesElement(scheme, character).get()));
		page.addCell(BasicElement.getDummyCell(1));
		page.addCell(wrap(1, new StyleHealthPortraitElement(scheme, character).get()));
		// Each of the next three cells spans all 3 columns and starts its own row.
		page.addCell(wrap(3, new DerivedSkillsElement(scheme, character).get()));
		page.addCell(wrap(3, new SkillsElement(scheme, character).get()));
		page.addCell(wrap(3, new TalentsAndFlawsElement(scheme, character).get()));
		return page;
	}

}
