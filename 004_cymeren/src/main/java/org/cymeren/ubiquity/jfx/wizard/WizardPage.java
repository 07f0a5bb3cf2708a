package org.cymeren.ubiquity.jfx.wizard;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.function.Function;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.apache.log4j.Logger;
import org.cymeren.javafx.Page;
import org.cymeren.javafx.Wizard;
import org.cymeren.ubiquity.chargen.CharacterGenerator;

/**
 * A page of the character creation wizard. It makes its choices through
 * the character generator and shows them again each time it is visited.
 */
//-------------------------------------------------------------------
public class WizardPage extends Page {

	protected final static Logger logger = Logger.getLogger("ubiquity.jfx");

	protected static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	protected CharacterGenerator charGen;
	/** Points left to spend on this page */
	protected Label pointsLeft;
	/** Rows of a page that lists values with buttons */
	protected GridPane grid;

	//-------------------------------------------------------------------
	public WizardPage(Wizard wizard, CharacterGenerator charGen) {
		super(wizard);
		this.charGen = charGen;
	}

	//-------------------------------------------------------------------
	/**
	 * Content of a page with a points label above a grid of rows
	 */
	protected void initGrid() {
		pointsLeft = new Label();
		pointsLeft.getStyleClass().add("text-subheader");
		grid = new GridPane();
		grid.setHgap(10);
		grid.setVgap(5);
		ScrollPane scroll = new ScrollPane(grid);
		scroll.setFitToWidth(true);
		VBox box = new VBox(10, pointsLeft, scroll);
		setContent(box);
	}

	//-------------------------------------------------------------------
	/**
	 * A button that shows the page again after its action
	 */
	protected Button button(String text, boolean enabled, Runnable action) {
		Button button = new Button(text);
		button.setDisable(!enabled);
		button.setOnAction(ev -> { action.run(); refresh(); });
		return button;
	}

	//-------------------------------------------------------------------
	/**
	 * Cells that show an item by its name
	 */
	protected static <T> Callback<ListView<T>,ListCell<T>> names(Function<T,String> name) {
		return lv -> new ListCell<T>() {
			protected void updateItem(T item, boolean empty) {
				super.updateItem(item, empty);
				setText( (empty || item==null) ? null : name.apply(item));
			}
		};
	}

	//-------------------------------------------------------------------
	/**
	 * Show the character's present choices
	 */
	protected void refresh() {
	}

	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.Page#pageVisited()
	 */
	@Override
	public void pageVisited() {
		refresh();
	}

}
