/*
 * Abstract base for the sections of a PDF character sheet built with iText: each subclass builds
 * its section in get() and returns it as a PdfPTable, using the shared static fonts and cell
 * factories declared here. The cell factories stack on one another: a borderless cell from a
 * Phrase, then border colour, middle alignment and an optional grey background, then an explicit
 * border mask, with the centred and value variants layered on top. The PrintScheme sits in a
 * static field that each constructor overwrites, so every static value-cell helper consults the
 * scheme of the most recently constructed element. When that scheme says values are not printed,
 * value cells are blanked to a single space and the sheet comes out empty.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.IOException;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.DottedCell;
import org.cymeren.space1889.print.PrintScheme;

public abstract class BasicElement {
	
	/**
	 * Shared by all elements and null until the first constructor runs, so getDottedValueCell,
	 * getValueCell and getCenteredValueCell throw a NullPointerException if called before any
	 * element exists.
	 */
	protected static PrintScheme scheme = null;

	// font size
	public static int fontSizeNormal = 11;
	
	// fonts (family 2 = Times Roman)
	public static Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN, fontSizeNormal, Font.BOLD);
	/**
	 * Like boldFont, built from fontSizeNormal when the class loads, so changing fontSizeNormal
	 * later does not resize these Font objects.
	 */
	public static Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, fontSizeNormal, Font.NORMAL);
	public static Font italicFont = new Font(Font.FontFamily.TIMES_ROMAN, fontSizeNormal,Font.ITALIC);
	public static Font italicBoldFont = new Font(Font.FontFamily.TIMES_ROMAN, fontSizeNormal,Font.ITALIC|Font.BOLD);
	public static Font smallFont = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
	/**
	 * Used by getDummyCell so that a spacer row holding one space is only a few points high.
	 */
	public static Font tinyFont = new Font(Font.FontFamily.TIMES_ROMAN, 4, Font.NORMAL);
		
	/**
	 * Resolved once when the class loads, so a font registered with FontFactory under this name
	 * after BasicElement is first used is not picked up here.
	 */
	public static Font labelFont = FontFactory.getFont("header_font","",true,14, Font.NORMAL, BaseColor.BLACK);
	public static Font labelFont12 = FontFactory.getFont("header_font","",true,12, Font.NORMAL, BaseColor.BLACK);
	
	/**
	 * Serves both as the colour of every cell border and as the colour of header text.
	 */
	public static final BaseColor SPACE_BROWN = new BaseColor(128,38,18);
	public static Font headerFont = FontFactory.getFont("header_font","",true,16,Font.BOLD, SPACE_BROWN);
	
	// instance data
	protected Space1889Character character;
	/**
	 * Applied by getTable(int) to every table it builds; the overloads that take an explicit
	 * spacing overwrite it afterwards.
	 */
	protected int spacingBefore;
	
	//-------------------------------------------------------------------
	public static BaseColor getBorderColor() {
		return SPACE_BROWN;
	}
	
	//-------------------------------------------------------------------
	public static BaseColor getGreyColor() {
		return BaseColor.GRAY;
	}
	
	//-------------------------------------------------------------------
	public static BaseColor getDarkGreyColor() {
		return BaseColor.DARK_GRAY;
	}

	//-------------------------------------------------------------------
	public BasicElement(PrintScheme scheme, Space1889Character character) {
		// Delegates with zero spacing before the table.
		this(scheme, character, 0);
	}

	//-------------------------------------------------------------------
	public BasicElement(PrintScheme scheme, Space1889Character character, int spacingBefore) {
		this.character = character;
		this.spacingBefore = spacingBefore;
		
		// Overwrites the shared static scheme, so constructing an element with a different scheme
		// changes the output of all elements that are built after this point.
		BasicElement.scheme = scheme;
	}

	//-------------------------------------------------------------------
	public abstract PdfPTable get();
	

	//-------------------------------------------------------------------
	public PdfPTable getTable(int columns, int spacingBefore) {
		// getTable(columns) first applies the instance spacing, then the argument replaces it.
		PdfPTable table = getTable(columns);
		table.setSpacingBefore(spacingBefore);
		return table;
	}


	//-------------------------------------------------------------------
	public PdfPTable getTable(int columns) {
		// Tables span the full width of the page column; callers narrow individual columns with
		// relative widths.
		PdfPTable table = new PdfPTable(columns);
		table.setSpacingBefore(spacingBefore);
		table.setWidthPercentage(100f);
		return table;
	}
	
	//-------------------------------------------------------------------
	public PdfPTable getTable(int columns, int[] widths) {
		// The widths are relative, and iText rejects an array whose length differs from the column
		// count; setRelativeTableWidths prints that DocumentException and leaves the table at its
		// default even widths.
		PdfPTable table = getTable(columns);
		setRelativeTableWidths(table, widths);
		return table;
	}		
	
	//-------------------------------------------------------------------
	public PdfPTable getTable(int columns, int[] widths, int spacingBefore) {
		PdfPTable table = getTable(columns, widths);
		table.setSpacingBefore(spacingBefore);
		return table;
	}
	
	//-------------------------------------------------------------------
	public static PdfPCell getLabelCell(String contentText) {
		return getLabelCell(contentText, labelFont);
	}
	
	//-------------------------------------------------------------------
	public static PdfPCell getLabelCell(String contentText, Font font) {
		// Label cells have no border and no grey background, and are never blanked by the scheme.
		return getPdfPCell(contentText, font, false, 0);
	}

	//-------------------------------------------------------------------
	public static PdfPCell getCenteredLabelCell(String contentText) {
		return getCenteredLabelCell(contentText, labelFont);
	}

	//-------------------------------------------------------------------
	public static PdfPCell getCenteredLabelCell(String contentText, Font font) {
		return getCenteredPdfPCell(contentText, font, false, 0);
	}

	//-------------------------------------------------------------------
	public static PdfPCell getHeaderCell(String contentText) {
		// Header text is bold brown 16pt with no border; callers set the colspan so that it spans
		// the table.
		return getPdfPCell(contentText, headerFont, false, 0);
	}

	//-------------------------------------------------------------------
	public static PdfPCell getValueCell(String contentText) {
		return getValueCell(contentText, normalFont, false, 0);
	}
	
	//-------------------------------------------------------------------
	public static PdfPCell getDottedValueCell(String contentText) {
		// The scheme check comes before the null check, so a null value and a suppressed value
		// both end up as a single space.
		if (!scheme.isPrintingValues()) {
			contentText = " ";
		}
		if (contentText==null) contentText=" ";
		Phrase phrase = new Phrase(contentText, normalFont);
		PdfPCell cell = new PdfPCell(phrase);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		// iText calls the DottedCell event when it renders the cell, which is where the line under
		// the value gets drawn; the cell itself has no border.
		cell.setCellEvent(new DottedCell());
		cell.setBorder(Rectangle.NO_BORDER);
		return cell;
	}

	//-------------------------------------------------------------------
	public static PdfPCell getValueCell(String contentText, Font font, boolean greyBackground, int border) {
		// Replacing null or suppressed text with a space keeps the cell at the font's line height
		// rather than collapsing it.
		if (!scheme.isPrintingValues() || contentText == null) {
			contentText = " ";
		}
		return getPdfPCell(contentText, font, greyBackground, border);
	}


	//-------------------------------------------------------------------
	public static PdfPCell getCenteredValueCell(String contentText, Font font, boolean greyBackground, int border) {
		return getCenteredValueCell(contentText, font, greyBackground, border, false);
	}	
	
	//-------------------------------------------------------------------
	public static PdfPCell getCenteredValueCell(String contentText, Font font, boolean greyBackground, int border, boolean thickBorder) {		
		if (!scheme.isPrintingValues() || contentText == null) {
			contentText = " ";
		}
 		PdfPCell cell = getCenteredPdfPCell(contentText, font, greyBackground, border);
 		if(thickBorder){
 			// A width of 1 thickens whichever sides the border mask enables.
 			cell.setBorderWidth(1);
 		}
 		return cell;
	}
	
	//-------------------------------------------------------------------
	private static PdfPCell getPdfPCell(String contentText, Font font, boolean greyBackground, int border) {
		PdfPCell cell = getPdfPCell(contentText, font, greyBackground);
 		// The border argument is an iText Rectangle side mask, for example Rectangle.BOX for all
 		// four sides or Rectangle.NO_BORDER for none.
 		cell.setBorder(border);
 		cell.setBorderColor(getBorderColor());
 		return cell;		
	}
	
	//-------------------------------------------------------------------
	public static PdfPCell getIndependentCell(String contentText, Font font, boolean greyBackground, int border) {
		// Unlike the value-cell helpers, this one skips the scheme check, so its text is printed
		// even when values are suppressed.
		return getPdfPCell(contentText, font, greyBackground, border);
	}
	
	//-------------------------------------------------------------------
	private static PdfPCell getCenteredPdfPCell(String contentText, Font font, boolean greyBackground, int border) {
		PdfPCell cell = getPdfPCell(contentText, font, greyBackground, border);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		// Centring applies on both axes.
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		return cell;
	}

	//-------------------------------------------------------------------
	private static PdfPCell getPdfPCell() {
		PdfPCell cell = new PdfPCell();
		cell.setBorder(Rectangle.NO_BORDER);
		return cell;
	}
	
	//-------------------------------------------------------------------
	private static PdfPCell getPdfPCell(Phrase phrase) {
		PdfPCell cell = new PdfPCell(phrase);
		cell.setBorder(Rectangle.NO_BORDER);
		return cell;
	}

	//-------------------------------------------------------------------
	private static PdfPCell getPdfPCell(String contentText, Font font, boolean greyBackground) {
		// The border colour is set here even though the cell is still borderless, so it takes
		// effect as soon as a caller enables a side.
		PdfPCell cell = getPdfPCell(new Phrase(contentText, font));
		cell.setBorderColor(getBorderColor());
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		if (greyBackground) cell.setBackgroundColor(getGreyColor());
		return cell;
	}
	
	//-------------------------------------------------------------------
	public static PdfPCell getDummyCell(int colspan) {
		// With the colspan set to the table's column count this makes a thin spacer row; with 1 it
		// fills a gap column.
		PdfPCell cell = getPdfPCell(" ",tinyFont, false, Rectangle.NO_BORDER);
		cell.setColspan(colspan);
		return cell;
	}
	

	//-------------------------------------------------------------------
	public static void setRelativeTableWidths(PdfPTable table, int[] widths) {
		try {
			// For example, {20,28,4,20,28} gives the first column 20/100 of the table width.
			table.setWidths(widths);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	
	//-------------------------------------------------------------------
	public static PdfPCell getWrapperCell() {
		PdfPCell wrapperCell = BasicElement.getPdfPCell();
		// Zero padding lets a nested table fill the whole cell.
		wrapperCell.setPadding(0);
		return wrapperCell;
	}
	
	//-------------------------------------------------------------------
	/**
	 * Return a String representation for an int.
	 * Basically turns 0 into " "
	 * 
	 * @param i
	 * @return
	 */
	public String getStringValueForInt(int i) {
		// For example 0 becomes " " and 7 becomes "7", so an unset zero prints as an empty field.
		if (i==0) {
			return " ";
		} else {
			return String.valueOf(i);
		}
	}
	
	//-------------------------------------------------------------------
	/**
	 * Get an image out of the byte[] containing image data
	 * 
	 * @param imgData
	 * @return
	 */
	public Image getImage(byte[] imgData) {
		Image img = null;
		try {
			// If the bytes cannot be decoded, the exception is printed and null is returned.
			img = Image.getInstance(imgData);
			img.setAlignment(Image.MIDDLE);
		} catch (BadElementException | IOException e) {
			e.printStackTrace();
		}
		return img;
	}
	
	//-------------------------------------------------------------------
	public Image getScaledImage(byte[] imgData, float scaledHeight) {
		// A null array, or bytes that cannot be decoded, yield null, so callers must check the
		// result.
		if (imgData==null) return null;
		Image img = getImage(imgData);
		if (img!=null) {		
			img.setUseVariableBorders(true);
			// scalePercent scales both axes by the same factor; for example, an image 200pt high
			// with scaledHeight 50 gets 50/200*100 = 25%, which keeps its aspect ratio.
			img.scalePercent(scaledHeight / img.getScaledHeight() * 100);
		} else {
			return null;
		}
		return img;
	}
	
	
}
