/*
 * A JavaFX control for one screen hosted by a ScreenManager, with observable slots for title,
 * content, side node, image, image layout, navigation button types and two button lists. When a
 * navigation button is clicked, impl_navigClicked either runs a handler registered for that close
 * type or asks close() for permission and then hands the screen to the manager. The manager must
 * be set through setScreenManager before a default close can run. Subclasses override close and
 * childClosed to veto closing or to react when a child screen closes, and the chosen close type is
 * kept on the screen.
 */
package org.cymeren.javafx;

import java.util.HashMap;
import java.util.Map;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Dimension2D;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.control.Skinnable;
import javafx.scene.image.Image;

import org.apache.log4j.Logger;
import org.cymeren.javafx.skin.ManagedScreenStructuredSkin;
import org.cymeren.javafx.skin.NavigButtonControl;

//-------------------------------------------------------------------
public class ManagedScreen extends Control implements Skinnable, ScreenManagerProvider {
	
	private static final Logger logger = Logger.getLogger("cymeren.jfx");
	
	/**
	 * Each property is created once in the constructor and never replaced, so the xxxProperty
	 * accessors never return null, although the values they hold start as null.
	 */
	private StringProperty title;
	private ObjectProperty<Node> content;
	private ObjectProperty<Node> side;
	private ObjectProperty<Image> image;
	private ObjectProperty<Insets> imageInsets;
	private ObjectProperty<Dimension2D> imageSize;
	/**
	 * Close types whose navigation buttons the screen should offer; PageableScreen adds PREVIOUS
	 * and NEXT here in its constructor.
	 */
	private ObservableList<CloseType> navigButtons;
	/**
	 * The property holds a whole list rather than being a list itself, so a caller can swap in
	 * another list and getStaticButtons then returns the new one.
	 */
	private ObjectProperty<ObservableList<Button>> staticButtons;
	private ObjectProperty<ObservableList<Button>> contextButtons;
	
	/**
	 * Reference to the ScreenManager hosting this screen
	 */
	protected transient ScreenManager manager;
	
	/**
	 * At most one handler per close type, because put replaces any earlier entry for the same key.
	 */
	private transient Map<CloseType, EventHandler<ActionEvent>> handlers;
	/**
	 * Set by setCloseType, which the default childClosed calls on the child screen with its
	 * decision.
	 */
	private transient CloseType closedType;

	private transient NavigButtonControl buttonControl;
	
	//-------------------------------------------------------------------
	public ManagedScreen() {
		title = new SimpleStringProperty();
		content = new SimpleObjectProperty<Node>();
		side   = new SimpleObjectProperty<Node>();
		image  = new SimpleObjectProperty<Image>();
		imageInsets = new SimpleObjectProperty<Insets>();
		imageSize   = new SimpleObjectProperty<Dimension2D>();
		navigButtons = FXCollections.observableArrayList();
		staticButtons   =new SimpleObjectProperty<ObservableList<Button>>(FXCollections.observableArrayList());
		contextButtons  =new SimpleObjectProperty<ObservableList<Button>>(FXCollections.observableArrayList());
		// An empty map means every navigation click falls through to the default close path in
		// impl_navigClicked.
		handlers = new HashMap<CloseType, EventHandler<ActionEvent>>();
	}

	//-------------------------------------------------------------------
	@Override
	protected Skin<?> createDefaultSkin() {
		// Control asks for this skin only if no skin has been set; PageableScreen sets its own
		// PageSkin in its constructor, so it does not get this one.
		return new ManagedScreenStructuredSkin(this);
	}

	//-------------------------------------------------------------------
	/**
	 * Access to the children list of this control
	 */
	@Override
	public ObservableList<Node> getChildren() {
		// Parent.getChildren is protected; overriding it as public lets skins and other outside
		// code add nodes to the control directly.
		return super.getChildren();
	}
	
	//-------------------------------------------------------------------
	public StringProperty titleProperty() { return title; }
	//-------------------------------------------------------------------
	public void setTitle(String newTitle) { title.setValue(newTitle); }
	//-------------------------------------------------------------------
	public String getTitle() { return title.get(); }

	//-------------------------------------------------------------------
	public ObjectProperty<Node> contentProperty() { return content; }
	//-------------------------------------------------------------------
	public void setContent(Node node) { content.setValue(node); }
	//-------------------------------------------------------------------
	public Node getContent() { return content.get(); }

	//-------------------------------------------------------------------
	public ObjectProperty<Image> imageProperty() { return image; }
	//-------------------------------------------------------------------
	public void setImage(Image image) { this.image.setValue(image); }
	//-------------------------------------------------------------------
	public Image getImage() { return image.get(); }

	//-------------------------------------------------------------------
	public ObjectProperty<Node> sideProperty() { return side; }
	//-------------------------------------------------------------------
	public void setSide(Node node) { side.setValue(node); }
	//-------------------------------------------------------------------
	public Node getSide() { return side.get(); }

	//-------------------------------------------------------------------
	public ObjectProperty<Insets> imageInsetsProperty() { return imageInsets; }
	//-------------------------------------------------------------------
	public void setImageInsets(Insets insets) { imageInsets.setValue(insets); }
	//-------------------------------------------------------------------
	public Insets getImageInsets() { return imageInsets.get(); }

	//-------------------------------------------------------------------
	public ObjectProperty<Dimension2D> imageSizeProperty() { return imageSize; }
	//-------------------------------------------------------------------
	public void setImageSize(Dimension2D size) { imageSize.setValue(size); }
	//-------------------------------------------------------------------
	public Dimension2D getImageSize() { return imageSize.get(); }

	//-------------------------------------------------------------------
	public ObservableList<CloseType> getNavigButtons() { return navigButtons; }

	//-------------------------------------------------------------------
	/**
	 * A property for the list of buttons at the bottom of the screen
	 */
	public ObjectProperty<ObservableList<Button>> staticButtonsProperty() {return staticButtons; }
	
	//-------------------------------------------------------------------
	/**
	 * Access to the list of buttons displayed at the bottom of the screen
	 */
	public ObservableList<Button> getStaticButtons() {return staticButtons.get(); }
	
	//-------------------------------------------------------------------
	/**
	 * A property for the list of context buttons
	 */
	public ObjectProperty<ObservableList<Button>> contextButtonsProperty() {return contextButtons; }
	
	//-------------------------------------------------------------------
	/**
	 * Access to the list of context buttons
	 */
	public ObservableList<Button> getContextButtons() {return contextButtons.get(); }
	
	//-------------------------------------------------------------------
	/**
	 * @see org.cymeren.javafx.ScreenManagerProvider#getScreenManager()
	 */
	@Override
	public ScreenManager getScreenManager() {
		// Returns null until setScreenManager has been called.
		return manager;
	}

	//-------------------------------------------------------------------
	public void setScreenManager(ScreenManager manager) {
		// Must be called before any navigation click is handled without a custom handler, because
		// impl_navigClicked then calls manager.close directly.
		this.manager = manager;
	}

	//-------------------------------------------------------------------
	/**
	 * This method returns true to indicate that the screen wants to be
	 * closed. Classes extending ManagedScreen may overlay this method
	 * in order to fullfill specific checks on closing - e.g. if certain
	 * fields have a valid content.<br />
	 * 
	 * @param type Type of close request
	 * @return true - wants to be closed
	 */
	public boolean close(CloseType type) {
		// The default never vetoes, so without an override every close request goes through to the
		// manager.
		logger.debug("close("+type+") not overwritten");
		return true;
	}

	//-------------------------------------------------------------------
	/**
	 * Extending classes may overlay this method, in order to follow the
	 * decision of their child screen.
	 * @param type Decision
	 */
	public void childClosed(ManagedScreen screen, CloseType type) {
		logger.debug("childClosed("+screen+", "+type+") not overwritten");
		// The default takes the child's decision as final and records it on the child, where
		// getCloseType can read it later.
		screen.setCloseType(type);
	}
	
	//-------------------------------------------------------------------
	/**
	 * Registers a handler that replaces the default close behaviour
	 * for the given navigation button type.
	 */
	public void setOnAction(CloseType type, EventHandler<ActionEvent> handler) {
		// Registering null for a type acts like removing the handler, because impl_navigClicked
		// treats a null lookup as no handler and falls back to close().
		handlers.put(type, handler);
	}

	//-------------------------------------------------------------------
	public void impl_navigClicked(CloseType type, ActionEvent event) {
		// A registered handler takes over completely: close() is not called and the manager is not
		// told. For example, with a NEXT handler set, a NEXT click runs only that handler.
		EventHandler<ActionEvent> handler = handlers.get(type);
		logger.debug("impl_navigClicked("+type+")  handler="+handler);
		if (handler!=null) {
			handler.handle(event);
		} else {
			// close() is asked first so that a subclass can keep the screen open; only a true
			// answer reaches the manager.
			if (close(type)) {
				manager.close(this, type);
			}
		}
		
	}

	//-------------------------------------------------------------------
	public CloseType getCloseType() { return closedType; }

	//-------------------------------------------------------------------
	public void setCloseType(CloseType closedType) { this.closedType = closedType; }
	
	//-------------------------------------------------------------------
	public void setButtonControl(NavigButtonControl buttonControl) { this.buttonControl = buttonControl; }
	
}
