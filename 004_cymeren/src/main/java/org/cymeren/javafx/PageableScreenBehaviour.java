package org.cymeren.javafx;

import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.event.ActionEvent;
import javafx.scene.image.Image;
import javafx.scene.layout.Region;

import org.apache.log4j.Logger;

/**
 * Navigation between the pages of a PageableScreen: shows a page's content
 * in the screen, goes back and forth, and finishes the screen after its
 * last page.
 */
//-------------------------------------------------------------------
public class PageableScreenBehaviour {

	private final static Logger logger = Logger.getLogger("cymeren.jfx");

	private PageableScreen screen;
	private int current = -1;
	/** Pages may change their image while they are shown */
	private ChangeListener<Image> imageListener;

	//-------------------------------------------------------------------
	public PageableScreenBehaviour(PageableScreen screen) {
		this.screen = screen;
		imageListener = (ov,o,n) -> screen.setImage(n);
		// Empty until the first page is shown
		screen.setContent(new Region());
		screen.getPages().addListener( (ListChangeListener<Page>) c -> {
			if (current<0 && !screen.getPages().isEmpty())
				navTo(0, null);
		});
	}

	//-------------------------------------------------------------------
	/**
	 * Show the page with the given index
	 * @param direction How the previous page is left, or null
	 */
	public void navTo(int pageIndex, CloseType direction) {
		logger.debug("navTo("+pageIndex+", "+direction+")");
		if (pageIndex==current)
			return;
		if (pageIndex<0 || pageIndex>=screen.getPages().size()) {
			logger.warn("No page "+pageIndex+" to navigate to");
			return;
		}
		if (current>=0) {
			Page old = screen.getPages().get(current);
			old.pageLeft(direction);
			old.image.removeListener(imageListener);
			screen.getStaticButtons().removeAll(old.getStaticButtons());
			screen.getContextButtons().removeAll(old.getContextButtons());
		}
		current = pageIndex;
		Page page = screen.getPages().get(current);
		screen.setTitle(page.getTitle());
		screen.setImage(page.getImage());
		page.image.addListener(imageListener);
		screen.setContent(page.getContent()!=null ? page.getContent() : new Region());
		screen.getStaticButtons().addAll(page.getStaticButtons());
		screen.getContextButtons().addAll(page.getContextButtons());
		page.pageVisited();
	}

	//-------------------------------------------------------------------
	/**
	 * PREVIOUS and NEXT move between the pages; NEXT on the last page
	 * finishes the screen. Other types close the screen.
	 */
	public void navigClicked(CloseType type) {
		logger.debug("navigClicked("+type+") on page "+current);
		Page page = (current>=0) ? screen.getPages().get(current) : null;
		switch (type) {
		case PREVIOUS:
			if (page!=null && page.isPreviousButtonEnabled())
				navTo(current-1, type);
			return;
		case NEXT:
			if (page==null || !page.isNextButtonEnabled())
				return;
			if (current<screen.getPages().size()-1) {
				navTo(current+1, type);
				return;
			}
			if (!screen.canBeFinished())
				return;
			page.pageLeft(CloseType.FINISH);
			type = CloseType.FINISH;
		default:
			screen.impl_navigClicked(type, new ActionEvent(screen, null));
		}
	}

}
