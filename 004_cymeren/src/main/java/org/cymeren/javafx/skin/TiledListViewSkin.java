/*
 * Lays out a tiled list view's item nodes in a TilePane with 10-pixel gaps, using the view's
 * orientation. The constructor only builds the pane. initLayout wraps it in a ScrollPane and adds
 * that to the given child list. getItems returns the pane's live children, which is where item
 * nodes are added.
 */
package org.cymeren.javafx.skin;

import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.TilePane;

import org.apache.log4j.Logger;
import org.cymeren.javafx.TiledListView;

public class TiledListViewSkin<T,S> extends SkinBase<TiledListView<T,S>> {

	private final static Logger logger = Logger.getLogger("cymeren.jfx");

	private TilePane pane;

    //-------------------------------------------------------------------
	public TiledListViewSkin(TiledListView<T,S> view) {
		super(view);
		initComponents();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		pane = new TilePane(getSkinnable().getOrientation());
		pane.setVgap(10);
		pane.setHgap(10);
		pane.setMaxHeight(Double.MAX_VALUE);
		pane.setPrefColumns(1);
	}


	//-------------------------------------------------------------------
	public void initLayout(ObservableList<Node> children) {
		ScrollPane scroll = new ScrollPane(pane);
		scroll.setFitToHeight(true);
		// Binding the pane's preferred height to the scroll pane's height makes the tiles fill the
		// visible height.
		pane.prefHeightProperty().bind(scroll.heightProperty());
		children.add(scroll);
	}


	//-------------------------------------------------------------------
	public List<Node> getItems() {
		return pane.getChildren();
	}

}
