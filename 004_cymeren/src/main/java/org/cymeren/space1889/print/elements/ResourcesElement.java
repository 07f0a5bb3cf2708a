/*
 * Builds the resources table of the character sheet. It prints a header row, then one boxed row
 * per resource with its name, points and comment. If there are fewer than four resources, it adds
 * blank rows until four body rows appear.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.Rectangle;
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
		return createResourcesTable();
	}

	//-------------------------------------------------------------------
	private PdfPTable createResourcesTable() {
		int colCount = 3;
		PdfPTable table = new PdfPTable(colCount);
		table.setWidthPercentage(100f);
		// The description column gets most of the width, and the array needs one entry per column
		// in colCount.
		setRelativeTableWidths(table, new int[] {30,8,62});

		table.addCell(getHeaderCell(Space1889CharacterPrintUtil.PRINT.getString("label.resources")));
		table.addCell(getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.resource.level")));
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.resource.description")));

		List<ResourceValue> resources = character.getResources();
		for (ResourceValue val : resources) {
			String title = val.getModifyable().getName();
			// Points above 1 are also appended to the name, so a resource with 3 points prints as
			// "Name 3" beside a level cell that reads 3.
			if (val.getPoints() > 1)
				title +=" "+val.getPoints();
			
			 table.addCell(getValueCell(title, normalFont, false, Rectangle.BOX));
			 table.addCell(getCenteredValueCell(String.valueOf(val.getPoints()), normalFont, false, Rectangle.BOX));
			 // A null comment becomes a single space, so the cell still takes a row's height.
			 table.addCell(getValueCell((val.getComment()!=null)?val.getComment():" ", normalFont, false, Rectangle.BOX));
		}

		// Leere Eintraege
		if (resources.size()<4) {
			for (int i=0; i<(4-resources.size()); i++) {
				 for (int j=0; j<colCount; j++) {
					 table.addCell(getValueCell(" ", normalFont, false, Rectangle.BOX));					
				 }
			}
		}
			
		return table;
	}

}
