/*
 * A control for one tile of a TiledListView, holding an item, the section it falls under, a text,
 * a graphic and a selected flag, and drawn by a TiledCellSkin. Setting a different item calls
 * updateItem, which here only logs; TiledListBehavior also calls it when an item is reported
 * updated. A single click toggles selection through the owning list view's selection model.
 * TiledListBehavior feeds that model's changes back into setSelected, and the selected property
 * keeps the selected CSS pseudo-class in step. Any other click count re-fires the mouse event on
 * the list view and then calls the action handler, if one is set.
 */
package org.cymeren.javafx;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.input.MouseEvent;

import org.apache.log4j.Logger;
import org.cymeren.javafx.skin.TiledCellSkin;

/**
 * T is the item type and S the section type, matching the owning TiledListView.
 */
public class TiledCell<T, S> extends Control {
	
	private static final Logger logger = Logger.getLogger("cymeren.jfx");
	
    private static final String DEFAULT_STYLE_CLASS = "tiled-list-cell";
    private static final PseudoClass PSEUDO_CLASS_SELECTED =
            PseudoClass.getPseudoClass("selected");
    private static final PseudoClass PSEUDO_CLASS_FOCUSED =
            PseudoClass.getPseudoClass("focused");

	/**
	 * Owning list view, set once in the constructor; clicked reads its items and selection model
	 * through it.
	 */
	private ReadOnlyObjectWrapper<TiledListView<T,S>> listView = new ReadOnlyObjectWrapper<TiledListView<T,S>>(this, "listView");
	
	private ObjectProperty<T> itemProperty = new SimpleObjectProperty<>();
	private ObjectProperty<S> sectionProperty = new SimpleObjectProperty<>();
	/**
	 * invalidated runs on each change of the flag, so the selected pseudo-class always matches the
	 * property and stylesheets can match :selected.
	 */
	private ReadOnlyBooleanWrapper selected = new ReadOnlyBooleanWrapper() {
        @Override
        protected void invalidated() {
        	logger.debug("Call pseudoClassStateChanged");
            pseudoClassStateChanged(PSEUDO_CLASS_SELECTED, get());
        }

        @Override
        public Object getBean() {
            return TiledCell.this;
        }

        @Override
        public String getName() {
            return "selected";
        }
	};
	private ObjectProperty<Node> graphicProperty = new SimpleObjectProperty<Node>();
	private StringProperty textProperty = new SimpleStringProperty();
	
	/**
	 * At most one action handler; while it is null, clicks with a count other than one are only
	 * re-fired on the list view.
	 */
	private EventHandler<ActionEvent> actionHandler;

	//-------------------------------------------------------------------
    public TiledCell(TiledListView<T, S> control) {
    	listView.set(control);
		setSkin(new TiledCellSkin<T,S>(this));
    	getStyleClass().add(DEFAULT_STYLE_CLASS);
        setHover(false);
		
		// The listener runs only when the new item differs from the old one. So setItem(null)
		// after an item gives updateItem(null, true), and setting an equal item again calls
		// nothing.
		itemProperty().addListener( (ov, o, n) -> {
			updateItem(n, (n==null));
		});
		
		setOnMouseClicked( (ev) -> {clicked(ev);} );
	}
	
	//-------------------------------------------------------------------
	public ObjectProperty<T> itemProperty() {
		return itemProperty;
	}
	
	//-------------------------------------------------------------------
	public T getItem() {
		return itemProperty.get();
	}
	
	//-------------------------------------------------------------------
	public void setItem(T val) {
		itemProperty.set(val);
	}
	
	//-------------------------------------------------------------------
	public ObjectProperty<S> sectionProperty() {
		return sectionProperty;
	}
	
	//-------------------------------------------------------------------
	public S getSection() {
		return sectionProperty.get();
	}
	
	//-------------------------------------------------------------------
	public void setSection(S val) {
		sectionProperty.set(val);
	}
	
	//-------------------------------------------------------------------
	public ReadOnlyBooleanProperty selectedProperty() {
		return selected;
	}
	
	//-------------------------------------------------------------------
	public boolean isSelected() {
		return selected.get();
	}
	
	//-------------------------------------------------------------------
	public void setSelected(boolean val) {
		// Changes only this tile's look and leaves the selection model untouched, which is why
		// TiledListBehavior calls it when the model's selected item changes.
		selected.set(val);
	}
	 
	//-------------------------------------------------------------------
	protected void updateItem(T val, boolean empty) {
		logger.debug("***********updateItem("+val+")");
	}
	
	private void clicked(MouseEvent ev) {
		// Position of the first list element equal to this cell's item, used as the selection
		// index below.
		int modelIndex = listView.get().getItems().indexOf(getItem());

		if (ev.getClickCount()==1) {
			// Toggle selection state
			boolean newSelected = !isSelected();
			logger.debug("Set selection state in model to "+newSelected);
			if (newSelected) {
				// Clearing first leaves this index as the only selected one, even in a multiple
				// selection model.
				listView.get().getSelectionModel().clearSelection();
				listView.get().getSelectionModel().select(modelIndex);
			} else {
				// Deselects just this index and leaves any other selected index as it is.
				listView.get().getSelectionModel().clearSelection(modelIndex);
			}
			// Consumed so the single click goes no further to handlers up the scene graph.
			ev.consume();
		} else {
			// Click counts other than one, such as a double click with count 2, first go to the
			// list view's handlers. They then become an ActionEvent whose source is this cell and
			// whose target is the mouse event's target.
			listView.get().fireEvent(ev);
			if (actionHandler!=null) {
				ActionEvent aev = new ActionEvent(this, ev.getTarget());
				actionHandler.handle(aev);
			}
			
		}
		
	}
	
	//-------------------------------------------------------------------
	public StringProperty textProperty() {
		return textProperty;
	}
	
	//-------------------------------------------------------------------
	public void setText(String text) {
		textProperty.setValue(text);
	}
	
	//-------------------------------------------------------------------
	public String getText() {
		return textProperty.get();
	}
	
	//-------------------------------------------------------------------
	public ObjectProperty<Node> graphicProperty() {
		return graphicProperty;
	}
	
	//-------------------------------------------------------------------
	public void setGraphic(Node val) {
		graphicProperty.set(val);
	}
	
	//-------------------------------------------------------------------
	public Node getGraphic() {
		return graphicProperty.get();
	}
	
	//-------------------------------------------------------------------
	public void setOnAction(EventHandler<ActionEvent> handler) {
		// Replaces any earlier handler; passing null turns the action off.
		this.actionHandler = handler;
	}

}
