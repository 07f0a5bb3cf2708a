/*
 * iText page event that runs at the end of every page. It loads the image from its URL once,
 * caches it, stretches it to that page's size and draws it from the origin on the direct content
 * layer under the page content. Loading or drawing errors surface as unchecked exceptions.
 */
package org.cymeren.space1889.print;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;

/**
 * Page event that draws the background image over the whole page,
 * beneath the page's content.
 */
public class PdfBackground extends PdfPageEventHelper {

	private String imageUrl;
	/**
	 * Null until the first page ends; later pages reuse the same Image.
	 */
	private Image image;

	//-------------------------------------------------------------------
	public PdfBackground(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	//-------------------------------------------------------------------
	/**
	 * @see com.itextpdf.text.pdf.PdfPageEventHelper#onEndPage(com.itextpdf.text.pdf.PdfWriter, com.itextpdf.text.Document)
	 */
	@Override
	public void onEndPage(PdfWriter writer, Document document) {
		try {
			if (image==null)
				image = Image.getInstance(new java.net.URL(imageUrl));
			Rectangle page = document.getPageSize();
			// Scaled again for each page, so pages of different sizes are each fully covered; the
			// aspect ratio is not kept.
			image.scaleAbsolute(page.getWidth(), page.getHeight());
			image.setAbsolutePosition(0, 0);
			writer.getDirectContentUnder().addImage(image);
		} catch (DocumentException | IOException e) {
			// onEndPage can't throw checked exceptions, so they are wrapped in iText's unchecked
			// ExceptionConverter.
			throw new ExceptionConverter(e);
		}
	}

}
