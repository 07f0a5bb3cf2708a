package org.cymeren.space1889.print.elements;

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

		int relHeight = 15;

		List<TalentValue> talents2 = character.getTalents();
		for (TalentValue talentVal : talents2) {
			Talent talent2 = talentVal.getTalent();
			String title = talent2.getName();
			if (talent2.getLevel()>1)
				title +=" "+talentVal.getLevel();
			else if (talent2.getId().equals("skillmaster"))
				title +=" ("+talentVal.getSkillOption().getName()+")";
			
			 table.addCell(getValueCell(title, normalFont, false, relHeight));
			 table.addCell(getValueCell(" ", normalFont, false, relHeight));
		}

		// Leere Eintraege
		if (talents2.size()<4) {
			for (int  i=0; i<(4-talents2.size()); i++) {
				for (int j=0; j<colCount; j++) {
					table.addCell(getValueCell(" ", normalFont, false, relHeight));					
				}
			}
		}
			
		
		return table;
	}

}
