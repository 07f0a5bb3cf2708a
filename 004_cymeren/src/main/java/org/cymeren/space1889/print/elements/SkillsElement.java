/*
 * Prints the skills section as an 11-column table made of two five-column halves with a narrow
 * spacer column between them. generateHalfRows() flattens the character's skills into half-rows,
 * each skill followed by one italic half-row per specialization. createSkillsTable() fills the
 * left half with the first 15 entries and the right half with the next 15, and
 * addFertigkeitenRow() writes each left/right pair as one table row. Every row must add exactly 11
 * cells, because PdfPTable wraps cells into rows by count.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.Font;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.ArrayList;
import java.util.List;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;
import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillSpecialization;
import org.cymeren.ubiquity.SkillValue;

public class SkillsElement extends BasicElement {

	/**
	 * Holds the printed values for one five-column half of a table row. isSpecial marks a
	 * specialization line, which is set in italics and leaves its attribute and levels cells
	 * blank.
	 */
	class SkillHalfRow {
		private String name;
		private String attribute;
		private int points;
		private int finalValue;
		private boolean isSpecial = false;

		public SkillHalfRow(String name, String attribute, int points,
				int finalValue, boolean isSpecial) {
			this.name = name;
			this.attribute = attribute;
			this.points = points;
			this.finalValue = finalValue;
			this.isSpecial = isSpecial;
		}

		public SkillHalfRow() {
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAttribute() {
			return attribute;
		}

		public void setAttribute(String attribute) {
			this.attribute = attribute;
		}

		public int getPoints() {
			return points;
		}

		public void setPoints(int points) {
			this.points = points;
		}

		public int getFinalValue() {
			return finalValue;
		}

		public void setFinalValue(int finalValue) {
			this.finalValue = finalValue;
		}

		public boolean isSpecial() {
			return isSpecial;
		}

		public void setSpecial(boolean isSpecial) {
			this.isSpecial = isSpecial;
		}
	}

	// -------------------------------------------------------------------
	public SkillsElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	// -------------------------------------------------------------------
	/**
	 * @see org.cymeren.space1889.print.elements.BasicElement#get()
	 */
	@Override
	public PdfPTable get() {
		return createSkillsTable();
	}

	// -------------------------------------------------------------------
	private PdfPTable createSkillsTable() {
		PdfPTable table = new PdfPTable(11);
		table.setWidthPercentage(100f);
		// Each half uses 23/7/7/6/7 and the spacer uses 2; both halves use the same widths so
		// their columns line up.
		int cellWidths[] = new int[] {23, 7,7,6,7, 2, 23, 7,7,6,7 };

		table.addCell(getHeaderCell(Space1889CharacterPrintUtil.PRINT.getString("label.skills")));
		table.addCell(getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.attr")));
		table.addCell(getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.levels")));
		table.addCell(getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.rating")));
		table.addCell(getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.average")));
		// This spacer cell sits in the 2-unit middle column between the two header halves.
		table.addCell(getDummyCell(1));

		table.addCell(getHeaderCell(Space1889CharacterPrintUtil.PRINT.getString("label.skills")));
		table.addCell(getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.attr")));
		table.addCell(getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.levels")));
		table.addCell(getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.rating")));
		table.addCell(getCenteredLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.average")));

		setRelativeTableWidths(table, cellWidths);

		List<SkillHalfRow> listOfFertigkeitenRows = generateHalfRows(character);
		List<SkillHalfRow> listLeft = new ArrayList<SkillHalfRow>();
		List<SkillHalfRow> listRight = new ArrayList<SkillHalfRow>();
		// Splits the half-rows into columns of 15. With 20 entries, the left half gets 0 to 14 and
		// the right half gets 15 to 19. Entries past index 29 are not printed.
		if (listOfFertigkeitenRows.size() > 15) {
			listLeft = listOfFertigkeitenRows.subList(0, 15);
			listRight = listOfFertigkeitenRows.subList(15,
					listOfFertigkeitenRows.size() > 30 ? 30 : listOfFertigkeitenRows.size());
		} else {
			listLeft = listOfFertigkeitenRows;
		}

		// Prints at most 15 rows. When the right list is shorter, its slot stays null and
		// addFertigkeitenRow writes five blank cells there.
		for (int i = 0; i < 15 && i < listOfFertigkeitenRows.size(); i++) {
			SkillHalfRow half_fertigkeitenRow_left = listLeft.get(i);
			SkillHalfRow half_fertigkeitenRow_right = null;
			if (i < listRight.size()) {
				half_fertigkeitenRow_right = listRight.get(i);
			}
			addFertigkeitenRow(table, half_fertigkeitenRow_left, half_fertigkeitenRow_right);
		}

		/* Leere Eintraege */
		if (listOfFertigkeitenRows.size() < 15) {
			for (int i = 0; i < (15 - listOfFertigkeitenRows.size()); i++) {
				generateEmptyRow(table, 5);
				table.addCell(getDummyCell(1));
				generateEmptyRow(table, 5);
			}
		}

		table.setSpacingAfter(5f);

		return table;
	}

	// -------------------------------------------------------------------
	private void addFertigkeitenRow(PdfPTable table, SkillHalfRow half_fertigkeitenRow_left,
			SkillHalfRow half_fertigkeitenRow_right) {
		// Writes one complete 11-cell row: five cells for the left half-row, the spacer, then five
		// for the right. A null half becomes five blank cells, so the table stays aligned.
		Font fontRegular, fontBold;
		if (half_fertigkeitenRow_left != null) {

			// Specialization lines use the italic fonts, and the rating cell always takes the bold
			// variant of whichever family was chosen.
			if (half_fertigkeitenRow_left.isSpecial()) {
				fontRegular = italicFont;
				fontBold = italicBoldFont;
			} else {
				fontRegular = normalFont;
				fontBold = boldFont;
			}
			table.addCell(getValueCell(half_fertigkeitenRow_left.getName(), fontRegular, false, Rectangle.BOX));

			if (!half_fertigkeitenRow_left.isSpecial()) {
				table.addCell(getCenteredValueCell(half_fertigkeitenRow_left.getAttribute(), fontRegular, false, Rectangle.BOX));
				table.addCell(getCenteredValueCell(String.valueOf(half_fertigkeitenRow_left.getPoints()), fontRegular, false, Rectangle.BOX));
			} else {
				// A specialization prints blanks here, because its parent skill's line directly
				// above already shows the attribute and levels.
				table.addCell(getCenteredValueCell(" ", fontRegular, false, Rectangle.BOX));
				table.addCell(getCenteredValueCell(" ", fontRegular, false, Rectangle.BOX));
			}

			table.addCell(getCenteredValueCell(String.valueOf(half_fertigkeitenRow_left.getFinalValue()), fontBold, false, Rectangle.BOX));
			// The fifth cell shows Space1889CharacterPrintUtil.getAverage applied to the same
			// final value.
			table.addCell(getCenteredValueCell(Space1889CharacterPrintUtil.getAverage(half_fertigkeitenRow_left.getFinalValue()), fontRegular, false, Rectangle.BOX));
		} else {
			generateEmptyRow(table, 5);
		}

		table.addCell(getDummyCell(1));

		// The right half repeats the left-hand logic cell for cell, so a change to one branch must
		// be mirrored here.
		if (half_fertigkeitenRow_right != null) {

			if (half_fertigkeitenRow_right.isSpecial()) {
				fontRegular = italicFont;
				fontBold = italicBoldFont;
			} else {
				fontRegular = normalFont;
				fontBold = boldFont;
			}
			table.addCell(getValueCell(half_fertigkeitenRow_right.getName(), fontRegular, false, Rectangle.BOX));

			if (!half_fertigkeitenRow_right.isSpecial()) {
				table.addCell(getCenteredValueCell(half_fertigkeitenRow_right.getAttribute(), fontRegular, false, Rectangle.BOX));
				table.addCell(getCenteredValueCell(String.valueOf(half_fertigkeitenRow_right.getPoints()), fontRegular, false, Rectangle.BOX));
			} else {
				table.addCell(getCenteredValueCell(" ", fontRegular, false, Rectangle.BOX));
				table.addCell(getCenteredValueCell(" ", fontRegular, false, Rectangle.BOX));
			}

			table.addCell(getCenteredValueCell(String.valueOf(half_fertigkeitenRow_right.getFinalValue()), fontBold, false, Rectangle.BOX));
			table.addCell(getCenteredValueCell(Space1889CharacterPrintUtil.getAverage(half_fertigkeitenRow_right.getFinalValue()), fontRegular, false, Rectangle.BOX));

		} else {
			generateEmptyRow(table, 5);
		}

	}

	// -------------------------------------------------------------------
	private void generateEmptyRow(PdfPTable table, int columns) {
		// Adds the given number of bordered blank cells; callers pass 5 to fill one half-row.
		for (int j = 0; j < columns; j++) {
			table.addCell(getCenteredValueCell(" ", smallFont, false, Rectangle.BOX));
		}

	}

	// -------------------------------------------------------------------
	private List<SkillHalfRow> generateHalfRows(Space1889Character character) {
		// Returns half-rows in the order of character.getSkills(), with each skill's
		// specializations directly after it. createSkillsTable splits this list by position.
		List<SkillHalfRow> list = new ArrayList<>();
		List<SkillValue> skills = character.getSkills();
		for (SkillValue skillRef : skills) {
			SkillHalfRow half_fertigkeitenRow = new SkillHalfRow();		
			
			Skill skill = skillRef.getModifyable();
			
			// A grouped skill prints as its short group name followed by the skill name in
			// parentheses.
			if (skill.isPartOfGroup())
				half_fertigkeitenRow.setName(skill.getGroupNameShort()+" (" + skill.getNameWithoutGroup() + ")");
			else 
				half_fertigkeitenRow.setName(skill.getName());
			
			String attrAbk = skill.getAttribute().getShortName();
			half_fertigkeitenRow.setAttribute(attrAbk);
			
			int points = skillRef.getPoints();
			half_fertigkeitenRow.setPoints(points);
			
			// The rating is the skill's modified value plus the current value of its attribute;
			// for example, modified value 2 with attribute 3 gives 5.
			int finalValue = skillRef.getModifiedValue() + character.getAttribute(skill.getAttribute()).getValue();
			half_fertigkeitenRow.setFinalValue(finalValue);
			
			list.add(half_fertigkeitenRow);
			
			/* Spezialisierungen der Fertigkeit anzeigen*/
			List<SkillSpecialization> specializations = skillRef.getSpecializations();		
			for (SkillSpecialization spezialisierung : specializations) {
				SkillHalfRow half_fertigkeitenRow_spec = new SkillHalfRow();
				half_fertigkeitenRow_spec.setPoints(points);
				half_fertigkeitenRow_spec.setName("    " + spezialisierung.getName());				
				half_fertigkeitenRow_spec.setAttribute(attrAbk);
				half_fertigkeitenRow_spec.setPoints(points);
				// Specializations rate one above their skill, so the example above prints 6 on
				// each specialization line; they keep the parent's points and attribute.
				half_fertigkeitenRow_spec.setFinalValue(finalValue + 1);
				half_fertigkeitenRow_spec.setSpecial(true);
				list.add(half_fertigkeitenRow_spec);
			}			
		}
		return list;
	}

}
