/*
 * Renders the character's armor as a five-column table: a header, a column-label row, then one
 * boxed row per carried item of type ARMOR. Each item row shows name, defense bonus, strength
 * modifier, dexterity penalty and weight. Blank boxed rows pad the table to at least three item
 * rows. Every row adds exactly five cells, which keeps the columns aligned.
 */
package org.cymeren.space1889.print.elements;

import static org.cymeren.space1889.print.Space1889CharacterPrintUtil.PRINT;

import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.items.Armor;
import org.cymeren.ubiquity.items.CarriedItem;
import org.cymeren.ubiquity.items.ItemType;
import org.cymeren.ubiquity.requirements.AttributeRequirement;
import org.cymeren.ubiquity.requirements.Requirement;

public class ArmorElement extends BasicElement {

	//-------------------------------------------------------------------
	public ArmorElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.space1889.print.elements.BasicElement#get()
	 */
	@Override
	public PdfPTable get() {
		return getArmorTable();
	}
	
	
	private PdfPTable getArmorTable() {
		PdfPTable table = new PdfPTable(5);
		table.setWidthPercentage(100);
		setRelativeTableWidths(table, new int[]{40,15,15,15,15});
		
		PdfPCell cell = getHeaderCell(PRINT.getString("label.armorvalues"));
		cell.setColspan(5);
		table.addCell(cell);
		table.addCell(getLabelCell(PRINT.getString("label.armor"), labelFont12));
		table.addCell(getCenteredLabelCell(PRINT.getString("label.defensebonus"), labelFont12));
		table.addCell(getCenteredLabelCell(PRINT.getString("label.modifier"), labelFont12));
		table.addCell(getCenteredLabelCell(PRINT.getString("label.dexpenalty"), labelFont12));
		table.addCell(getCenteredLabelCell(PRINT.getString("label.weightlong"), labelFont12));
		
		int count = 0;
		for (CarriedItem item : character.getItems()) {
			if (item.getItem().getType()!=ItemType.ARMOR)
				continue;
			
			// Only the first entry of the item's type data is read, and it is cast to Armor.
			Armor armor = (Armor) item.getItem().getTypeData().get(0);
			String strengthMod = " ";
			for (Requirement req : armor.getRequirements()) {
				if (req instanceof AttributeRequirement) {
					AttributeRequirement attrReq = (AttributeRequirement)req;
					Attribute attr = attrReq.getAttr();
					// The shortfall between the required and the current attribute value. Each
					// positive point costs 2, so requiring 4 with a value of 2 prints "- 4". A
					// later requirement with a shortfall replaces an earlier one's text.
					int delta = attrReq.getVal() - character.getAttribute(attr).getValue();
					if (delta>0) {
						strengthMod = "- "+(delta*2);
					}
				}
			}
			// Name
			table.addCell(getValueCell(item.getName(), normalFont, false, PdfPCell.BOX));
			// Defense bonus
			table.addCell(getCenteredValueCell(getDefenceBonusString(armor.getDefense()), normalFont, false, PdfPCell.BOX));
			// strength modifier
			table.addCell(getCenteredValueCell(strengthMod, normalFont, false, PdfPCell.BOX));
			// Dexterity penalty
			table.addCell(getCenteredValueCell(getDexterityPenaltyString(armor.getHandicap()), normalFont, false, PdfPCell.BOX));
			// Weight
			table.addCell(getCenteredValueCell(Space1889CharacterPrintUtil.getItemWeight(item.getItem()), normalFont, false, PdfPCell.BOX));
			
			
			count++;
		}
		
		// Pads with empty rows up to three: one armor item adds two rows of five blank boxed
		// cells, and three or more add none.
		if (count < 3) {
			for (int i=0; i<3-count; i++) {
				for (int j=0; j<5; j++) {
					table.addCell(getValueCell(" ", normalFont, false, PdfPCell.BOX));
				}
			}
		}

		// Add some extra space after the table
		table.setSpacingAfter(15);
		
		return table;
	}
	
	//-------------------------------------------------------------------
	private String getDexterityPenaltyString(int handicap) {
		// A handicap of 3 prints "- 3"; zero or less prints a dash.
		if (handicap>0)
			return "- "+handicap;
		else
			return " - ";
	}

	//-------------------------------------------------------------------
	private String getDefenceBonusString(int val) {
		// A defense of 2 prints "+ 2"; zero or less prints a dash.
		if (val>0)
			return "+ "+(val);
		else
			return " - ";
	}
	
}
