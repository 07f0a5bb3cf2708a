/*
 * A ManagedScreen that shows one Page at a time from an observable list and offers previous and
 * next navigation buttons. Moving between pages is delegated to a PageableScreenBehaviour, which
 * the PageSkin also receives. canBeFinished is a hook for subclasses, and its default always
 * returns true.
 */
package org.cymeren.javafx;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.apache.log4j.Logger;
import org.cymeren.javafx.skin.PageSkin;

/**
 * A wizard is a container pane that allows to set a series of pages.
 */
//-------------------------------------------------------------------
public class PageableScreen extends ManagedScreen {
	
	private final static Logger logger = Logger.getLogger("cymeren.jfx");
	
	private PageableScreenBehaviour behaviour;

	protected ObservableList<Page> pages;

	//-------------------------------------------------------------------
	public PageableScreen() {
		pages = FXCollections.observableArrayList();
		logger.debug("Add navigation buttons");
		// Both types are added before the skin is built, so the skin can find them in the list.
		getNavigButtons().addAll(CloseType.PREVIOUS, CloseType.NEXT);
		
		// The behaviour must exist before the skin, because PageSkin takes it as a constructor
		// argument.
		behaviour = new PageableScreenBehaviour(this);
		PageSkin skin = new PageSkin(this, behaviour);
		// Setting the skin here means Control never calls the inherited createDefaultSkin for this
		// screen.
		setSkin(skin);
	}

	//-------------------------------------------------------------------
	public PageableScreen(Page... pages) {
		this();
		this.pages.addAll(pages);
		
		// Navigates to index 0 with a null close type right away, even when no pages were passed.
		behaviour.navTo(0, null);
	}
	
	//-------------------------------------------------------------------
	public ObservableList<Page> getPages() {
		return pages;
	}

	//-------------------------------------------------------------------
	public void show(Page page) {
		// A page not in the list gives index -1, which is passed to navTo unchanged.
		int index = pages.indexOf(page);
		behaviour.navTo(index, CloseType.NEXT);
	}

	//-------------------------------------------------------------------
	public PageableScreenBehaviour impl_getBehaviour() {
		return behaviour;
	}

	//-------------------------------------------------------------------
	/**
	 * May be overwritten in extending class
	 */
	public boolean canBeFinished() {
		logger.warn("TODO: Wizard method canBeFinished() not overloaded yet");
		return true;
	}
}
