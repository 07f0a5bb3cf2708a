/*
 * Lays out three columns side by side in an HBox spaced 20. Each column is a VBox whose first
 * child is a header label. Headers start hidden and take no space until setHeadersVisible(true) is
 * called. Setting a column's node replaces whatever node that column showed before.
 */
package org.cymeren.rpgframework.jfx;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * Three columns side by side, each with a header above its node.
 * Each node is put into its column at once.
 */
//-------------------------------------------------------------------
public class ThreeColumnPane extends HBox {

	private Label[] headers = new Label[3];
	private VBox[] columns  = new VBox[3];

	//-------------------------------------------------------------------
	public ThreeColumnPane() {
		super(20);
		for (int i=0; i<3; i++) {
			headers[i] = new Label();
			headers[i].getStyleClass().add("text-subheader");
			columns[i] = new VBox(10, headers[i]);
			getChildren().add(columns[i]);
		}
		setHeadersVisible(false);
	}

	//-------------------------------------------------------------------
	public void setColumn1Header(String text) { headers[0].setText(text); }
	public void setColumn2Header(String text) { headers[1].setText(text); }
	public void setColumn3Header(String text) { headers[2].setText(text); }

	//-------------------------------------------------------------------
	public void setColumn1Node(Node node) { setNode(0, node); }
	public void setColumn2Node(Node node) { setNode(1, node); }
	public void setColumn3Node(Node node) { setNode(2, node); }

	//-------------------------------------------------------------------
	private void setNode(int column, Node node) {
		// setAll keeps the header at index 0 and drops the previous node, so each column holds at
		// most one node below its header.
		columns[column].getChildren().setAll(headers[column], node);
		// Lets the node take all the column's leftover height.
		VBox.setVgrow(node, Priority.ALWAYS);
	}

	//-------------------------------------------------------------------
	public void setHeadersVisible(boolean visible) {
		for (Label header : headers) {
			header.setVisible(visible);
			// Unmanaged as well as invisible, so a hidden header reserves no space in the column.
			header.setManaged(visible);
		}
	}

}
