/*
 * Computes six derived values from the character's attributes and skills and lays them out in an
 * eight-column grid of label, value and gap groups. The six values fill two rows of eight cells
 * each: resistance, influence and balance, then reason, feats of strength and courage, where the
 * third pair in each row has no trailing gap. Most of the values take the larger of twice an
 * attribute and a skill's modified value plus that attribute, so a character who lacks the skill
 * still gets the doubled attribute. One skill-based result from the balance block is reused later
 * for feats of strength.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;
import org.cymeren.ubiquity.Attribute;
import org.cymeren.ubiquity.SkillValue;

public class DerivedSkillsElement extends BasicElement {
	
	//-------------------------------------------------------------------
	public DerivedSkillsElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}
	
	//-------------------------------------------------------------------
	public PdfPTable get() {
		return getDerivedSkillsElement();
	}

	//-------------------------------------------------------------------
	private PdfPTable getDerivedSkillsElement() {
		PdfPTable table = new PdfPTable(8);
		table.setSpacingBefore(10f);
		table.setWidthPercentage(100f);
		setRelativeTableWidths(table, new int[]{20,10,5, 20,10,5, 20,10});
		// This second call replaces the 10f set just above, so the table gets 20pt before it.
		table.setSpacingBefore(20f);
		PdfPCell headerCell = BasicElement.getHeaderCell(Space1889CharacterPrintUtil.PRINT.getString("label.derivedskills"));
		headerCell.setColspan(8);
		table.addCell(headerCell);
		
		
		// Resistance
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.resistance")));
		// Resistance is twice the BODY value, for example 3 gives 6.
		table.addCell(getDottedValueCell(String.valueOf(character.getAttribute(Attribute.BODY).getValue()*2)));
		
		table.addCell(BasicElement.getDummyCell(1));
		
		// Influence
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.influence")));
		int chaVal = character.getAttribute(Attribute.CHARISMA).getValue();
		int value = 0;
		// Skills are looked up by id; if the skill is missing, value stays 0 and the max below
		// falls back to twice CHARISMA. For example, CHARISMA 3 with diplomacy 4 gives max(7, 6) =
		// 7.
		SkillValue diploSkill = character.getSkill("diplomacy");
		if (diploSkill!=null)
			value = diploSkill.getModifiedValue() + chaVal;
		value = Math.max(value, chaVal*2);
		
		table.addCell(getDottedValueCell(String.valueOf(value)));
		
		table.addCell(BasicElement.getDummyCell(1));

		// Balance
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.balance")));	
		int athlVal=0;
		SkillValue skill = character.getSkill("athletics");
		// staVal and athlVal are also used by the feats of strength block below, so this block has
		// to run before it.
		int staVal = character.getAttribute(Attribute.STRENGTH).getValue();
		if (skill!=null)
			athlVal = skill.getModifiedValue() + staVal;
		int akroVal=0;
		skill = character.getSkill("acrobatics");
		int geschickVal = character.getAttribute(Attribute.DEXTERITY).getValue();
		if (skill!=null)
			akroVal = skill.getModifiedValue() + geschickVal;
		// Balance is the best of athletics + STRENGTH, acrobatics + DEXTERITY and twice DEXTERITY;
		// for example STRENGTH 2 with athletics 3 gives 5, and DEXTERITY 3 without acrobatics
		// gives max(5, 0, 6) = 6.
		value = Math.max(Math.max(athlVal,akroVal),geschickVal*2);	
		
		table.addCell(getDottedValueCell(String.valueOf(value)));
		
		// Reason
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.reason")));
		// Reason follows the influence pattern, using the investigation skill and INTELLIGENCE.
		int vernunft = character.getAttribute(Attribute.INTELLIGENCE).getValue();
		value = 0;
		SkillValue vernSkill = character.getSkill("investigation");
		if (vernSkill!=null)
			value = vernSkill.getModifiedValue() + vernunft;
		value = Math.max(value, vernunft*2);
		
		table.addCell(getDottedValueCell(String.valueOf(value)));
		
		table.addCell(BasicElement.getDummyCell(1));
		
		// Feats of Strength
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.featsofstrength")));
		// This reuses athlVal from the balance block; for example STRENGTH 4 with athletics 1
		// gives max(8, 5) = 8.
		value = Math.max(2*staVal,athlVal);
		
		table.addCell(getDottedValueCell(String.valueOf(value)));
		
		table.addCell(BasicElement.getDummyCell(1));
		
		// Courage
		table.addCell(getLabelCell(Space1889CharacterPrintUtil.PRINT.getString("label.courage")));
		int willVal=character.getAttribute(Attribute.WILLPOWER).getValue();
		// Courage has no skill term and is simply twice WILLPOWER.
		value = 2*willVal;
		
		table.addCell(getDottedValueCell(String.valueOf(value)));		
		
		
		// The last row keeps its natural height rather than being stretched to the bottom of the
		// page.
		table.setExtendLastRow(false, false);

		table.setSpacingAfter(10f);
		return table;
	}
}
