/*
 * Builds a one-column PDF table of the character's history, where each history entry becomes a
 * nested block with a header (name plus date range), a cover image cell and an info cell. The info
 * cell shows rewards gained on the left and spent modifications on the right.
 * createExtendedRewardsElement fetches the history list from the Space 1889 ruleset utilities and
 * checks whether any entry has more than 50 gained or spent items. It stores that result in
 * largeHistory, which getRewardsTable reads to decide whether rows may split across pages. The sdf
 * field is created in getRewardsTable and reused later by getBelohnungenTable, so each entry's
 * reward table is built after its header.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import de.rpgframework.core.RoleplayingSystem;
import de.rpgframework.genericrpg.HistoryElement;
import de.rpgframework.genericrpg.Reward;
import de.rpgframework.genericrpg.modification.Modification;
import de.rpgframework.products.Adventure;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.log4j.Logger;
import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.Space1889CharacterPrintUtil;
import org.cymeren.ubiquity.HistoryElementImpl;
import org.cymeren.ubiquity.UbiquityCore;
import org.cymeren.ubiquity.modifications.AttributeModification;
import org.cymeren.ubiquity.modifications.ResourceModification;
import org.cymeren.ubiquity.modifications.SkillModification;
import org.cymeren.ubiquity.modifications.SpecializationModification;
import org.cymeren.ubiquity.modifications.TalentModification;

public class ExtendedRewardsElement extends BasicElement {
	
	private final static Logger logger = Logger.getLogger("space1889.print");
	
	/**
	 * Replaced on every getRewardsTable call; getBelohnungenTable calls format on it for dated
	 * rewards, so it must have been set by getRewardsTable first or a NullPointerException
	 * follows.
	 */
	private SimpleDateFormat sdf;
	
	/**
	 * Computed once per createExtendedRewardsElement call, before any entry table is built, and
	 * read by both the outer table and each entry's table.
	 */
	private boolean largeHistory;
	

	
	public ExtendedRewardsElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	public PdfPTable get() {
		return createExtendedRewardsElement();
	}
	
	/**
	 * Returns true at the first entry with more than 50 spent modifications or more than 50 gained
	 * rewards; exactly 50 does not count, and an empty history gives false.
	 */
	private boolean hasLargeHistoryElement(List<HistoryElementImpl> history) {
		for (HistoryElementImpl element : history) {
			if (element.getSpent().size() > 50 || element.getGained().size() > 50)
				return true;
		}
		return false;
	}
	
	private PdfPTable createExtendedRewardsElement() {

		List<HistoryElementImpl> history = UbiquityCore.getRuleset(RoleplayingSystem.SPACE1889).getUtilities().convertToHistoryElementList(character, RoleplayingSystem.SPACE1889);
		// Must be set before the loop, because getRewardsTable reads the flag for every entry.
		largeHistory = hasLargeHistoryElement(history);
		
		PdfPTable table = new PdfPTable(1);
		// Only when no entry is large are rows kept whole (split late, no row splitting); with a
		// large entry the iText defaults stay and rows may split across pages.
		if (!largeHistory) {
			table.setSplitLate(true);
			table.setSplitRows(false);
		}
		
		table.setWidthPercentage(100);
		
		for (HistoryElement element : history) {
			
			Adventure adv = element.getAdventure();
			
			PdfPCell mainCell = new PdfPCell(getRewardsTable(element, adv));
			mainCell.setBorder(PdfPCell.NO_BORDER);
			table.addCell(mainCell);
			
			// A dummy cell follows every entry, so the outer table holds two rows per history
			// entry.
			table.addCell(getDummyCell(1));
		}
		
		return table;
	}
	
	
	/**
	 * The block is a two-column table (20/80): the header spans both columns, then the cover cell
	 * and the info cell form the second row.
	 */
	private PdfPTable getRewardsTable(HistoryElement element, Adventure adv) {
		PdfPTable rewardsTable = new PdfPTable(2);
		
		if (!largeHistory) {
			rewardsTable.setSplitLate(true);
			rewardsTable.setSplitRows(false);
			rewardsTable.setKeepTogether(true);
		}
		
		rewardsTable.setWidthPercentage(100);
		setRelativeTableWidths(rewardsTable, new int[]{20, 80});
		
		// The leading space separates the dates from the name; a missing start or end leaves that
		// side empty, so with neither date the header is the name followed by "  - ".
		String line = " ";
		// A fresh day.month.year formatter per entry, kept in the field because
		// getBelohnungenTable later formats reward dates with it.
		sdf = new SimpleDateFormat("dd.MM.yyyy");
		if (element.getStart()!=null)
			line += sdf.format(element.getStart());
		line += " - ";
		if (element.getEnd()!=null)
			line += sdf.format(element.getEnd());
		
		PdfPCell headerCell = getHeaderCell(element.getName() + line);
		headerCell.setColspan(2);
		headerCell.setBorder(PdfPCell.NO_BORDER);
		headerCell.setPaddingBottom(5.0f);
		rewardsTable.addCell(headerCell);
		
		// Both branches add exactly one cover cell so the row stays complete; getCoverCell turns a
		// null image into a blank boxed cell.
		if (adv!=null) {
			logger.debug("adventure.getCover = "+adv.getCover());
			rewardsTable.addCell(getCoverCell(getScaledImage(adv.getCover(), 100.0F)));
		} else {
			rewardsTable.addCell(getCoverCell(getScaledImage(null, 100.0F)));
			
		}
		
		PdfPCell infoCell = new PdfPCell(getInfoTable(element));
		infoCell.setBorder(PdfPCell.BOX);
		infoCell.setBorderColor(BasicElement.getBorderColor());
		rewardsTable.addCell(infoCell);
		
		return rewardsTable;
	}
	
	private PdfPTable getInfoTable(HistoryElement element) {
		PdfPTable infoTable = new PdfPTable(1);
		infoTable.setWidthPercentage(100);
		
		PdfPCell cell0 = new PdfPCell(getBelohnungenUndSteigerungenTable(element));
		cell0.setBorder(PdfPCell.NO_BORDER);
		infoTable.addCell(cell0);
		
		return infoTable;
	}
	
	/**
	 * Three columns (48/4/48): the first row holds the rewards label, a dummy gap and the
	 * development label; the second row holds the rewards table, a gap and the spent table. iText
	 * fills cells left to right by count, so reordering the adds moves tables into the wrong
	 * columns.
	 */
	private PdfPTable getBelohnungenUndSteigerungenTable(HistoryElement element) {
		PdfPTable bStable = new PdfPTable(3);
		bStable.setWidthPercentage(100);
		setRelativeTableWidths(bStable, new int[]{48, 4, 48});
		
		PdfPCell cell0, cell1;
		
		//Label Belohnungen
		cell0 = getValueCell(Space1889CharacterPrintUtil.PRINT.getString("label.rewards"), labelFont12, false, PdfPCell.NO_BORDER);
		bStable.addCell(cell0);
		
		//Dummy
		cell0 = getDummyCell(1);
		
		
		bStable.addCell(cell0);
		
		//Label Steigerungen
		cell0 = getValueCell(Space1889CharacterPrintUtil.PRINT.getString("label.development"), labelFont12, false, PdfPCell.NO_BORDER);		
		bStable.addCell(cell0);
		
		//Tabelle Belohnungen
		cell0 = new PdfPCell(getBelohnungenTable(element));
		cell0.setBorder(PdfPCell.NO_BORDER);
		cell0.setRowspan(1);
		bStable.addCell(cell0);
		
		//Dummy
		cell1 = getDummyCell(1);

		bStable.addCell(cell1);
		
		//Tabelle Steigerungen
		cell1 = new PdfPCell(getSteigerungenTable(element));
		cell1.setRowspan(1);
		cell1.setBorder(PdfPCell.NO_BORDER);
		bStable.addCell(cell1);
		
		cell1.setRowspan(1);
		
		return bStable;
	}

	/**
	 * One row per spent modification, each with its XP cost prefixed via
	 * getModificationString(mod, true); no spent modifications gives a table with no rows.
	 */
	private PdfPTable getSteigerungenTable(HistoryElement element) {
		PdfPTable ecTable = new PdfPTable(1);
		ecTable.setWidthPercentage(100);
		
		PdfPCell cell0;
		
		for (Modification mod : element.getSpent()) {
			cell0 = getValueCell(getModificationString(mod,true));
			cell0.setVerticalAlignment(Element.ALIGN_MIDDLE);
			ecTable.addCell(cell0);
		}
		// The last row is not stretched to fill leftover height.
		ecTable.setExtendLastRow(false, false);
		
		return ecTable;
	}

	/**
	 * Each reward gives two rows: the title followed by ", date" (or a single space when undated),
	 * then an indented line of XP and modifications. Example: 5 XP and one skill modification of
	 * value 2 gives "<xp label> 5, <skill> 2".
	 */
	private PdfPTable getBelohnungenTable(HistoryElement element) {
		PdfPTable bTable = new PdfPTable(1);
		bTable.setWidthPercentage(100);
		
		PdfPCell cell0, cell1;
		
		for (Reward reward : element.getGained()) {
			String dateInfo;
			if (reward.getDate() != null)
				dateInfo = ", " + sdf.format(reward.getDate());
			else
				dateInfo = " ";
			cell0 = getValueCell(reward.getTitle()+dateInfo);
			bTable.addCell(cell0);
			
			int xpTotal = reward.getExperiencePoints();
			String infoliste =Space1889CharacterPrintUtil.PRINT.getString("label.xp")+" "+String.valueOf(xpTotal);
			
			for (Modification mod : reward.getModifications()) {
				infoliste += ", " + getModificationString(mod, false);
			}

			cell1 = getValueCell(infoliste);
			cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
			cell1.setPaddingLeft(10);
			bTable.addCell(cell1);
			
		}
		
		return bTable;
	}
	
	/**
	 * An image gets a centred cell with 2pt top and bottom padding and at least 105pt height; a
	 * null image gives a blank value cell. Both cases end with a box border in the shared border
	 * colour.
	 */
	private PdfPCell getCoverCell(Image cover) {
		PdfPCell coverCell;
		if (cover!=null) {
			coverCell = new PdfPCell(cover);
			coverCell.setPaddingTop(2);
			coverCell.setPaddingBottom(2);
			coverCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			coverCell.setUseVariableBorders(true);
			coverCell.setMinimumHeight(105f);
		} else {
			coverCell = getValueCell(" ", normalFont, false, PdfPCell.BOX);
		}
		coverCell.setBorderColor(getBorderColor());
		coverCell.setBorder(PdfPCell.BOX);
		
		return coverCell;
	}
	
	/**
	 * With showCosts the text starts with "<cost> <xp label> ". Then, by type: skills and
	 * attributes give name and value, resources give name "+value", talents give name "+1", and
	 * specialisations give their toString. Any other type is logged and leaves only the prefix, or
	 * an empty string when showCosts is false. Example: cost 10 and a skill of value 3 gives "10
	 * <xp label> <skill> 3".
	 */
	private String getModificationString(Modification mod, boolean showCosts) {
		String	line = "";
		if (showCosts) {
			line += mod.getExpCost() + " "+Space1889CharacterPrintUtil.PRINT.getString("label.xp")+" ";
		}

		if (mod instanceof SkillModification) {
			SkillModification amod = (SkillModification)mod;
			line += amod.getSkill().getNameWithoutGroup()+" "+amod.getValue();
		} else if (mod instanceof AttributeModification) {
			AttributeModification amod = (AttributeModification)mod;
			line += amod.getAttribute().getName()+" "+amod.getValue();
		} else if (mod instanceof ResourceModification) {
			ResourceModification amod = (ResourceModification)mod;
			line += amod.getResourceName()+" +"+amod.getValue();
		} else if (mod instanceof TalentModification) {
			TalentModification amod = (TalentModification)mod;
			line += amod.getTalentName()+" +1";
		} else if (mod instanceof SpecializationModification) {
			SpecializationModification amod = (SpecializationModification)mod;
			line += amod;
		} else {
			logger.error("Unsupported modification: "+mod.getClass());
		}
		
		return line;
	}
}
