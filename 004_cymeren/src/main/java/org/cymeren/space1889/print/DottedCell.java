/*
 * Cell event that draws a dotted rule along the bottom edge of each cell it is attached to.
 */
package org.cymeren.space1889.print;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;

public class DottedCell implements PdfPCellEvent {

	    public void cellLayout(PdfPCell cell, Rectangle rect,PdfContentByte[] canvas) {
	    	PdfContentByte cb = canvas[PdfPTable.LINECANVAS];
	        cb.saveState();
	        cb.setLineCap(PdfContentByte.LINE_CAP_ROUND);
	        // Zero-length dashes with round caps render as dots, one every 5 units; saving and
	        // restoring the state keeps this style off later drawing on the shared canvas.
	        cb.setLineDash(0, 5, 1);
	        cb.moveTo(rect.getLeft(), rect.getBottom());
	        cb.lineTo(rect.getRight(), rect.getBottom());
	        cb.stroke();
	        cb.restoreState();
	    }
	
}
