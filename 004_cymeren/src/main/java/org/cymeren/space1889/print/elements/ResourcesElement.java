package org.cymeren.space1889.print.elements;

import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.List;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;
import org.cymeren.ubiquity.ResourceValue;

public class ResourcesElement extends BasicElement {

	public ResourcesElement(PrintScheme scheme, Space1889Character character) {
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
		Font normalFont = ResourcesElement.normalFont;
		
		int colCount = 3;
		PdfPTable table = new PdfPTable(colCount);
		table.setWidthPercentage(100f);
		setRelativeTableWidths(table, new int[] {30,8,62});

		table.addCell(getHeaderCell(Space1889CharacterPrintUtil.PRINT.getString("label.resources")));
		table.addCell(getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.resource.level")));
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.resource.description")));

		int relHeight = 15;
		List<ResourceValue> talents2 = character.getResources();
		for (ResourceValue val : talents2) {
			String title = val.getModifyable().getName();
			if (val.getPoints() > 1)
				title +=" "+val.getPoints();
			
			 table.addCell(getValueCell(title, normalFont, false, relHeight));
			 table.addCell(getCenteredValueCell(String.valueOf(val.getPoints()), normalFont, false, relHeight));
			 table.addCell(getValueCell((val.getComment()!=null)?val.getComment():" ", normalFont, false, relHeight));
		}

		// Leere Eintraege
		if (talents2.size()<4) {
			for (int i=0; i<(4-talents2.size()); i++) {
				 for (int j=0; j<colCount; j++) {
					 table.addCell(getValueCell(" ", normalFont, false, relHeight));					
				 }
			}
		}
			
		return table;
	}

}
