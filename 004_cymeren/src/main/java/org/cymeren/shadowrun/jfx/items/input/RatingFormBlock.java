/*
 * Builds a form section that records whether an item template has a rating and which of five
 * attributes (availability, capacity, device rating, price, essence cost) are multiplied by that
 * rating. The constructor creates the checkboxes, lays them out and adds a listener that enables
 * the five rate checkboxes only while the has-rating checkbox is selected. fillFrom copies a
 * template's flags into the checkboxes, and readInto writes them back. The has-rating checkbox is
 * not placed in the layout; it is handed out through getCheckBox.
 */
package org.cymeren.shadowrun.jfx.items.input;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.cymeren.shadowrun.items.ItemAttribute;
import org.cymeren.shadowrun.items.ItemTemplate;

class RatingFormBlock implements ItemDataForm.FormBlock {
	
	/**
	 * Loaded once for the class and shared by all instances; it supplies the localized has-rating
	 * label, title and description.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle)ResourceBundle.getBundle("i18n/shadowrun/chargenui");

	private CheckBox cbHasRating;
	private CheckBox cbRateCapacity;
	private CheckBox cbRateDevice;
	private CheckBox cbRatePrice;
	private CheckBox cbRateAvailability;
	private CheckBox cbRateEssence;
	
	private VBox layout;

	//--------------------------------------------------------------------
	public RatingFormBlock() {
		initComponents();
		initLayout();
		initInteractivity();
		// Toggle once so the listener disables the rate checkboxes initially
		cbHasRating.setSelected(true);
		// The fresh checkbox starts unselected, so calling setSelected(false) alone would be no
		// change and would fire nothing. Selecting it first makes this false step a real change,
		// so the listener runs.
		cbHasRating.setSelected(false);
	}

	//--------------------------------------------------------------------
	private void initComponents() {
		cbHasRating     = new CheckBox(UI.getString("form.itemdata.hasRating"));
		
		cbRateAvailability = new CheckBox(ItemAttribute.AVAILABILITY.getName());
		cbRateCapacity     = new CheckBox(ItemAttribute.CAPACITY.getName());
		cbRateDevice       = new CheckBox(ItemAttribute.DEVICE_RATING.getName());
		cbRatePrice        = new CheckBox(ItemAttribute.PRICE.getName());
		cbRateEssence      = new CheckBox(ItemAttribute.ESSENCECOST.getName());
	}

	//--------------------------------------------------------------------
	private void initLayout() {
		Label titleLabel      = new Label(UI.getString("form.itemdata.rating.title"));
		Label descLabel       = new Label(UI.getString("form.itemdata.rating.desc"));
		titleLabel.getStyleClass().add("text-subheader");
		
		HBox box = new HBox();
		// Only the five rate checkboxes go in this row; cbHasRating stays out of this layout and
		// reaches the screen only via getCheckBox.
		box.getChildren().addAll(cbRateCapacity, cbRateAvailability, cbRateDevice, cbRatePrice, cbRateEssence);
		box.setStyle("-fx-spacing: 0.5em");
		
		layout = new VBox(
					titleLabel,
					descLabel,
					box
				);
	}

	//--------------------------------------------------------------------
	private void initInteractivity() {
		// Mirrors the has-rating state onto the rate boxes. Disabling a box leaves its selection
		// untouched, so ticked flags survive switching the rating off and back on.
		cbHasRating.selectedProperty().addListener( (observable,oldValue,newValue) -> {
			cbRateAvailability.setDisable(!newValue);
			cbRateCapacity    .setDisable(!newValue);
			cbRateDevice      .setDisable(!newValue);
			cbRatePrice       .setDisable(!newValue);
			cbRateEssence.setDisable(!newValue);
		});
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.jfx.items.input.ItemDataForm.FormBlock#getContent()
	 */
	@Override
	public Parent getContent() {
		return layout;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.jfx.items.input.ItemDataForm.FormBlock#getCheckBox()
	 */
	@Override
	public CheckBox getCheckBox() {
		return cbHasRating;
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.jfx.items.input.ItemDataForm.FormBlock#readInto(org.cymeren.shadowrun.items.ItemTemplate)
	 */
	@Override
	public void readInto(ItemTemplate template) {
		template.setHasRating( cbHasRating.isSelected()  );
		// Fill multiply with rate with flags
		List<ItemTemplate.Multiply> list = new ArrayList<>();
		// Rate flags are collected only while has-rating is selected; otherwise an empty array is
		// stored even if some rate boxes are still ticked. Example: with has-rating on and price
		// and availability ticked, the result is [AVAIL, PRICE], in the fixed order of the checks
		// below.
		if (cbHasRating.isSelected()) {
			if (cbRateAvailability.isSelected())
				list.add(ItemTemplate.Multiply.AVAIL);
			if (cbRateCapacity.isSelected())
				list.add(ItemTemplate.Multiply.CAPACITY);
			if (cbRateDevice.isSelected())
				list.add(ItemTemplate.Multiply.DEVICE);
			if (cbRatePrice.isSelected())
				list.add(ItemTemplate.Multiply.PRICE);
			if (cbRateEssence.isSelected())
				list.add(ItemTemplate.Multiply.ESSENCE);
		}
		template.setMultiplyWithRate( list.toArray(new ItemTemplate.Multiply[list.size()])  );
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.jfx.items.input.ItemDataForm.FormBlock#fillFrom(org.cymeren.shadowrun.items.ItemTemplate)
	 */
	@Override
	public void fillFrom(ItemTemplate template) {
		// Set before the rate boxes so the listener updates their enabled state first; a template
		// without a rating still shows its stored flags, just disabled.
		cbHasRating.setSelected( template.hasRating()  );
		// Fill multiply with rate with flags
		List<ItemTemplate.Multiply> list = Arrays.asList(template.getMultiplyWithRate());
		cbRateAvailability.setSelected(list.contains(ItemTemplate.Multiply.AVAIL));
		cbRateCapacity    .setSelected(list.contains(ItemTemplate.Multiply.CAPACITY));
		cbRateDevice      .setSelected(list.contains(ItemTemplate.Multiply.DEVICE));
		cbRatePrice       .setSelected(list.contains(ItemTemplate.Multiply.PRICE));
		cbRateEssence     .setSelected(list.contains(ItemTemplate.Multiply.ESSENCE));
	}

	//--------------------------------------------------------------------
	/**
	 * @see org.cymeren.shadowrun.jfx.items.input.ItemDataForm.FormBlock#checkInput()
	 */
	@Override
	public boolean checkInput() {
		// No input in this block can be invalid, so the check always passes.
		return true;
	}

}
