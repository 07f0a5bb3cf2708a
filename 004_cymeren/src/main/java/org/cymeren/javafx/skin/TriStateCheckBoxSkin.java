/*
 * Draws a three-state control as a label with the current state's text next to a slider. The
 * slider's track is painted on a canvas with one slot per state. Clicking the slider picks a state
 * by click position. The track is redrawn when the state, the allowed states, the slider width or
 * the label height change.
 */
package org.cymeren.javafx.skin;

import javafx.collections.ListChangeListener;
import javafx.geometry.NodeOrientation;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.util.StringConverter;

import org.apache.log4j.Logger;
import org.cymeren.javafx.ModernUI;
import org.cymeren.javafx.TriStateCheckBox;

public class TriStateCheckBoxSkin extends SkinBase<TriStateCheckBox> {

	private static final Logger logger = Logger.getLogger("cymeren.jfx");

	private TriStateCheckBox control;
	private StackPane slider;
	private ResizeableCanvas canvas;
	private GraphicsContext g;
	private HBox layout;
	private Label label;

	//-------------------------------------------------------------------
	public TriStateCheckBoxSkin(TriStateCheckBox control) {
		super(control);
		logger.debug("<init>");

		this.control = control;

		// The placeholder text is replaced by updateChildren before the constructor ends.
		label = new Label("Foo");
		label.setMaxWidth(Double.MAX_VALUE);
		label.setAlignment(Pos.CENTER_LEFT);
		canvas = new ResizeableCanvas();
		canvas.setStyle("-fx-pref-width: 8em;");
		logger.debug("Canvas is resizeable = "+canvas.isResizable());
		g = canvas.getGraphicsContext2D();
		slider = new StackPane();
        slider.getStyleClass().setAll("slider");
		slider.setNodeOrientation(NodeOrientation.LEFT_TO_RIGHT);
        slider.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
        slider.setStyle("-fx-pref-width: 8em;");
		slider.getChildren().add(canvas);
		slider.setMinWidth(100);

		layout = new HBox(5);
		layout.getChildren().addAll(label,slider);
		HBox.setHgrow(label, Priority.ALWAYS);
		control.impl_getChildren().add(layout);
		// This first draw comes before the canvas is bound to the slider size, so the size
		// listeners redraw once layout gives real sizes.
		updateChildren();

		initInteractivity();
	}

    //-------------------------------------------------------------------
	protected void updateChildren() {
        setTextFor(getSkinnable().getState());
		updateTrack();
	}

    //-------------------------------------------------------------------
	private void setTextFor(TriStateCheckBox.State state) {
		// Without a state formatter, the enum constant's name is shown.
		String txt = getSkinnable().getStateFormatter()!=null?getSkinnable().getStateFormatter().toString(state):state.name();
		label.setText(txt);
	}

    //-------------------------------------------------------------------
	private void initInteractivity() {
		control.stateProperty().addListener( (ov,o,n) -> updateChildren() );

		// The canvas follows the slider's width and the label's height. A canvas keeps its old
		// drawing when resized, so each size listener calls updateTrack.
		canvas.widthProperty().bind(slider.widthProperty());
		canvas.heightProperty().bind(label.heightProperty());
		slider.widthProperty().addListener( (ov,o,n) -> {
			canvas.resize((Double)n, canvas.getHeight());
			updateTrack();
			});
		label.heightProperty().addListener( (ov,o,n) -> { 
			slider.resize(slider.getWidth(), (Double)n);
			updateTrack();
		});
		slider.setOnMouseClicked( (event) -> {
			// The click position as a percentage of slider width picks the state: below 30 gives
			// SELECTION1, above 70 gives SELECTION3, otherwise SELECTION2. On a 100-pixel slider,
			// x=25 gives SELECTION1 and x=50 gives SELECTION2.
			double percent = event.getX() / slider.getWidth() * 100.0;
			TriStateCheckBox.State sel = TriStateCheckBox.State.SELECTION2;
			if (percent<30) {
				sel = TriStateCheckBox.State.SELECTION1;
			} else if (percent>70) {
				sel = TriStateCheckBox.State.SELECTION3;
			}				
			if (control.isDisabled())
				return;
			control.select(sel);
			updateTrack();
		});
		control.getAllowedStates().addListener(new ListChangeListener<TriStateCheckBox.State>() {
			public void onChanged(Change<? extends TriStateCheckBox.State> c) {
				updateChildren();
			}
		});
	}

	//-------------------------------------------------------------------
	private void drawSlot(TriStateCheckBox.State state, double pos) {
		// Draws one slot of width dx starting at pos. An allowed state gets brackets dy deep at
		// the top and bottom edges. A disallowed state gets two lines at dy and height-dy, which
		// carry the rail across the slot.
		double width = canvas.getWidth();
		double height= canvas.getHeight();
		double dx = width/10.0;
		double dy = height/5.0;
		
		if (getSkinnable().isAllowed(state)) {
			g.strokeLine(pos, dy, pos,    0);
			g.strokeLine(pos, 0,  pos+dx, 0);
			g.strokeLine(pos+dx, 0, pos+dx, dy);
			
			g.strokeLine(pos, height-dy, pos,    height);
			g.strokeLine(pos, height,  pos+dx, height);
			g.strokeLine(pos+dx, height, pos+dx, height-dy);
		} else {
			g.strokeLine(pos, height-dy, pos+dx, height-dy);
			g.strokeLine(pos, dy, pos+dx, dy);
		}
		
	}

	//-------------------------------------------------------------------
	private void updateTrack() {
		// Clears and repaints the whole track, with rails at dy and height-dy closed by vertical
		// ends at 0 and width. For width 100 and height 20, dx is 10 and dy is 4, so slots start
		// at 0, 45 and 90, and the rails run from 10 to 45 and from 55 to 90. The current state's
		// slot is then filled over the full height.
		if (g==null)
			return;
		double width = canvas.getWidth();
		double height= canvas.getHeight();
		double dx = width/10.0;
		double dy = height/5.0;
		
		g.setStroke(Color.BLACK);
		g.clearRect(0, 0, width, height);
		g.strokeLine(0, dy, 0, height-dy);
		drawSlot(TriStateCheckBox.State.SELECTION1, 0);
		g.strokeLine(0+dx, dy, width/2-dx/2, dy);
		g.strokeLine(0+dx, height-dy, width/2-dx/2, height-dy);
		drawSlot(TriStateCheckBox.State.SELECTION2, width/2-dx/2);
		g.strokeLine(width/2+dx/2, dy, width-dx, dy);
		g.strokeLine(width/2+dx/2, height-dy, width-dx, height-dy);
		drawSlot(TriStateCheckBox.State.SELECTION3, width-dx);
		g.strokeLine(width, dy, width, height-dy);
		
		g.setFill(Color.BLACK);
		switch (getSkinnable().getState()) {
		case SELECTION1:
			g.fillRect(0, 0, dx, height);
			break;
		case SELECTION2:
			g.fillRect(width/2-dx/2, 0, dx, height);
			break;
		case SELECTION3:
			g.fillRect(width-dx, 0, dx, height);
			break;
		}
	}
	
	//-------------------------------------------------------------------
	private static double measureText(String text) {
		// Measures the text width after placing it in a throwaway scene, so the ModernUI styling
		// applies before the layout bounds are read.
		Text textNode = new Text(text);
		Scene s = new Scene(new Group(textNode));
        ModernUI.initialize(s);
        return textNode.getLayoutBounds().getWidth();
	}

	//-------------------------------------------------------------------
	private void calculateMaxKnobWidth() {
		// Finds the widest of the three formatted state texts and only logs it. It needs a state
		// formatter, since unlike setTextFor it has no fallback for null.
		StringConverter<TriStateCheckBox.State> conv = getSkinnable().getStateFormatter();
		String s1 = conv.toString(TriStateCheckBox.State.SELECTION1);
		String s2 = conv.toString(TriStateCheckBox.State.SELECTION2);
		String s3 = conv.toString(TriStateCheckBox.State.SELECTION3);
		
		double maxWidth = Math.max(measureText(s1), 
				Math.max(measureText(s2), measureText(s3) ));
		logger.debug("Knob width is "+maxWidth);
	}
}
