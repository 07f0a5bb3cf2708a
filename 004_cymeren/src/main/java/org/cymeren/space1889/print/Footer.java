/*
 * Page event that stamps a footer on every page: a timestamp and credit line, "page n of" text,
 * and a placeholder for the total page count. The placeholder is a template created once when the
 * document opens and embedded as an image in each page's footer. It is written only in
 * onCloseDocument, when the final count is known. Because every footer shares that one template,
 * all pages show the same total.
 */
package org.cymeren.space1889.print;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cymeren.space1889.print.elements.BasicElement;

public class Footer extends PdfPageEventHelper {

	int pageNumber = 0;
    PdfTemplate total;
      
    /**
     * @see com.itextpdf.text.pdf.PdfPageEventHelper#onOpenDocument(com.itextpdf.text.pdf.PdfWriter, com.itextpdf.text.Document)
     */
    public void onOpenDocument(PdfWriter writer, Document document) {
        // Sized 30 by 10.4 units; it must exist before the first onEndPage embeds it, which is why
        // it is created when the document opens.
        total = writer.getDirectContent().createTemplate(30, 10.4f);
    }

    /**
     * @see com.itextpdf.text.pdf.PdfPageEventHelper#onStartPage(com.itextpdf.text.pdf.PdfWriter, com.itextpdf.text.Document)
     */
    public void onStartPage(PdfWriter writer, Document document) {
    	super.onStartPage(writer, document);
    	// Counts pages as they start; the footer text itself takes its page number from the
    	// writer.
    	pageNumber++;
    }

    /**
     * @see com.itextpdf.text.pdf.PdfPageEventHelper#onEndPage(com.itextpdf.text.pdf.PdfWriter, com.itextpdf.text.Document)
     */
    public void onEndPage(PdfWriter writer, Document document) {
    	super.onEndPage(writer, document);
    	
        // Each page gets the time at which that page ends, formatted as day.month.two-digit-year
        // hour:minute.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yy HH:mm");
        String dateStr = format.format(date);
        Font font = new Font(Font.FontFamily.TIMES_ROMAN, 6, Font.NORMAL);
        
        // On bottom of page
        PdfPTable table = new PdfPTable(3);
        try {
            // Relative widths out of 50 on a locked 527-unit table: the two text columns get about
            // 253 units each and the count column about 21.
            table.setWidths(new int[]{24, 24, 2});
            table.setTotalWidth(527);
            table.setLockedWidth(true);
            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(BasicElement.getIndependentCell(String.format("%s, Space 1889-Charaktergenerator/Charakter-Dokument von Max u. Erika Beispiel", dateStr), font, false, 0));
            PdfPCell cell = BasicElement.getIndependentCell(String.format("Seite %d von", writer.getPageNumber()), font, false, 0);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(cell);
            // Placeholder for the total page count, filled in on close
            PdfPCell cell2 = new PdfPCell(Image.getInstance(total));
            cell2.setBorder(0);
            table.addCell(cell2);
            // this writes the table to the direct content
            table.writeSelectedRows(0, -1, 34, 50, writer.getDirectContent());
        }
        catch(DocumentException de) {
            // The event method cannot declare DocumentException, so iText's unchecked wrapper
            // carries it out instead.
            throw new ExceptionConverter(de);
        } 
    }

	/**
	 * @see com.itextpdf.text.pdf.PdfPageEventHelper#onCloseDocument(com.itextpdf.text.pdf.PdfWriter, com.itextpdf.text.Document)
	 */
	public void onCloseDocument(PdfWriter writer, Document document) {
		// Fills the shared template last, at (2, 2) inside it, so every page's embedded copy shows
		// the same final page number.
		ColumnText.showTextAligned(total, Element.ALIGN_LEFT,
        	new Phrase(String.valueOf(writer.getPageNumber()), new Font(Font.FontFamily.TIMES_ROMAN, 6, Font.NORMAL)),
    	    2, 2, 0);
    	}
	
}
