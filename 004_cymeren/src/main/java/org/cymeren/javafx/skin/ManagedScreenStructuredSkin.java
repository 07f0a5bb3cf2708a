/*
 * Lays out a screen control in a three-column, three-row GridPane. The heading goes at the top of
 * the middle column, the content in the middle cell, navigation buttons in a column to the left,
 * and an image plus an optional side node in a column to the right spanning the top two rows.
 * Static and context buttons go in a bottom bar that spans the left two columns. The constructor
 * runs four init steps in a fixed order, because each step uses nodes created by the one before.
 * Listeners on the control's title, content, side, image and three button lists then keep the grid
 * in step with the control, and navigation clicks are handed back to the control.
 */
package org.cymeren.javafx.skin;

import javafx.collections.ListChangeListener;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Skin;
import javafx.scene.control.SkinBase;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.FontIcon;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.StockButton;

/**
 * @see ManagedScreen
 */
public class ManagedScreenStructuredSkin extends SkinBase<ManagedScreen> implements Skin<ManagedScreen> {

	/**
	 * Same logger category as the other skins in this package.
	 */
	private final static Logger logger = Logger.getLogger("cymeren.jfx");
	/**
	 * Same object as getSkinnable(). Every init and update step reads it.
	 */
	private ManagedScreen control;
	
	/**
	 * The root grid, and the only direct child of the skin.
	 */
	private GridPane layout;
	/**
	 * Null while the control's title is null; updateHeading creates and removes it.
	 */
	private Label   heading;
	/**
	 * The node currently placed in cell (1,1), or null.
	 */
	private Node    content;
	/**
	 * Navigation column at column 0, row 1.
	 */
	private VBox    navig;
	/**
	 * Bottom bar. It joins the grid only when the first static or context button is added.
	 */
	private HBox    action;
	/**
	 * Growing spacer whose index in the bar splits the context buttons on the left from the static
	 * buttons on the right.
	 */
	private Region  spacing;
	private VBox    sideArea;
	private ImageView image;

	//-------------------------------------------------------------------
	/**
	 * @param control Control for this screen
	 */
	public ManagedScreenStructuredSkin(ManagedScreen control) {
		super(control);
		this.control = control;
		logger.debug("<init>");
		
		// The order matters: components first, then the grid placement, then style classes that
		// need heading and content, then listeners.
		initComponents();
		initLayout();
		initStyle();
		initInteractivity();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		action = new HBox();
		navig  = new VBox();
		layout = new GridPane();
		
		// With the field set here, updateContent below first tries to remove this node from an
		// empty grid, which does nothing, and then adds it at (1,1).
		content = control.getContent();
		// Lets a Region grow past its preferred size to fill the growing middle cell.
		if (content instanceof Region) {
			((Region)content).setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		}
		
		spacing= new Region();
		sideArea = new VBox();
		image  = new ImageView();
		image.setPreserveRatio(true);
		
		// Needs layout from above, since a non-null title is added straight to the grid.
		updateHeading(control.getTitle());
		updateContent(control.getContent());
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		spacing.setMaxWidth(Double.MAX_VALUE);
		// With ALWAYS grow, the spacer takes all slack, so the two button groups are pushed to
		// opposite ends.
		HBox.setHgrow(spacing, Priority.ALWAYS);
		action.getChildren().add(spacing);

		// Add navigation buttons
		navig.setSpacing(20);
		navig.setAlignment(Pos.TOP_CENTER);
		// Covers only buttons present now; later list changes arrive through the listener in
		// initInteractivity.
		for (CloseType type : control.getNavigButtons()) {
			logger.debug("Found navigation button "+type);
			addNavigButton(type);
		}
		layout.add(navig, 0, 1, 1,1);

		// Image and side node of the screen right of the content
		sideArea.setAlignment(Pos.TOP_CENTER);
		sideArea.getChildren().add(image);
		updateImage();
		updateSide(null, control.getSide());
		// Column 2, spanning rows 0 and 1, so the side area sits beside both the heading and the
		// content.
		layout.add(sideArea, 2, 0, 1, 2);
		
		// Add other buttons
		for (Button button : control.getStaticButtons()) {
			logger.debug("Found static button "+button);
			addStaticButton(button);
		}
		for (Button button : control.getContextButtons()) {
			addContextButton(button);
		}
		
		ColumnConstraints cc0 = new ColumnConstraints();
		ColumnConstraints cc1 = new ColumnConstraints();
		ColumnConstraints cc2 = new ColumnConstraints();
		cc1.setHgrow(Priority.ALWAYS);
		// Only the middle column takes extra width, so heading and content stretch while the side
		// columns keep their preferred size.
		layout.getColumnConstraints().addAll(cc0,cc1,cc2);
		
		RowConstraints rc0 = new RowConstraints();
		RowConstraints rc1 = new RowConstraints();
		RowConstraints rc2 = new RowConstraints();
		// Only the middle row takes extra height, and content is pinned to its top.
		rc1.setVgrow(Priority.ALWAYS);
		rc1.setFillHeight(true);
		rc1.setMaxHeight(Double.MAX_VALUE);
		rc1.setValignment(VPos.TOP);
		layout.getRowConstraints().addAll(rc0,rc1,rc2);
		
		control.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		// A preferred size of MAX_VALUE makes the control ask its parent for all available space.
		control.setPrefSize(Double.MAX_VALUE, Double.MAX_VALUE);
		
		getChildren().add(layout);
	}
	
	//-------------------------------------------------------------------
	private void initStyle() {
		layout.getStyleClass().add("screen");
		layout.setStyle("-fx-align: top-left");

		// At this point action and navig always exist. heading is null when there is no title, and
		// content is null when there is no content.
		if (action != null)
			action.getStyleClass().add("action-area");
		
		if (heading != null)
			heading.getStyleClass().add("heading-area");

		if (navig != null)
			navig.getStyleClass().add("navigation-area");
		
		if (content != null)
			content.getStyleClass().add("content-area");
		
	}
	
	//-------------------------------------------------------------------
	private void initInteractivity() {
		// A null title removes the heading, and any other value creates it or updates it.
		control.titleProperty().addListener((ov,o,n) -> updateHeading(n));
		control.getNavigButtons().addListener(new ListChangeListener<CloseType>() {
			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends CloseType> c) {
				updateNavigButtons(c);
			}});
		control.getStaticButtons().addListener(new ListChangeListener<Button>() {
			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends Button> c) {
				// next() must be called before each batch is read. Added buttons are inserted
				// after the spacer, and removed ones are dropped from the bar.
				while (c.next()) {
					for (Button button : c.getAddedSubList())
						addStaticButton(button);
					for (Button button : c.getRemoved())
						action.getChildren().remove(button);
				}
			}});
		control.getContextButtons().addListener(new ListChangeListener<Button>() {
			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends Button> c) {
				while (c.next()) {
					for (Button button : c.getAddedSubList())
						addContextButton(button);
					for (Button button : c.getRemoved())
						action.getChildren().remove(button);
				}
			}});
		control.contentProperty().addListener((ov,o,n) -> updateContent(n));
		control.sideProperty().addListener((ov,o,n) -> updateSide(o, n));
		// Bound, so the image itself follows the control. updateImage only handles size and
		// margin.
		image.imageProperty().bind(control.imageProperty());
		control.imageSizeProperty().addListener((ov,o,n) -> updateImage());
		control.imageInsetsProperty().addListener((ov,o,n) -> updateImage());
	}

	//-------------------------------------------------------------------
	private void updateImage() {
		// A missing size gives a fit of 0, which an ImageView treats as using the image's own
		// dimensions.
		image.setFitWidth (control.getImageSize()!=null ? control.getImageSize().getWidth()  : 0);
		image.setFitHeight(control.getImageSize()!=null ? control.getImageSize().getHeight() : 0);
		VBox.setMargin(image, control.getImageInsets());
	}

	//-------------------------------------------------------------------
	private void updateSide(Node oldSide, Node newSide) {
		// The old node is taken out first, so the area holds at most the image plus one side node.
		if (oldSide!=null)
			sideArea.getChildren().remove(oldSide);
		if (newSide!=null)
			sideArea.getChildren().add(newSide);
	}

	//-------------------------------------------------------------------
	private void updateNavigButtons(ListChangeListener.Change<? extends CloseType> change) {
		logger.info("updateNavigButtons "+change);
		// Added types are always appended at the bottom of the column, whatever their position in
		// the list.
		while (change.next()) {
			if (change.wasAdded())
				for (CloseType added : change.getAddedSubList()) {
					addNavigButton(added);
				}
			if (change.wasRemoved()) {
				logger.warn("TODO: implement removing navig buttons");
			}
		}
	}

	//-------------------------------------------------------------------
	void updateHeading(String heading) {
		logger.debug("updateHeading("+heading+")");
		// Three cases: a null title removes the label, the first non-null title creates it at
		// (1,0), and later titles only change the text.
		if (heading==null) {
			if (this.heading!=null) {
				layout.getChildren().remove(this.heading);
				this.heading = null;
			}
			return;
		}
		if (this.heading==null) {
			this.heading = new Label(heading);
			this.heading.setMaxWidth(Double.MAX_VALUE);
			this.heading.getStyleClass().addAll("heading-area","text-header");
			layout.add(this.heading, 1, 0);
		} else {
			this.heading.setText(heading);
		}
	}

	//-------------------------------------------------------------------
	void updateContent(Node content) {
		// The old node is always removed first. A null argument leaves the middle cell empty.
		if (this.content!=null) {
			layout.getChildren().remove(this.content);
			this.content = null;
		}
		if (content!=null) {
			this.content = content;
			this.content.getStyleClass().add("content-area");
			layout.add(this.content, 1, 1);
		}
	}

	//-------------------------------------------------------------------
	void addNavigButton(final CloseType type) {
		FontIcon icon = new FontIcon();
		// Each known type gets its own glyph string, and QUIT also passes a size of 40. Any other
		// type returns without creating a button.
		if (type==CloseType.PREVIOUS)
			icon.addFontSymbol("\uE17E\uE100");
		else if (type==CloseType.NEXT)
			icon.addFontSymbol("\uE17E\uE101");
		else if (type==CloseType.CANCEL)
			icon.addFontSymbol("\uE17E\uE10A");
		else if (type==CloseType.APPLY)
			icon.addFontSymbol("\uE17E\uE10B");
		else if (type==CloseType.BACK)
			icon.addFontSymbol("\uE17E\uE112");
		else if (type==CloseType.OK)
			icon.addFontSymbol("\uE17E\uE10B");
		else if (type==CloseType.QUIT)
			icon.addFontSymbol("\uE07D",40);
		else {
			logger.warn("TODO: Button for "+type);
			return;
		}
		StockButton button = new StockButton(null, icon, type);
		button.setTooltip(new Tooltip(type.getText()));
		button.setGraphicTextGap(0);
		// The type is stored as user data so it can be read back from the button node.
		button.setUserData(type);
		navig.getChildren().add(button);
		// The lambda captures the type, so each button reports its own type.
		button.setOnAction( (ev) -> navigClicked(type));
	}

	//-------------------------------------------------------------------
	void addStaticButton(Button button) {
		// Example: with the bar at [spacer], static A goes to index 1, giving [spacer, A], and
		// then B gives [spacer, B, A]. Later static buttons land nearest the spacer.
		int index = action.getChildren().indexOf(spacing);
		// The bar is added to the grid on first use, spanning columns 0 and 1 of row 2. Screens
		// with no buttons get no bottom bar.
		if (!layout.getChildren().contains(action)) {
			layout.add(action, 0, 2, 2, 1);
		}
		action.getChildren().add(index+1, button);
		HBox.setMargin(button, new Insets(20));
	}

	//-------------------------------------------------------------------
	void addContextButton(Button button) {
		// Example: with the bar at [C1, spacer], the spacer is at 1, so C2 goes to index 1, giving
		// [C1, C2, spacer]. Context buttons keep the order they were added in.
		int index = action.getChildren().indexOf(spacing);
		if (!layout.getChildren().contains(action)) {
			layout.add(action, 0, 2, 2, 1);
		}
		action.getChildren().add(index, button);
		HBox.setMargin(button, new Insets(20));
	}

	//-------------------------------------------------------------------
	public void dispose() {
	}

	//-------------------------------------------------------------------
	private void navigClicked(CloseType type) {
		logger.info("clicked "+type+" on "+control.getClass());
		// The event's source is this skin, and its target is null.
		control.impl_navigClicked(type, new ActionEvent(this,null));
	}

}
