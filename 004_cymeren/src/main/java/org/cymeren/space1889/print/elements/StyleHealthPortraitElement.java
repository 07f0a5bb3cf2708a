/*
 * Builds the portrait, style and health block as a three-column table: a full-width portrait row,
 * two spacer rows, then a style box and a health box with a narrow blank column between them. The
 * frames come from the RoundRectangle cell event. During layout it strokes a rounded outline
 * around the cell and writes a centred label into a gap in the top edge. The health label includes
 * the character's current health attribute value.
 */
package org.cymeren.space1889.print.elements;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;

import com.itextpdf.text.BaseColor;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.ubiquity.Attribute;

public class StyleHealthPortraitElement extends BasicElement {

	public StyleHealthPortraitElement(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	// -------------------------------------------------------------------
	/**
	 * @see org.cymeren.space1889.print.elements.BasicElement#get()
	 */
	@Override
	public PdfPTable get() {
		return getStyleHealthPortraitTable();

	}

	// -------------------------------------------------------------------
	private PdfPTable getStyleHealthPortraitTable() {
		PdfPTable table = new PdfPTable(3);
		table.setWidthPercentage(100f);
		int cellWidths[] = new int[] { 48, 4, 48 };

		setRelativeTableWidths(table, cellWidths);

		// First row: portrait
		Image image = getScaledImage(character.getImage(), 155);

		// Without an image, a framed 160-high empty cell takes the portrait's place, so the rows
		// below keep their position.
		if (image != null) {
			PdfPCell imageCell = new PdfPCell(image);
			imageCell.setBorder(PdfPCell.NO_BORDER);
			imageCell.setColspan(3);
			imageCell.setPaddingTop(8);
			imageCell.setPaddingBottom(3);
			imageCell.setCellEvent(new RoundRectangle("Portrait"));
			imageCell.setHorizontalAlignment(Element.ALIGN_CENTER);
			imageCell.setUseVariableBorders(true);
			imageCell.setFixedHeight(160);
			table.addCell(imageCell);
		} else {
			PdfPCell imageCell = getDummyCell(1);
			imageCell.setCellEvent(new RoundRectangle("Portrait"));
			imageCell.setColspan(3);
			imageCell.setFixedHeight(160);
			table.addCell(imageCell);
		}

		// Second and third row: spacers
		PdfPCell innerDummyCell = getDummyCell(3);
		table.addCell(innerDummyCell);

		innerDummyCell = getDummyCell(3);
		table.addCell(innerDummyCell);

		// Stil
		PdfPCell stilCell = getDummyCell(1);
		stilCell.setCellEvent(new RoundRectangle("Stil"));
		// The style, blank and health cells share a fixed height of 63, so the two boxes line up.
		stilCell.setFixedHeight(63);
		table.addCell(stilCell);

		// Gesundheit (Wert)
		PdfPCell blankCell = getDummyCell(1);
		blankCell.setFixedHeight(63);
		table.addCell(blankCell);

		PdfPCell healthCell = getDummyCell(1);
		healthCell.setFixedHeight(63);
		healthCell.setCellEvent(new RoundRectangle("Gesundheit ("+character.getAttribute(Attribute.HEALTH).getValue()+")"));
		table.addCell(healthCell);

		return table;
	}

	// -------------------------------------------------------------------
	public static class RoundRectangle implements PdfPCellEvent {

		private final String text;

		public RoundRectangle(String text) {
			this.text = text;
		}

		@Override
		public void cellLayout(PdfPCell cell, Rectangle position, PdfContentByte[] canvases) {
			// Drawing on the background canvas puts the frame beneath the cell's content.
			PdfContentByte cb = canvases[PdfPTable.BACKGROUNDCANVAS];
			Chunk label = new Chunk(text, labelFont);
			Phrase phrase = new Phrase(label);
			// The label's width in points sets both the size of the gap in the frame and the
			// label's horizontal offset.
			float labelSize = label.getWidthPoint();
			// The frame is inset by 0.5 on each side and uses a corner radius of 1.
			roundRectangleStyle(cb, position.getLeft()+0.5f, position.getBottom()+0.5f, position.getWidth()-1f, position.getHeight()-1f, 1f, labelSize);
			cb.setLineWidth(0.5f);
			cb.setColorStroke(BaseColor.BLACK);
			cb.stroke();

			// Centres the label. In a 100-point cell, a 30-point label starts 35.5 points from the
			// left edge, with its baseline 5 points below the top, so it sits in the frame's gap.
			float labelOffset = (position.getWidth()/2)-(labelSize/2)+0.5f;
			ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, phrase, position.getLeft()+(labelOffset), position.getTop()-5, 0);

		}

		private void roundRectangleStyle(PdfContentByte cb, float x, float y, float w, float h, float r, float labelsize) {
			// magic number to simulate round corners
			float b = 0.4477f;

			// A negative width or height is normalised by moving the origin; for example, x=10,
			// w=-4 becomes x=6, w=4. The path then always starts from the lower-left corner.
			if (w < 0) {
				x = x + w;
				w = -w;
			}
			if (h < 0) {
				y = y + h;
				h = -h;
			}
			if (r < 0) {
				r = -r;
			}

			// Traces the bottom edge, the lower-right corner, the right edge and the upper-right
			// corner, then runs left along the top edge.
			cb.moveTo(x+r, y);
			cb.lineTo(x+w-r,y);
			cb.curveTo(x+w-r*b, y, x+w, y+r*b, x+w, y+r);
			cb.lineTo(x+w,y+h-r);
			cb.curveTo(x+w, y+h-r*b, x+w-r*b, y+h, x+w-r, y+h);

			// leave a gap in the top edge for the label
			cb.lineTo(x+r+w/2+labelsize/2+4,y+h);
			// moveTo lifts the pen across a gap of labelsize+8 points centred at x+r+w/2, so the
			// line does not cross the label.
			cb.moveTo(x+r+w/2-labelsize/2-4, y+h);

			cb.lineTo(x+r,y+h);
			cb.curveTo(x+r*b,y+h,x,y+h-r*b,x,y+h-r);
			cb.lineTo(x,y+r);
			cb.curveTo(x,y+r*b,x+r*b,y,x+r,y);
		}
	}

}
