/*
 * A Canvas that differs only in reporting itself as resizable to the layout, which a plain Canvas
 * does not.
 */
package org.cymeren.javafx.skin;

import javafx.scene.canvas.Canvas;

public class ResizeableCanvas extends Canvas {

	//-------------------------------------------------------------------
	public ResizeableCanvas() {
	}

	//-------------------------------------------------------------------
	/*
	 * @see javafx.scene.Node#isResizable()
	 */
	@Override
	public boolean isResizable() {
		return true;
	}

}
