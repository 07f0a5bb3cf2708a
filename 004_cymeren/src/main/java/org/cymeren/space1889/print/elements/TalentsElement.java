/*
 * Builds the talents table: a header row, one boxed row per talent with its title and a blank
 * description cell, then blank rows until at least four body rows appear.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.List;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.TalentValue;

public class TalentsElement extends BasicElement {

	//-------------------------------------------------------------------
	public TalentsElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.space1889.print.elements.BasicElement#get()
	 */
	@Override
	public PdfPTable get() {
		return createTalentsTable();
	}

	//-------------------------------------------------------------------
	private PdfPTable createTalentsTable() {
		
		int colCount = 2;
		PdfPTable table = new PdfPTable(colCount);
		table.setWidthPercentage(100F);
		setRelativeTableWidths(table, new int[] {40,60});

		table.addCell(getHeaderCell( Space1889CharacterPrintUtil.PRINT.getString("label.talents")));
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.talent.description")));

		List<TalentValue> talents = character.getTalents();
		for (TalentValue talentVal : talents) {
			Talent talent = talentVal.getTalent();
			String title = talent.getName();
			// The title suffix depends on the talent definition. If its level exceeds 1, the
			// value's level is appended, as in "Name 2"; otherwise the talent with id
			// "skillmaster" gets its chosen skill's name in parentheses.
			if (talent.getLevel()>1)
				title +=" "+talentVal.getLevel();
			else if (talent.getId().equals("skillmaster"))
				title +=" ("+talentVal.getSkillOption().getName()+")";
			
			 table.addCell(getValueCell(title, normalFont, false, Rectangle.BOX));
			 // The description cell is left blank for every talent.
			 table.addCell(getValueCell(" ", normalFont, false, Rectangle.BOX));
		}

		// Leere Eintraege
		if (talents.size()<4) {
			for (int  i=0; i<(4-talents.size()); i++) {
				for (int j=0; j<colCount; j++) {
					table.addCell(getValueCell(" ", normalFont, false, Rectangle.BOX));					
				}
			}
		}
			
		
		return table;
	}

}
