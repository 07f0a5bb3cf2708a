package org.cymeren.shadowrun.jfx.items.input;

import java.util.List;

import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.VBox;

import org.cymeren.shadowrun.items.ItemTemplate;

/**
 * The form for the rules data of an item, made of blocks (rating,
 * vehicle values). Each block checks and transfers its own fields.
 */
//-------------------------------------------------------------------
public class ItemDataForm extends VBox {

	/**
	 * One part of the form
	 */
	interface FormBlock {
		/** The fields of the block */
		public Parent getContent();
		/** @return A checkbox that enables the block, placed by the form; null: always active */
		public CheckBox getCheckBox();
		/** Fields into the template; call checkInput() first */
		public void readInto(ItemTemplate template);
		public void fillFrom(ItemTemplate template);
		/** @return false if a field is invalid - it is marked */
		public boolean checkInput();
	}

	private List<FormBlock> blocks = List.of(new RatingFormBlock(), new VehicleFormBlock());

	//-------------------------------------------------------------------
	public ItemDataForm() {
		super(20);
		for (FormBlock block : blocks) {
			VBox box = new VBox(5);
			if (block.getCheckBox()!=null)
				box.getChildren().add(block.getCheckBox());
			box.getChildren().add(block.getContent());
			getChildren().add(box);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @return true if all blocks are valid; the invalid fields of all blocks are marked
	 */
	public boolean checkInput() {
		boolean valid = true;
		for (FormBlock block : blocks)
			valid &= block.checkInput();
		return valid;
	}

	//-------------------------------------------------------------------
	public void readInto(ItemTemplate template) {
		for (FormBlock block : blocks)
			block.readInto(template);
	}

	//-------------------------------------------------------------------
	public void fillFrom(ItemTemplate template) {
		for (FormBlock block : blocks)
			block.fillFrom(template);
	}

}
