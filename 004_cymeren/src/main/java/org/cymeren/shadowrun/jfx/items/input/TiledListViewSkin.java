/*
 * Provides a Skin for a ListView whose displayed node is a TilePane. getSkinnable hands back the
 * ListView given to the constructor, and getNode returns the tile pane.
 */
package org.cymeren.shadowrun.jfx.items.input;

import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Skin;
import javafx.scene.layout.TilePane;

public class TiledListViewSkin<T> implements Skin<ListView<T>> {

	/**
	 * The control being skinned, stored by the constructor and returned unchanged by getSkinnable.
	 */
	private ListView<T> list;
	private ScrollPane scroll;
	private TilePane tile;
	
	//---------------------------------------------------------------
	public TiledListViewSkin(ListView<T> list) {
		this.list      = list;
		initComponents();
		initInteractivity();
	}

	//---------------------------------------------------------------
	private void initComponents() {
		tile   = new TilePane();
	}
	
	//---------------------------------------------------------------
	private void initInteractivity() {
		tile   = new TilePane();
	}
	
	//---------------------------------------------------------------
	/**
	 * @see javafx.scene.control.Skin#getSkinnable()
	 */
	@Override
	public ListView<T> getSkinnable() {
		return list;
	}

	//---------------------------------------------------------------
	/**
	 * @see javafx.scene.control.Skin#getNode()
	 */
	@Override
	public Node getNode() {
		// The scene shows whichever TilePane was assigned last during construction.
		return tile;
	}

	//---------------------------------------------------------------
	/**
	 * @see javafx.scene.control.Skin#dispose()
	 */
	@Override
	public void dispose() {
	}

}
