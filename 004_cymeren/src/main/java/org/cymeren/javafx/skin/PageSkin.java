/*
 * Builds the visual layout of a pageable screen. On top is a heading row with previous and next
 * buttons around the title, then the screen's content, then an action row of buttons split by a
 * growing spacer. The constructor creates the nodes and puts them in a VBox added to the screen's
 * own children. It then applies style classes and adds listeners, so later changes to title,
 * content, navigation types and button lists update the layout. The fixed previous and next
 * buttons report to the behaviour object, while extra navigation buttons ask the screen and its
 * manager to close.
 */
package org.cymeren.javafx.skin;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Skin;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.FontIcon;
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.PageableScreen;
import org.cymeren.javafx.PageableScreenBehaviour;
import org.cymeren.javafx.StockButton;

public class PageSkin implements Skin<ManagedScreen> {

	private static final Logger logger = Logger.getLogger("cymeren.jfx");

	/**
	 * The screen being drawn, which also supplies the title, image, content and the three button
	 * lists.
	 */
	private PageableScreen model;
	private PageableScreenBehaviour control;

	private VBox layout;
	private Button previousButton;
	private Label heading;
	private Button nextButton;
	private HBox navig, action;
	private Node content;
	private Region spacing;

	//-------------------------------------------------------------------
	public PageSkin(PageableScreen model, PageableScreenBehaviour control) {
		this.model  = model;
		this.control= control;
		model.getStyleClass().add("page");

		logger.debug("<init>");
		// The steps run in this order because layout needs the nodes from initComponents, and
		// styling needs the rows and content to exist. Listeners come last, so they only see
		// changes after the first build.
		initComponents();
		initLayout();
		initStyle();
		initInteractivity();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		previousButton = new Button();
		nextButton = new Button();

		heading = new Label();
		navig = new HBox();
		action = new HBox();

		layout= new VBox();
		content = model.getContent();
		model.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);

		spacing = new Region();

		heading.getStyleClass().addAll("text-header");
		heading.setText(model.getTitle());
		ImageView image = new ImageView();
		// The binding keeps the heading graphic in step with the screen's image, capped at 100
		// pixels high with the aspect ratio kept.
		image.imageProperty().bind(model.imageProperty());
		image.setFitHeight(100);
		image.setPreserveRatio(true);
		heading.setGraphic(image);

		// The layout is still empty here, so updateContent only records and prepares the node, and
		// initLayout inserts it.
		updateContent(model.getContent());
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		spacing.setMaxWidth(Double.MAX_VALUE);
		HBox.setHgrow(spacing, Priority.ALWAYS);
		// The spacer takes all free width, so context buttons sit at the left of the action row
		// and static buttons at the right.
		action.getChildren().add(spacing);

		heading.setAlignment(Pos.CENTER);
		heading.setMaxWidth(Double.MAX_VALUE);
		navig.getChildren().addAll(previousButton, heading, nextButton);
		HBox.setHgrow(heading, Priority.ALWAYS);

		// Only the current entries are added here; later list changes arrive through the listeners
		// set up in initInteractivity.
		for (CloseType type : model.getNavigButtons())
			addNavigButton(type);
		for (Button button : model.getStaticButtons())
			addStaticButton(button);
		for (Button button : model.getContextButtons())
			addContextButton(button);
		
		model.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		model.setPrefSize(Double.MAX_VALUE, Double.MAX_VALUE);
		heading.setMaxWidth(Double.MAX_VALUE);

		layout.getChildren().addAll(navig, action);
		if (content!=null) {
			// Index 1 places the content between the heading row and the action row, and the
			// content gets all spare height.
			layout.getChildren().add(1, content);
			VBox.setVgrow(content, Priority.ALWAYS);
		}
		// The VBox goes into the screen's own child list and is the same node that getNode
		// returns.
		getChildren().add(layout);
	}

	//-------------------------------------------------------------------
	private void initStyle() {
		previousButton.setStyle("-fx-min-width: 20px");
		previousButton.getStyleClass().add("navig-button");
		nextButton.setStyle("-fx-min-width: 20px");
		nextButton.getStyleClass().add("navig-button");

		heading.getStyleClass().add("text-header");
		if (action!=null)
			action.getStyleClass().add("action-area");
		if (navig!=null)
			navig.getStyleClass().add("heading-area");
		if (content!=null)
			content.getStyleClass().add("content-area");
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		// These two fixed buttons go through the behaviour object, unlike the extra navigation
		// buttons made by addNavigButton.
		nextButton.setOnAction(event -> control.navigClicked(CloseType.NEXT));
		previousButton.setOnAction(event -> control.navigClicked(CloseType.PREVIOUS));

		model.titleProperty().addListener( (observable,oldValue,newValue) -> heading.setText(newValue));
		model.getNavigButtons().addListener(new ListChangeListener<CloseType>() {
			public void onChanged(Change<? extends CloseType> c) {
				updateNavigButtons(c);
			}
		});
		model.getStaticButtons().addListener(new ListChangeListener<Button>() {
			public void onChanged(Change<? extends Button> c) {
				// One change can hold several sub-changes, so each is visited in turn. Added
				// buttons are placed, and removed ones are taken out of the action row.
				while (c.next()) {
					for (Button button : c.getAddedSubList())
						addStaticButton(button);
					for (Button button : c.getRemoved())
						action.getChildren().remove(button);
				}
			}
		});
		model.getContextButtons().addListener(new ListChangeListener<Button>() {
			public void onChanged(Change<? extends Button> c) {
				while (c.next()) {
					for (Button button : c.getAddedSubList())
						addContextButton(button);
					for (Button button : c.getRemoved())
						action.getChildren().remove(button);
				}
			}
		});
		model.contentProperty().addListener( (observable,oldValue,newValue) -> updateContent(newValue));
	}

	//-------------------------------------------------------------------
	/*
	 * @see javafx.scene.control.Skin#getSkinnable()
	 */
	@Override
	public ManagedScreen getSkinnable() {
		return model;
	}

	//-------------------------------------------------------------------
	/*
	 * @see javafx.scene.control.Skin#getNode()
	 */
	@Override
	public Node getNode() {
		return layout;
	}

	//-------------------------------------------------------------------
	/*
	 * @see javafx.scene.control.Skin#dispose()
	 */
	@Override
	public void dispose() {
	}

    //-------------------------------------------------------------------
	/**
	 * Returns the children of the screen this skin belongs to.
	 */
	public final ObservableList<Node> getChildren() {
		return model.getChildren();
	}

	//-------------------------------------------------------------------
	void updateContent(Node node) {
		// Replaces the content node. The old one leaves the layout. A non-null new node gets the
		// content-area class, is stretched if it is a Region, and gets all spare height plus a
		// 3-pixel margin on its left, right and bottom. A null node leaves no content.
		if (content!=null) {
			layout.getChildren().remove(content);
			content = null;
		}
		if (node!=null) {
			content = node;
			content.getStyleClass().add("content-area");
			// More than one child means both navig and action are present, so index 1 lands
			// between them. Before initLayout runs, the node is left for initLayout to place.
			if (layout!=null && layout.getChildren().size()>1)
				layout.getChildren().add(1, content);
			if (content instanceof Region)
				((Region)content).setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
			VBox.setVgrow(content, Priority.ALWAYS);
			VBox.setMargin(content, new Insets(0,3,3,3));
		}
	}

	//-------------------------------------------------------------------
	private void navigClicked(CloseType type) {
		// The screen may refuse the close by returning false; only an accepted close is passed on
		// to the screen's manager.
		logger.warn("TODO: clicked "+type+" on "+model);
		if (!model.close(type))
			return;
		logger.debug("Manager of "+model+" is "+model.getScreenManager());
		model.getScreenManager().close(model, type);
	}

	//-------------------------------------------------------------------
	void addNavigButton(CloseType typ) {
		// Each supported type maps to a font symbol, and any other type gets no button. For NEXT
		// and PREVIOUS the icon only goes onto the existing fixed buttons. Other types get a new
		// StockButton with a tooltip, appended to the heading row after the next button, whose
		// click goes to navigClicked.
		FontIcon icon = new FontIcon();
		if (typ==CloseType.PREVIOUS)
			icon.addFontSymbol("\uE09E");
		else if (typ==CloseType.NEXT)
			icon.addFontSymbol("\uE09F");
		else if (typ==CloseType.CANCEL)
			icon.addFontSymbol("\uE17E"+"\uE10A");
		else if (typ==CloseType.APPLY)
			icon.addFontSymbol("\uE17E"+"\uE10B");
		else if (typ==CloseType.BACK)
			icon.addFontSymbol("\uE17E"+"\uE112");
		else {
			logger.warn("TODO: Button for "+typ);
			return;
		}
		StockButton button = new StockButton(null, icon, typ);
		button.setTooltip(new Tooltip(typ.getText()));
		button.setGraphicTextGap(0);
		button.setOnAction(event -> navigClicked(typ));
		switch (typ) {
		case NEXT: nextButton.setGraphic(icon); break;
		case PREVIOUS: previousButton.setGraphic(icon); break;
		default: navig.getChildren().add(button);
		}
	}

	//-------------------------------------------------------------------
	void addStaticButton(Button button) {
		// Each new button goes right after the spacer, so newer static buttons end up left of
		// older ones: [spacer, A] plus B gives [spacer, B, A]. The action-button class is added at
		// most once.
		int pos = action.getChildren().indexOf(spacing);
		if (!button.getStyleClass().contains("action-button"))
			button.getStyleClass().add("action-button");
		action.getChildren().add(pos+1, button);
		HBox.setMargin(button, new Insets(10));
	}

	//-------------------------------------------------------------------
	/**
	 * Buttons are added to the left of the spacer
	 */
	void addContextButton(Button button) {
		// Inserting at the spacer's index keeps arrival order: [C1, spacer] plus C2 gives [C1, C2,
		// spacer].
		int pos = action.getChildren().indexOf(spacing);
		if (!button.getStyleClass().contains("action-button"))
			button.getStyleClass().add("action-button");
		action.getChildren().add(pos, button);
		HBox.setMargin(button, new Insets(10));
	}

	//-------------------------------------------------------------------
	private void updateNavigButtons(ListChangeListener.Change<? extends CloseType> change) {
		// Each sub-change is visited, and every added type is passed to addNavigButton.
		logger.info("updateNavigButtons "+change);
		while (change.next()) {
			if (change.wasAdded())
				for (CloseType type : change.getAddedSubList())
					addNavigButton(type);
			if (change.wasRemoved())
				logger.warn("TODO: implement removing navig buttons");
		}
	}

}
