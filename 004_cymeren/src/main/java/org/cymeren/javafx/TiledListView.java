/*
 * A control that shows its items as tiles grouped under section headers; TiledListBehavior does
 * the grouping and TiledListViewSkin the drawing. Items are added to and removed through
 * getItems(). The cell factory turns each item into a TiledCell, and the optional section factory
 * maps it to a section; without one, all tiles share a null section in one sorted run. The
 * constructor builds the skin before the behavior, because the behavior fills the skin's node
 * list, and the behavior then installs its own selection model. Comparators and updateItem are
 * passed on to the behavior for ordering and for regrouping a changed item.
 */
package org.cymeren.javafx;

import java.util.ArrayList;
import java.util.Comparator;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.MultipleSelectionModel;
import javafx.util.Callback;

import org.cymeren.javafx.skin.TiledListViewSkin;

public class TiledListView<T,S> extends Control {

	private static final String DEFAULT_STYLE_CLASS = "tiled-list-view";
	
	/**
	 * Holds the current list; the behavior listens to this property and moves its list listener
	 * whenever the list is replaced.
	 */
	private ObjectProperty<ObservableList<T>> itemsProperty;
	private ObjectProperty<Orientation> orientationProperty;
	private ObjectProperty<MultipleSelectionModel<T>> selectionModel;
	private ObjectProperty<Callback<TiledListView<T, S>, TiledCell<T, S>>> cellFactory;

	/**
	 * Created lazily by sectionFactoryProperty; a null property or a null value means items get no
	 * section.
	 */
	private ObjectProperty<Callback<T, S>> sectionFactory;
	
	/**
	 * Created in the constructor together with the skin, and kept for forwarding the comparators.
	 */
	private TiledListBehavior<T,S> behavior;

	//-------------------------------------------------------------------
    public TiledListView() {
    	this(Orientation.VERTICAL);
    }
    
	//-------------------------------------------------------------------
    public TiledListView(Orientation orientation) {
    	// The default list starts empty over a new ArrayList; its type is what lets updateItem
    	// fire an update rather than remove and re-add.
    	this.itemsProperty = new SimpleObjectProperty<>(new MyOberservableList<T>(new ArrayList<T>()));
    	this.orientationProperty = new SimpleObjectProperty<>(orientation);
    	this.selectionModel = new SimpleObjectProperty<MultipleSelectionModel<T>>(this, "selectionModel");
    	// The default factory builds a plain TiledCell owned by this view.
    	this.cellFactory    = new SimpleObjectProperty<Callback<TiledListView<T, S>, TiledCell<T,S>>>(new Callback<TiledListView<T, S>, TiledCell<T, S>>() {
			public TiledCell<T, S> call( TiledListView<T, S> view ) {
				return new TiledCell<T, S>(view);
			}});
    	
    	// setAll leaves this as the only style class.
    	getStyleClass().setAll(DEFAULT_STYLE_CLASS);

		TiledListViewSkin<T,S> skin = new TiledListViewSkin<T,S>(this);
		setSkin(skin);
		
		// Replaced right after by the model the behavior creates in its own constructor.
		selectionModel.set(new TiledSelectionModel<T,S>(this));
		behavior = new TiledListBehavior<T,S>(this, skin);
		// Runs last, once the behavior is listening, and hands the control's children list to the
		// skin.
		skin.initLayout(getChildren());
    }
    
	//-------------------------------------------------------------------
    public final void setItems(ObservableList<T> value) {
    	// A new list reaches the behavior through its property listener, which moves the list
    	// listener over.
    	itemsProperty.set(value);
    }

	//-------------------------------------------------------------------
    public final ObservableList<T> getItems() {
    	return itemsProperty.get(); 
    }

	//-------------------------------------------------------------------
    public final ObjectProperty<ObservableList<T>> itemsProperty() {
        return this.itemsProperty;
    }

	//-------------------------------------------------------------------
    public final void setSelectionModel(MultipleSelectionModel<T> value) {
        selectionModelProperty().set(value);
    }


	//-------------------------------------------------------------------
    public final MultipleSelectionModel<T> getSelectionModel() {
        return selectionModel == null ? null : selectionModel.get();
    }


	//-------------------------------------------------------------------
    public final ObjectProperty<MultipleSelectionModel<T>> selectionModelProperty() {
        return this.selectionModel;
    }


	// -------------------------------------------------------------------
    public final void setOrientation(Orientation value) {
        this.orientationProperty.set(value);
    }

	// -------------------------------------------------------------------
    public final Orientation getOrientation() {
        return this.orientationProperty.get();
    }

	// -------------------------------------------------------------------
    public final ObjectProperty<Orientation> orientationProperty() {
        return orientationProperty;
    }

	//-------------------------------------------------------------------
    public final void setCellFactory(Callback<TiledListView<T, S>, TiledCell<T, S>> value) {
        cellFactoryProperty().set(value);
    }


	//-------------------------------------------------------------------
    public final Callback<TiledListView<T, S>, TiledCell<T, S>> getCellFactory() {
        // Returns the default factory set in the constructor unless another was set since.
        return cellFactory == null ? null : cellFactory.get();
    }


	//-------------------------------------------------------------------
    public final ObjectProperty<Callback<TiledListView<T, S>, TiledCell<T, S>>> cellFactoryProperty() {
        if (cellFactory == null) {
            cellFactory = new SimpleObjectProperty<Callback<TiledListView<T, S>, TiledCell<T, S>>>(this, "cellFactory");
        }
        return cellFactory;
    }

	//-------------------------------------------------------------------
    ObservableList<Node> impl_getChildren() {
    	// Package-private access to the protected children list, used by
    	// TiledListBehavior.impl_getChildren.
    	return super.getChildren();
    }
    
	//-------------------------------------------------------------------
    public final void setSectionFactory(Callback<T,S> value) {
        sectionFactoryProperty().set(value);
    }


	//-------------------------------------------------------------------
    public final Callback<T,S> getSectionFactory() {
        return sectionFactory == null ? null : sectionFactory.get();
    }


	//-------------------------------------------------------------------
    public final ObjectProperty<Callback<T,S>> sectionFactoryProperty() {
        if (sectionFactory == null) {
            sectionFactory = new SimpleObjectProperty<Callback<T,S>>(this, "sectionFactory");
        }
        return sectionFactory;
    }

	//-------------------------------------------------------------------
	/**
	 * Notifies the item list listeners that the given item has changed
	 */
    public void updateItem(T object) {
    	// With the default list type, the list fires an update for the item, which the behavior
    	// handles in cellUpdated. Any other list gets a remove and re-insert at the same index,
    	// which the behavior sees as a removal plus an addition. Example: an item at index 2 is
    	// removed and put back at 2. The object must be in the list, since indexOf gives -1
    	// otherwise.
    	ObservableList<T> list = itemsProperty.get();
    	if (list instanceof MyOberservableList) {
    		((MyOberservableList<T>) list).fireUpdate(object);
    	} else {
    		// A plain list cannot announce an update: remove and add the item again
    		int pos = list.indexOf(object);
    		list.remove(pos);
    		list.add(pos, object);
    	}
    }
    
	//-------------------------------------------------------------------
    public void setSectionComparator(Comparator<S> comparator) {
    	// Forwarded to the behavior, which reads it only when placing a new section label.
    	behavior.setSectionComparator(comparator);
    }

	//-------------------------------------------------------------------
    public void setItemComparator(Comparator<T> comparator) {
    	// Forwarded to the behavior, which reads it only when placing a new cell, so tiles already
    	// shown keep their order.
    	behavior.setItemComparator(comparator);
    }

}
