/*
 * Page 4 holds only the rewards element; its table is returned as the page, without the table and
 * wrapper cells the other pages use.
 */
package org.cymeren.space1889.print.pages;

import com.itextpdf.text.Element;

import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.print.PrintScheme;
import org.cymeren.space1889.print.elements.ExtendedRewardsElement;

/**
 * Page 4: the adventures with their rewards and the developments bought with them.
 */
public class ExtendedRewardsPage extends PrintPage {

	//-------------------------------------------------------------------
	public ExtendedRewardsPage(PrintScheme scheme, Space1889Character character) {
		super(scheme, character);
	}

	//-------------------------------------------------------------------
	public Element getPage() {
		// A new element is built on each call.
		return new ExtendedRewardsElement(scheme, character).get();
	}

}
