/*
 * Builds the combat table of the sheet: eleven columns with a spanning header, a label row, one
 * row per carried close, ranged or demolitions weapon, a fixed unarmed row, and blank rows that
 * pad the body to at least five rows. getFightTable walks the character's items and hands each
 * weapon's first type-data entry to addWeaponRow. addWeaponRow takes the modifier from
 * UbiquityUtils and builds the damage strings with getWeaponDamageString. Every row must add
 * exactly eleven cells in column order, because iText wraps cells into rows purely by count.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;
import org.cymeren.ubiquity.UbiquityUtils;
import org.cymeren.ubiquity.items.Capacity;
import org.cymeren.ubiquity.items.CarriedItem;
import org.cymeren.ubiquity.items.Damage;
import org.cymeren.ubiquity.items.ItemTemplate;
import org.cymeren.ubiquity.items.ItemType;
import org.cymeren.ubiquity.items.RangeWeapon;
import org.cymeren.ubiquity.items.Weapon;

public class FightElement extends BasicElement {
	
	public FightElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	public PdfPTable get() {
		return getFightTable();
	}
	
	private PdfPTable getFightTable() {
		
		PdfPTable fightTable;
		PdfPCell headerCell, cell0, cell1;
		// colCnt must equal the eleven relative widths below and the number of cells each row
		// adds.
		int colCnt = 11;
		fightTable = new PdfPTable(colCnt);
		fightTable.setWidthPercentage(100);
		setRelativeTableWidths(fightTable, new int[]{27, 8, 6, 7, 6, 8, 8, 8, 6, 10, 6});
		
		Font valueFont = normalFont;
		
		headerCell = getHeaderCell(Space1889CharacterPrintUtil.PRINT.getString("label.fightvalues"));
		headerCell.setColspan(colCnt);
		fightTable.addCell(headerCell);
		
		cell0 = getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.weapon"), labelFont12);
		fightTable.addCell(cell0);
		cell0 = getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.damage"), labelFont12);
		fightTable.addCell(cell0);
		cell0 = getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.modifier"), labelFont12);
		fightTable.addCell(cell0);
		cell0 = getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.attackrating"), labelFont12);
		fightTable.addCell(cell0);
		cell0 = getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.average"), labelFont12);
		fightTable.addCell(cell0);
		cell0 = getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.range"), labelFont12);
		fightTable.addCell(cell0);
		cell0 = getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.capacity"), labelFont12);
		fightTable.addCell(cell0);
		cell0 = getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.rate"), labelFont12);
		fightTable.addCell(cell0);
		cell0 = getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.speed"), labelFont12);
		fightTable.addCell(cell0);
		cell0 = getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.weight"), labelFont12);
		fightTable.addCell(cell0);
		cell0 = getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.ammunition"), labelFont12);
		fightTable.addCell(cell0);
		
		Weapon melee;
		RangeWeapon range;
		
		List<CarriedItem> weapons = new ArrayList<CarriedItem>();
		
		// Only the three weapon item types produce rows; demolitions are cast to RangeWeapon, so
		// they fill the range, capacity and rate columns like ranged weapons.
		for (CarriedItem itemRef : character.getItems()) {
			ItemTemplate itemTemp = itemRef.getItem();
			ItemType type = itemTemp.getType();
			if (type.equals(ItemType.WEAPON_CLOSE) ||
					type.equals(ItemType.WEAPON_RANGE) ||
					type.equals(ItemType.DEMOLITIONS)) {
				if (type.equals(ItemType.WEAPON_CLOSE)) {
					// Entry 0 of the type data is taken as the weapon data; the cast fails if it
					// holds another type.
					melee = (Weapon)itemTemp.getTypeData().get(0);
					addWeaponRow(fightTable, itemRef, itemTemp, melee);
				} else if (type.equals(ItemType.WEAPON_RANGE)) {
					range = (RangeWeapon)itemTemp.getTypeData().get(0);
					addWeaponRow(fightTable, itemRef, itemTemp, range);
				} else if (type.equals(ItemType.DEMOLITIONS)) {
					range = (RangeWeapon)itemTemp.getTypeData().get(0);
					addWeaponRow(fightTable, itemRef, itemTemp, range);
				}
				// The list is only used to count rows for the padding below.
				weapons.add(itemRef);
			}
		}
		
		// The unarmed row is always added after the weapons and counts as one row for padding.
		addSchlag(fightTable);
		
		// The weapon count plus the unarmed row is padded to five. Example: 2 weapons give 2+1=3,
		// so dif=2 blank rows are added; 4 or more weapons add none. Each blank row has 3+1+7=11
		// cells, and the fourth uses the same flagged centred variant as the attack rating column.
		if (weapons.size()+1 < 5) {
			int dif = 5 - (weapons.size()+1);
			for (int i = 0; i<dif; i++) {
				for (int j = 0; j<3; j++) {
					cell1 = getValueCell(" ", valueFont, false, PdfPCell.BOX);
					fightTable.addCell(cell1);
				}
				cell1 = getCenteredValueCell(" ", valueFont, false, PdfPCell.BOX, true);
				fightTable.addCell(cell1);
				for (int j = 0; j<7; j++) {
					cell1 = getValueCell(" ", valueFont, false, PdfPCell.BOX);
					fightTable.addCell(cell1);
				}
			}
		}

		fightTable.setSpacingAfter(15);
		return fightTable;
	}
	
	/**
	 * Unarmed row labelled "Schlag": base damage "0N", an empty modifier, and the brawl dice pool
	 * as attack rating with an "N" suffix. It also has the average of that pool, then six blank
	 * columns. Example: a brawl pool of 4 shows "4N".
	 */
	private void addSchlag(PdfPTable fightTable) {
		
		PdfPCell cell1;
		Font valueFont = normalFont;
		Font valueFontB = boldFont;
		
		cell1 = getValueCell("Schlag", valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
		cell1 = getCenteredValueCell("0N", valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
		cell1 = getCenteredValueCell("", valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
		int meleeValue = getMeleeValue();
		cell1 = getCenteredValueCell(meleeValue+"N", valueFontB, false, PdfPCell.BOX, true);
		fightTable.addCell(cell1);
		//average
		String av = Space1889CharacterPrintUtil.getAverage(meleeValue);
		cell1 = getCenteredValueCell(av, valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
		//range
		cell1 = getCenteredValueCell(" ", valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
		//capacity
		cell1 = getCenteredValueCell(" ", valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
		//rate
		cell1 = getCenteredValueCell(" ", valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
		//speed
		cell1 = getCenteredValueCell(" ", valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
		//weight
		cell1 = getCenteredValueCell(" ", valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
		//ammunition
		cell1 = getCenteredValueCell(" ", valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
	}
	
	/**
	 * Dice pool of the skill looked up by the id "brawl" in the character's ruleset.
	 */
	private int getMeleeValue() {
		return character.getSkillDicePool(character.getRuleset().getSkill("brawl"));
	}
	
	/**
	 * Columns in order: short name, unmodified damage, modifier, modified damage in bold as attack
	 * rating, and the average of damage value plus modifier. Next come range, capacity and rate
	 * for ranged weapons (three blanks for melee), then speed short name, weight and a blank
	 * ammunition cell. Example: lethal damage 3 with modifier 2 shows "3T", "2", "5T".
	 */
	private void addWeaponRow(PdfPTable fightTable, CarriedItem item, ItemTemplate itemTemp, Weapon weap) {
		
		PdfPCell cell1;
		Font valueFont = normalFont;
		Font valueFontB = boldFont;
		
		String name = item.getShortName();
		Damage d1 = weap.getDamage();
		int mod = UbiquityUtils.getWeaponModifier(character, item);
		String average = Space1889CharacterPrintUtil.getAverage(weap.getDamage().getValue() + mod);
		String modifier = String.valueOf(mod);
		String ar = getWeaponDamageString(d1, mod);

		cell1 = getValueCell(name, valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
		String damage = getWeaponDamageString(d1, 0);
		cell1 = getCenteredValueCell(damage, valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
		cell1 = getCenteredValueCell(modifier, valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
		cell1 = getCenteredValueCell(ar, valueFontB, false, PdfPCell.BOX, true);
		fightTable.addCell(cell1);
		//average
		cell1 = getCenteredValueCell(average, valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
		//range
		if (weap instanceof RangeWeapon) {
			RangeWeapon ranged = (RangeWeapon) weap;
			String range = getWeaponRange(ranged);
			cell1 = getCenteredValueCell(String.valueOf(range), valueFont, false, PdfPCell.BOX);
			fightTable.addCell(cell1);
			//capacity
			Capacity capacity = ranged.getCapacity();
			String capa = " ";
			if (capacity!=null)
				capa = String.valueOf(capacity);
			cell1 = getCenteredValueCell(capa, valueFont, false, PdfPCell.BOX);
			fightTable.addCell(cell1);
			//rate
			cell1 = getCenteredValueCell(String.valueOf(ranged.getRate().getShortName()), valueFont, false, PdfPCell.BOX);
			fightTable.addCell(cell1);
		} else {
			//range
			cell1 = getValueCell(" ", valueFont, false, PdfPCell.BOX);
			fightTable.addCell(cell1);
			//capacity
			cell1 = getValueCell(" ", valueFont, false, PdfPCell.BOX);
			fightTable.addCell(cell1);
			//rate
			cell1 = getValueCell(" ", valueFont, false, PdfPCell.BOX);
			fightTable.addCell(cell1);
		}
		//speed
		cell1 = getCenteredValueCell(weap.getSpeed().getShortName(), valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
		//weight
		cell1 = getCenteredValueCell(Space1889CharacterPrintUtil.getItemWeight(itemTemp), valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
		//ammunition
		cell1 = getValueCell(" ", valueFont, false, PdfPCell.BOX);
		fightTable.addCell(cell1);
	}
	
	/**
	 * The stored range is divided by 10: a whole result prints as an integer, otherwise as a
	 * decimal. Example: 150 gives "15" and 125 gives "12.5".
	 */
	private String getWeaponRange(RangeWeapon weap) {
		String input = "";
		if ((weap.getRange() % 10) == 0) {
			input = String.valueOf(weap.getRange()/10);
		} else {
			input = String.valueOf(weap.getRange() / 10.0);
		}
		return input;
	}
	
	/**
	 * Any negative damage value prints "*", whatever the modifier. Otherwise the result is value
	 * plus modifier, with "T" for lethal damage and "N" for every other type. Example: value 2,
	 * non-lethal, modifier 1 gives "3N".
	 */
	private String getWeaponDamageString(Damage dam, int modifier) {
		if (dam.getValue()<0) {
			return "*";
		}
		
		boolean tough = dam.getType() == Damage.Type.LETHAL;
		return (dam.getValue()+modifier) + (tough?"T":"N");
	}

}
