/*
 * One page of a pageable screen, carrying its own title, content node, image, static and context
 * button lists, and two flags for whether the previous and next navigation buttons are enabled. It
 * keeps a back-reference to the owning PageableScreen. pageVisited and pageLeft are empty hooks
 * that subclasses override to react when the page is shown or left. All properties are created in
 * the constructor, so their accessors never return null, though title, content and image start out
 * empty.
 */
package org.cymeren.javafx;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.Image;

//-------------------------------------------------------------------
public class Page {
	
	/**
	 * Held as ObjectProperty<String> instead of StringProperty, so it can bind only to
	 * object-typed string values.
	 */
	protected ObjectProperty<String> title;
	protected ObjectProperty<Node> content;
	protected ObjectProperty<Image> image;
	/**
	 * Set by the constructor and can later be replaced by setWizard from within the package.
	 */
	protected PageableScreen wizard;
	protected BooleanProperty previousButton;
	protected BooleanProperty nextButton;
	private ObjectProperty<ObservableList<Button>> staticButtons;
	private ObjectProperty<ObservableList<Button>> contextButtons;

	//-------------------------------------------------------------------
	public Page(PageableScreen wizard) {
		this.wizard = wizard;
		content = new SimpleObjectProperty<Node>();
		title = new SimpleObjectProperty<String>();
		image = new SimpleObjectProperty<Image>();
		// Both navigation buttons start enabled; a page switches one off through the property
		// returned by getPreviousButtonProperty or getNextButtonProperty.
		previousButton = new SimpleBooleanProperty(true);
		nextButton     = new SimpleBooleanProperty(true);
		// Each page gets its own lists, so buttons added to one page do not show on another.
		staticButtons   =new SimpleObjectProperty<ObservableList<Button>>(FXCollections.observableArrayList());
		contextButtons  =new SimpleObjectProperty<ObservableList<Button>>(FXCollections.observableArrayList());
	}

	//-------------------------------------------------------------------
	/**
	 * @return the content
	 */
	public Node getContent() {
		return content.get();
	}

	//-------------------------------------------------------------------
	/**
	 * @param node the content to set
	 */
	public void setContent(Node node) {
		this.content.set(node);
	}

	//-------------------------------------------------------------------
	/**
	 * @return the content property
	 */
	public ObjectProperty<Node> contentProperty() {
		return content;
	}

	//-------------------------------------------------------------------
	public String getTitle() {
		return title.get();
	}

	//-------------------------------------------------------------------
	public void setTitle(String newTitle) {
		title.set(newTitle);
	}

	//-------------------------------------------------------------------
	public ObjectProperty<String> titleProperty() {
		return title;
	}

	//-------------------------------------------------------------------
	public Image getImage() {
		return image.get();
	}

	//-------------------------------------------------------------------
	/**
	 * @param image the image shown with the page
	 */
	public void setImage(Image image) {
		this.image.set(image);
	}

	//-------------------------------------------------------------------
	public BooleanProperty getPreviousButtonProperty() {
		// Returns the property itself, despite the getter-style name, so callers can bind to it or
		// set it.
		return previousButton;
	}

	//-------------------------------------------------------------------
	public BooleanProperty getNextButtonProperty() {
		return nextButton;
	}

	//-------------------------------------------------------------------
	public boolean isPreviousButtonEnabled() {
		// Reads the current value only; bind to getPreviousButtonProperty to follow changes.
		return previousButton.get();
	}

	//-------------------------------------------------------------------
	public boolean isNextButtonEnabled() {
		return nextButton.get();
	}

	//-------------------------------------------------------------------
	public void pageVisited() {
		// default: do nothing
	}

	//-------------------------------------------------------------------
	public void pageLeft(CloseType type) {
		// do nothing by default
	}

	//-------------------------------------------------------------------
	/**
	 * Called internally by wizard
	 */
	void setWizard(PageableScreen wizard) {
		// Package-private, so only classes in this package can move a page to another screen.
		this.wizard = wizard;
	}

	//-------------------------------------------------------------------
	/**
	 * @return the wizard
	 */
	public PageableScreen getPageable() {
		// May be null if the page was built with a null screen and setWizard was never called.
		return wizard;
	}

	//-------------------------------------------------------------------
	/**
	 * A property for the list of buttons at the bottom of the screen
	 */
	public ObjectProperty<ObservableList<Button>> staticButtonsProperty() {return staticButtons; }
	
	//-------------------------------------------------------------------
	/**
	 * Access to the list of buttons displayed at the bottom of the screen
	 */
	public ObservableList<Button> getStaticButtons() {return staticButtons.get(); }
	
	//-------------------------------------------------------------------
	/**
	 * A property for the list of context buttons
	 */
	public ObjectProperty<ObservableList<Button>> contextButtonsProperty() {return contextButtons; }
	
	//-------------------------------------------------------------------
	/**
	 * Access to the list of context buttons
	 */
	public ObservableList<Button> getContextButtons() {return contextButtons.get(); }
	
}
