/*
 * A two-state control shown as a radio button, whose boolean state is mirrored into the CSS
 * pseudo-classes "on" and "off" so that stylesheets can style each state. select sets the state
 * and updates the pseudo-classes; fire only reapplies them from the current state. Both do nothing
 * while the control is disabled, and otherwise both fire an ActionEvent. An optional converter
 * turns the state into text, and MetroRadioButtonSkin draws the control.
 */
package org.cymeren.javafx;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.util.StringConverter;

import org.cymeren.javafx.skin.MetroRadioButtonSkin;

//-------------------------------------------------------------------
public class MetroRadioButton extends Control {
	
	private BooleanProperty state;
	/**
	 * Created lazily by stateFormatterProperty, so it stays null until that method or the setter
	 * is first used.
	 */
	private ObjectProperty<StringConverter<Boolean>> stateFormatter;

	private final static String DEFAULT_STYLE_CLASS = "metro-radio-button";
	
	/**
	 * Interned pseudo-class objects shared by all instances, so toggling them costs only a lookup.
	 */
	private static final PseudoClass PSEUDO_CLASS_ON= 
		    PseudoClass.getPseudoClass("on");
	private static final PseudoClass PSEUDO_CLASS_OFF = 
		    PseudoClass.getPseudoClass("off");

	//-------------------------------------------------------------------
	public MetroRadioButton() {
		state = new SimpleBooleanProperty();
		setAccessibleRole(AccessibleRole.RADIO_BUTTON);
		getStyleClass().add(DEFAULT_STYLE_CLASS);
		// Only "on" is applied here, while the state property starts as false; the two stay out of
		// step until select or fire updates the pseudo-classes.
		pseudoClassStateChanged(PSEUDO_CLASS_ON, true);
 	}
	
	//-------------------------------------------------------------------
	/**
	 * Access to the children list of this control
	 */
	public ObservableList<Node> impl_getChildren() {
		// Exposes the protected children list publicly under a different name, so the skin can add
		// nodes without overriding getChildren.
		return super.getChildren();
	}
	
	//-------------------------------------------------------------------
	public BooleanProperty stateProperty() { return state; }
	//-------------------------------------------------------------------
	public boolean getState() { return state.get(); }
	//-------------------------------------------------------------------
	public void setState(boolean newState) { state.set(newState); }

	//-------------------------------------------------------------------
	public final void setStateFormatter(StringConverter<Boolean> value) {
        stateFormatterProperty().set(value);
    }

    public final StringConverter<Boolean> getStateFormatter() {
        // Reads the field instead of calling stateFormatterProperty, so asking for the value does
        // not create the property.
        return stateFormatter == null ? null : stateFormatter.get();
    }

	//-------------------------------------------------------------------
    /**
     * A function which converts the state value 
     */
    public final ObjectProperty<StringConverter<Boolean>> stateFormatterProperty() {
        if (stateFormatter == null) {
        	// Giving the bean and the name "stateFormatter" lets listeners and bindings find out
        	// which control and property fired.
        	stateFormatter = new SimpleObjectProperty<StringConverter<Boolean>>(this, "stateFormatter");
        }
        return stateFormatter;
    }
	
	//-------------------------------------------------------------------
	/**
	 * @see javafx.scene.control.Control#createDefaultSkin()
	 */
	@Override
	protected Skin<?> createDefaultSkin() {
		return new MetroRadioButtonSkin(this);
	}

	//-------------------------------------------------------------------
	public void fire() {
		if (!isDisabled()) {
			// The state is not changed here: "on" and "off" are set from its present value, for
			// example state true gives "on" set and "off" cleared, and then the event is sent.
			pseudoClassStateChanged(PSEUDO_CLASS_ON, state.get());
			pseudoClassStateChanged(PSEUDO_CLASS_OFF, !state.get());
			fireEvent(new ActionEvent());
		}
	}

	//-------------------------------------------------------------------
	public void select(boolean selected) {
		if (!isDisabled()) {
			// The state is written before the event fires, so an ActionEvent handler that reads
			// getState sees the new value.
			setState(selected);
			pseudoClassStateChanged(PSEUDO_CLASS_ON, selected);
			pseudoClassStateChanged(PSEUDO_CLASS_OFF, !selected);
			fireEvent(new ActionEvent());
		}
	}

	
}
