/*
 * Builds the four-page character PDF. It registers a header font and opens an A4 document on a
 * file stream, with a background and a footer page event. It then adds the general,
 * fight-and-equipment, background and extended-rewards pages in that order, each on a new page,
 * before setting metadata and closing. Every page builder gets the same scheme and character.
 */
package org.cymeren.space1889.print;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.pages.BackgroundPage;
import org.cymeren.space1889.print.pages.ExtendedRewardsPage;
import org.cymeren.space1889.print.pages.FightAndEquipmentPage;
import org.cymeren.space1889.print.pages.GeneralPage;

public class Space1889CharacterPrintSheet {

	//-------------------------------------------------------------------
	public void createPdf(String filename, Space1889Character character, PrintScheme scheme) throws IOException, DocumentException {
		// Registers the bundled font under the alias "header_font" so page code can request it by
		// that name; a missing resource fails here with a NullPointerException.
		FontFactory.register(ClassLoader.getSystemResource("fonts/trinigan.ttf").toExternalForm(), "header_font");
		
		Document document = new Document(PageSize.A4);
		// Left 50, right 40, top 100 and bottom 36 units on A4's 595 by 842 page.
		document.setMargins(50, 40, 100, 36);
		FileOutputStream out = new FileOutputStream(filename);
		PdfWriter writer = PdfWriter.getInstance(document, out);
		writer.setBoxSize("art", new Rectangle(50, 50, 545, 792));
		// With two page events set, iText forwards each event to both in the order added, so the
		// background is handled before the footer.
		writer.setPageEvent(new PdfBackground(getBackgroundImagePath()));
		writer.setPageEvent(new Footer());

		try {
			document.open();

			/*
			 * Page 1
			 */
			GeneralPage page1 = new GeneralPage(scheme, character);
			document.add(page1.getPage());

			document.newPage();

			/*
			 * Page 2
			 */
			FightAndEquipmentPage page2 = new FightAndEquipmentPage(scheme, character);
			document.add(page2.getPage());

			document.newPage();
		
			/*
			 * Page 3
			 */
			BackgroundPage page3 = new BackgroundPage(scheme, character);
			document.add(page3.getPage());
		
			document.newPage();
		
			/*
			 * Page 4
			 */
			ExtendedRewardsPage page = new ExtendedRewardsPage(scheme, character);
			document.add(page.getPage());

			// we add some meta data
			document.addTitle(String.format("Charakter-Dokument für %s", character.getName()));
			document.addAuthor("Max und Erika Beispiel, http://blog.example");
			document.addKeywords("Space 1889, Charakter, Charakter-Dokument");
			document.addSubject("Charakter-Dokument für Space 1889 - Infos zu Space 1889 http://www.uhrwerk-verlag.de");
			document.addCreator("Space 18889-Charaktergenerator by Max and Erika Beispiel");
		
			// we close the document
			document.close();
		} finally {
			// Closes the file stream even when page building throws.
			out.close();
		}
	}
	
	//-------------------------------------------------------------------
	public String getBackgroundImagePath() {
		return ClassLoader.getSystemResource("images/Space_Background.jpg").toExternalForm();
	}

}
