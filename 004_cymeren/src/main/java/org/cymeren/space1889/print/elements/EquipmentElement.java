/*
 * Prints an equipment section as two side-by-side blocks of item, carried and weight columns,
 * separated by a narrow gap column, below a header and subheaders. Only items of type OTHER are
 * listed: the first sixteen go to the left block, the next sixteen to the right, and any beyond
 * thirty-two are dropped. Exactly sixteen rows are always written, with empty boxed cells where
 * there is no item, so the table has the same size however many items the character has.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.Font;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;
import org.cymeren.ubiquity.items.CarriedItem;
import org.cymeren.ubiquity.items.ItemType;

public class EquipmentElement extends BasicElement {

	//-------------------------------------------------------------------
	public EquipmentElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}
	
	//-------------------------------------------------------------------
	public PdfPTable get() {
		return getEquipmentTable();
	}
	
	
	//-------------------------------------------------------------------
	private PdfPTable getEquipmentTable() {
		int columns = 7;
		PdfPTable table = new PdfPTable(columns);
		table.setWidthPercentage(100f);
		// The two blocks mirror each other at 30/10/8, with a gap of 4 between them.
		setRelativeTableWidths(table, new int[]{30,10,8, 4, 30,10,8});
		
		PdfPCell headerCell = BasicElement.getHeaderCell(Space1889CharacterPrintUtil.PRINT.getString("label.equipment"));
		headerCell.setColspan(columns);
		table.addCell(headerCell);
		
		// subheaders
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.item"), labelFont12));
		table.addCell(getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.carried"), labelFont12));
		table.addCell(getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.weight"), labelFont12));
		
		table.addCell(BasicElement.getDummyCell(1));
		
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.item"), labelFont12));
		table.addCell(getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.carried"), labelFont12));
		table.addCell(getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.weight"), labelFont12));
		
		// items
		final int ROWS_TOT = 32;
		final int ROWS_HALF = 16;
		// The loop always writes ROWS rows, and since ROWS equals ROWS_HALF the right block also
		// holds at most sixteen.
		final int ROWS = 16;
		int row = 0;

		List<CarriedItem> leftItems  = new ArrayList<CarriedItem>();
		List<CarriedItem> rightItems = new ArrayList<CarriedItem>();
		// Fill items other
		List<CarriedItem> items = character.getItems();
		int rowNum = 0;
		// rowNum counts only OTHER items; for example, twenty such items put sixteen on the left
		// and four on the right, and a thirty-third stops the loop.
		for (CarriedItem item : items) {
			if (!item.isType(ItemType.OTHER) )
				continue;
			if (rowNum<=ROWS_HALF-1)
				leftItems.add(item);
			else if (rowNum<=ROWS_TOT-1)
				rightItems.add(item);
			else
				break;
			rowNum++;
		}
		
		while (row<ROWS) {
			// A missing item is passed as null so that writeItem still emits its three cells and
			// each row stays at seven.
			writeItem(table, (leftItems.size()>row) ? leftItems.get(row) : null, row);

			table.addCell(BasicElement.getDummyCell(1));

			writeItem(table, (rightItems.size()>row) ? rightItems.get(row) : null, row);

			row++;
		}
		
		return table;
	}
	
	//-------------------------------------------------------------------
	private void writeItem(PdfPTable table, CarriedItem item, int row) {
		// Every equipment cell is boxed, whether or not it has content.
		int border = Rectangle.BOX;
		Font valFont = normalFont;
		if (item==null) {
			// Three cells are written in either branch, which keeps the item, carried and weight
			// columns aligned.
			table.addCell(getValueCell(" ",valFont,false,border));
			table.addCell(getCenteredValueCell(" ",valFont,false,border));
			table.addCell(getCenteredValueCell(" ",valFont,false,border));			
		} else {
			// These go through the value-cell helpers, so when the scheme suppresses values the
			// name and weight print blank as well.
			table.addCell(getValueCell(item.getShortName(),valFont,false,border));
			// The carried column is always left blank.
			table.addCell(getCenteredValueCell(" ",valFont,false,border));
			table.addCell(getCenteredValueCell(Space1889CharacterPrintUtil.getItemWeight(item.getItem()),valFont,false,border));
		}
	}

	
}
