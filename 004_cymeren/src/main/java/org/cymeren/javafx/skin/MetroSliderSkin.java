/*
 * Skins a Slider as a canvas outline over the whole control plus a label "knob" showing the
 * current value. A short animation slides the knob sideways to a spot scaled by the value. The
 * knob width comes from measuring the formatted min, mid and max texts, and that width also sets
 * the control's preferred width. Clicking sets the value to the click's share of the width times
 * max, rounded. The constructor wires everything, then calls selectedStateChanged once to set the
 * first text and position.
 */
package org.cymeren.javafx.skin;

import javafx.animation.TranslateTransition;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.control.Slider;
import javafx.scene.text.Text;
import javafx.util.Duration;
import javafx.util.StringConverter;
import javafx.util.converter.DoubleStringConverter;

import org.apache.log4j.Logger;
import org.cymeren.javafx.ModernUI;

public class MetroSliderSkin extends SkinBase<Slider> {

	private final static Logger logger = Logger.getLogger("cymeren.jfx");

	/**
	 * Its width and height are bound to the control's, so it always covers the control.
	 */
	private Canvas background;
	private transient GraphicsContext g;
	private Label knob;
	
	/**
	 * Stays 0 until calculateMaxKnobWidth runs, which happens only on padding or formatter
	 * changes. While it is 0, positionSlider computes a target of 0.
	 */
	private double knobWidth;
	
	//-------------------------------------------------------------------
	public MetroSliderSkin(Slider control) {
		super(control);

		initComponents();
		initLayout();
		initInteractivity();
		initBehaviour();
		selectedStateChanged();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		background = new Canvas();
		knob       = new Label();
		
		background.getStyleClass().add("slider-background");
		knob.getStyleClass().add("slider-knob");
		
		redrawCanvas();
		getSkinnable().setStyle("-fx-background-color: red");
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		knob.setAlignment(Pos.CENTER);
		getChildren().addAll(background, knob);
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		getSkinnable().widthProperty().addListener((ov,o,n) -> positionSlider());
		getSkinnable().heightProperty().addListener((ov,o,n) -> positionSlider());
		background.widthProperty().addListener( (ov,o,n) -> redrawCanvas());
		background.heightProperty().addListener( (ov,o,n) -> redrawCanvas());
		
		// Bound after the listeners above are in place, so the first bound size change already
		// triggers a redraw.
		background.widthProperty().bind(getSkinnable().widthProperty());
		background.heightProperty().bind(getSkinnable().heightProperty());

		knob.paddingProperty().addListener( (ov,o,n) -> calculateMaxKnobWidth());
		getSkinnable().labelFormatterProperty().addListener((ov,o,n) -> {
			calculateMaxKnobWidth();
			selectedStateChanged();
		});
		getSkinnable().valueProperty().addListener((ov,o,n) -> {
			if (n!=o) selectedStateChanged();
		});
	}

	//-------------------------------------------------------------------
	private void initBehaviour() {
		getSkinnable().setOnMouseClicked( (ev) -> {
			// Example: on a 200 px control with max 2, a click at x=150 gives 1.5, which rounds to
			// 2.
			double d = (ev.getX()/getSkinnable().getWidth())*getSkinnable().getMax();
			logger.debug("Set to "+d+"  "+Math.round(d));
			getSkinnable().setValue(Math.round(d));
		});
	}

	//-------------------------------------------------------------------
	private void calculateMaxKnobWidth() {
		StringConverter<Double> formatter = getSkinnable().getLabelFormatter();
		if (formatter==null)
			formatter = new DoubleStringConverter();
		// The arrow marks match the ones selectedStateChanged adds, so the measured widths cover
		// every label that can appear.
		String label0 = formatter.toString(getSkinnable().getMin())+">";
		String labelM = "<"+formatter.toString((getSkinnable().getMax()+getSkinnable().getMin())/2)+">";
		String label1 = "<"+formatter.toString(getSkinnable().getMax());
		
		knobWidth = Math.max(measureText(label0), Math.max(measureText(labelM), measureText(label1)));
		// The widest text plus the left and right padding. Example: widths 30, 40 and 35 with 5+5
		// padding give 50, and the control's preferred width becomes 100.
		knobWidth += knob.getPadding().getRight() + knob.getPadding().getLeft();
		logger.debug("Knob width is "+knobWidth);
		knob.setMinWidth(knobWidth);
		knob.setPrefWidth(knobWidth);
		getSkinnable().setPrefWidth(knobWidth*2);
		getSkinnable().resize(getSkinnable().getPrefWidth(), getSkinnable().getPrefHeight());
	}

	//-------------------------------------------------------------------
	private void positionSlider() {
		// Example: with knobWidth 50 and max 2, values 0, 1 and 2 move the knob to -25, 0 and 25.
		double factor = knobWidth/getSkinnable().getMax();
		double newX = (getSkinnable().getValue() * factor) - knobWidth/2;
		
		logger.debug("positionSlider to "+newX);
		// Animates only when the target differs from the current offset. Each animation is a
		// single 100 ms move.
		if (knob.getTranslateX()!=newX) {
			TranslateTransition tt = new TranslateTransition(Duration.millis(100), knob);
			tt.setToX(newX);
			tt.setCycleCount(1);
			tt.play();
		}
	}
	
	//-------------------------------------------------------------------
	private void selectedStateChanged() {
		// Without a formatter, the text is the raw double, such as "1.0". With one, the value is
		// rounded first, and 0, 1 and 2 get arrow marks on the sides that have further values.
		String label = String.valueOf(getSkinnable().getValue());
		if (getSkinnable().getLabelFormatter()!=null) {
			double rVal = Math.round(getSkinnable().getValue());
			label = getSkinnable().getLabelFormatter().toString(rVal);
			if (rVal==0) 
				label = label+"»";
			if (rVal==1)
				label = "<"+label+"»";
			if (rVal==2)
				label = "<"+label;
		}
		knob.setText(label);
		positionSlider();
	}
	
	//-------------------------------------------------------------------
	private void redrawCanvas() {
		logger.debug("redrawCanvas("+getSkinnable().getWidth()+"x"+getSkinnable().getHeight()+")");
		// The context is fetched again on each redraw, and an outline is drawn around the canvas
		// at its current size.
		g = background.getGraphicsContext2D();
		g.strokeRect(0, 0, background.getWidth(), background.getHeight());
	}

	//-------------------------------------------------------------------
	private static double measureText(String text) {
		// Same measuring approach as the radio button skin: a throwaway scene set up by
		// ModernUI.initialize, then the text node's layout width.
		Text node = new Text(text);
        Scene scene = new Scene(new Group(node));
        ModernUI.initialize(scene);
        return node.getLayoutBounds().getWidth();
	}

}
