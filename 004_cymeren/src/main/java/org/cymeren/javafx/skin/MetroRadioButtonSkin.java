/*
 * Draws a MetroRadioButton as a label for the current boolean state beside a canvas track. A
 * filled block sits at the left end for true and at the right end for false. Two labels, one per
 * state, share a StackPane, and only the label for the current state is shown. The canvas is bound
 * to the slider's width and the label stack's height, and the track is redrawn after state
 * changes, resizes and clicks. A click in the left half of the track selects true, and a click in
 * the right half selects false.
 */
package org.cymeren.javafx.skin;

import java.util.HashMap;
import java.util.Map;

import javafx.geometry.NodeOrientation;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.util.StringConverter;

import org.apache.log4j.Logger;
import org.cymeren.javafx.MetroRadioButton;
import org.cymeren.javafx.ModernUI;
import org.cymeren.javafx.TriStateCheckBox;

/**
 * Draws a filled box at one end of the track to show the active state
 */
public class MetroRadioButtonSkin extends SkinBase<MetroRadioButton> {

	private static final Logger logger = Logger.getLogger("cymeren.jfx");

	private MetroRadioButton control;
	
	private StackPane labelStack;
	private StackPane slider;
	private ResizeableCanvas canvas;
	private HBox layout;
	
	/**
	 * Keyed by state, so setTextFor picks each label by a boolean lookup.
	 */
	private Map<Boolean, Label> labels;
	/**
	 * Fetched once in initComponents. updateTrack draws through it.
	 */
	private GraphicsContext g;  
	 
	//-------------------------------------------------------------------
	public MetroRadioButtonSkin(MetroRadioButton control) {
		super(control);
		logger.debug("<init>");
		
		this.control = control;

		initComponents();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		labelStack = new StackPane();
		labelStack.setMaxWidth(Double.MAX_VALUE);
		labelStack.setAlignment(Pos.CENTER_LEFT);
		Label trueLabel = new Label();
		Label falseLabel= new Label();
		labels = new HashMap<Boolean, Label>();
		labels.put(true,trueLabel);
		labels.put(false,falseLabel);
		labelStack.getChildren().addAll(trueLabel, falseLabel);
		// With no formatter, both labels stay empty until the listener in initInteractivity gets a
		// non-null one.
		if (control.getStateFormatter()!=null) {
			labels.get(true).setText(control.getStateFormatter().toString(true));
			labels.get(false).setText(control.getStateFormatter().toString(false));
		}

		canvas = new ResizeableCanvas();
		canvas.setStyle("-fx-pref-width: 5em;");
		logger.debug("Canvas is resizeable = "+canvas.isResizable());
		g = canvas.getGraphicsContext2D();
		
		slider = new StackPane();
		slider.getStyleClass().setAll("slider");
		slider.setNodeOrientation(NodeOrientation.LEFT_TO_RIGHT);
		slider.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		slider.setStyle("-fx-pref-width: 5em;");
		slider.getChildren().add(canvas);
		// Keeps the track at least 100 px wide even when the 5em preferred width would be smaller.
		slider.setMinWidth(100);
		
		layout = new HBox(10);
		layout.getChildren().addAll(labelStack, slider);
		
		control.impl_getChildren().add(layout);
		
		// Runs after the graphics context exists, so the first updateTrack really draws.
		updateChildren();
		initInteractivity();
	}

	//-------------------------------------------------------------------
	protected void updateChildren() {
		setTextFor(getSkinnable().getState());
		updateTrack();
	}

	//-------------------------------------------------------------------
	private void setTextFor(boolean state) {
		Label shown = this.labels.get(state);
		Label hidden = this.labels.get(!state);
		
		// The hidden label stays managed, so the stack keeps its size across state changes and the
		// track does not shift.
		shown.setVisible(true);
		hidden.setVisible(false);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		// A null new formatter keeps the previous texts.
		control.stateFormatterProperty().addListener((ov,o,n) -> {
			if (n!=null) {
				labels.get(true).setText(control.getStateFormatter().toString(true));
				labels.get(false).setText(control.getStateFormatter().toString(false));
			}
		});
		control.stateProperty().addListener((ov,o,n) -> updateChildren());
	
		// The canvas follows the slider's width and the label stack's height, so the track matches
		// the row.
		canvas.widthProperty().bind(slider.widthProperty());
		canvas.heightProperty().bind(labelStack.heightProperty());
		
		slider.widthProperty().addListener( (ov,o,n) -> {
			// Canvas content is not redrawn on its own, so each size change is followed by
			// updateTrack.
			canvas.resize( n.doubleValue(), canvas.getHeight());
			updateTrack();
		});
		labelStack.heightProperty().addListener( (ov,o,n) -> {
			slider.resize(slider.getWidth(),n.doubleValue());
			updateTrack();
		});
		
		
		slider.setOnMouseClicked(ev -> {
			// The click is turned into a percentage of the slider width. Example: x=30 on a 120 px
			// slider gives 25, which is below 50, so true is selected.
			double x = ev.getX();
			x = x / slider.getWidth();
			x *= 100;
			
			// Which half was clicked?
			boolean selected = (x < 50);
			control.select(selected);
			updateTrack();
		});
	}
	
	//-------------------------------------------------------------------
	private void drawSlot(TriStateCheckBox.State state, double xpos) {
		// Draws two bracket shapes at xpos, one at the top edge and one at the bottom. Each is
		// width/10 wide with legs height/5 long. Example: on a 100x50 canvas, each bracket is 10
		// px wide with 10 px legs.
		double width = canvas.getWidth();
		double height= canvas.getHeight();
		double diamHor = width/10;
		double diamVer = height/5;

		g.strokeLine(xpos, diamVer, xpos, 0);
		g.strokeLine(xpos, 0 , xpos+diamHor  , 0);
		g.strokeLine( xpos+diamHor  , 0 , xpos+diamHor  , diamVer);

		g.strokeLine(xpos, height-diamVer, xpos, height);
		g.strokeLine(xpos, height, xpos+diamHor  , height);
		g.strokeLine( xpos+diamHor  , height , xpos+diamHor  , height-diamVer);		
	}
	
	//-------------------------------------------------------------------
	private void updateTrack() {
		// Returns without drawing while the graphics context has not been fetched.
		if (g==null)
			return;

		double width = canvas.getWidth();
		double height= canvas.getHeight();
		double diamHor = width/5;
		double diamVer = height/5;

		g.setStroke(Color.BLACK);
		g.setLineWidth(3);
		// The whole canvas is cleared before drawing. The 3 px outline is inset by 2 and 3 px, so
		// it stays within the canvas.
		g.clearRect(0, 0, width, height);
		g.strokeRect(2,3,width-4 , height-6);

		g.setFill(Color.BLACK);
		// The block is width/5 wide. Example: on a 100 px canvas, true fills x 0–20, and false
		// fills x 80–100.
		if (control.getState()) {
			g.fillRect(0,0,diamHor, height);
		} else {
			g.fillRect( width-diamHor,0,diamHor, height);
		}
	}

	//-------------------------------------------------------------------
	private static double measureText(String text) {
		// Measures in a throwaway scene after ModernUI.initialize has been run on it, then returns
		// the text node's layout width.
		Text node = new Text(text);
        Scene scene = new Scene(new Group(node));
        ModernUI.initialize(scene);
        return node.getLayoutBounds().getWidth();
	}

	//-------------------------------------------------------------------
	private void calculateMaxKnobWidth() {
		// Needs a non-null formatter. It logs the larger of the two state-text widths.
		StringConverter<Boolean> formatter = control.getStateFormatter();
		String labelTrue  = formatter.toString(Boolean.TRUE);
		String labelFalse = formatter.toString(Boolean.FALSE);
		
		double max = Math.max(measureText(labelTrue), measureText(labelFalse));
		logger.debug("Knob width is "+max);
	}
	
}
