/*
 * Builds the top block of the sheet. A 30/70 table holds name, archetype and motivation as label
 * plus dotted-value pairs. Below them, a nested four-column row (30/25/15/30) shows total and free
 * experience and spans the full width through a wrapper cell.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;

public class NameElement extends BasicElement {
	
	public NameElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	public PdfPTable get() {
		return createNameTable();
	}
	
	public PdfPTable createNameTable() {
		
		PdfPTable nameTable, xpTable;
		
		PdfPCell cell0;
		
		nameTable = new PdfPTable(2);
		nameTable.setWidthPercentage(100);
		setRelativeTableWidths(nameTable, new int[]{30,70});
		
		cell0 = getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.name"));
		nameTable.addCell(cell0);
		
		String name = character.getName();
		cell0 = getDottedValueCell(name);
		nameTable.addCell(cell0);
		
		cell0 = getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.archetype"));
		nameTable.addCell(cell0);
		
		String archetype = character.getArchetype().getName();
		cell0 = getDottedValueCell(archetype);
		nameTable.addCell(cell0);
		
		cell0 = getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.motivation"));
		nameTable.addCell(cell0);
		
		String motivation = character.getMotivation().getName();
		cell0 = getDottedValueCell(motivation);
		nameTable.addCell(cell0);
		
		
		xpTable = new PdfPTable(4);
		xpTable.setWidthPercentage(100);
		setRelativeTableWidths(xpTable, new int[]{30, 25, 15, 30});
		
		cell0 = getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.exptotal"));
		xpTable.addCell(cell0);
		
		// Total experience is free plus invested. Example: 5 free and 20 invested print "25".
		cell0 = getDottedValueCell(String.valueOf(character.getExperienceFree()+character.getExperienceInvested()));
		xpTable.addCell(cell0);
		
		// The leading spaces indent the free-XP label away from the total value beside it.
		cell0 = getLabelCell("   "+Space1889CharacterPrintUtil.PRINT.getString("label.expfree"));
		xpTable.addCell(cell0);
		
		cell0 = getDottedValueCell(String.valueOf(character.getExperienceFree()));
		xpTable.addCell(cell0);
		
		// The wrapper spans both columns so the nested XP table takes a whole row of the outer
		// table.
		PdfPCell wrapp = getWrapperCell();
		wrapp.addElement(xpTable);
		wrapp.setColspan(2);
		nameTable.addCell(wrapp);
		
		// The last row is not stretched to fill leftover height.
		nameTable.setExtendLastRow(false, false);

		nameTable.setSpacingAfter(10f);
	
		return nameTable;
	}

}
