/*
 * Pane that lists the primary and special attributes as ValueRows whose buttons act through the
 * controller. The controller's type sets the behaviour: a PriorityCharacterGenerator decides which
 * changes are allowed and makes them, a DirectInputCharacterGenerator sets a value one lower or
 * higher, and any other controller gets disabled rows. The pane listens for generation events and
 * rebuilds every row from the stored character, so setData has to be called once before events
 * have any effect.
 */
package org.cymeren.shadowrun.jfx.attributes;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import org.cymeren.shadowrun.Attribute;
import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.charctrl.CharacterController;
import org.cymeren.shadowrun.gen.DirectInputCharacterGenerator;
import org.cymeren.shadowrun.gen.PriorityCharacterGenerator;
import org.cymeren.shadowrun.gen.event.GenerationEvent;
import org.cymeren.shadowrun.gen.event.GenerationEventDispatcher;
import org.cymeren.shadowrun.gen.event.GenerationEventListener;
import org.cymeren.shadowrun.jfx.ValueRow;

/**
 * Primary and special attributes, changed through the generator:
 * the priority generator with points (karma in tuning mode), direct input
 * freely. Other controllers only show them.
 */
//-------------------------------------------------------------------
public class AttributePane extends VBox implements GenerationEventListener {

	private static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/shadowrun/chargenui");

	private CharacterController control;
	private ShadowrunCharacter model;
	private Label lblPoints;
	private VBox rows;

	//-------------------------------------------------------------------
	public AttributePane(CharacterController control) {
		super(10);
		this.control = control;
		lblPoints = new Label();
		lblPoints.getStyleClass().add("text-subheader");
		rows = new VBox(5);
		getChildren().addAll(lblPoints, rows);
		GenerationEventDispatcher.addListener(this);
	}

	//-------------------------------------------------------------------
	public void setData(ShadowrunCharacter model) {
		this.model = model;
		rows.getChildren().clear();
		// Free karma is the default text; the priority generator outside tuning mode replaces it
		// with the points left for attributes and for special attributes, separated by " / ".
		lblPoints.setText(UI.getString("label.karmafree")+": "+model.getKarmaFree());
		for (Attribute[] group : new Attribute[][]{Attribute.primaryValues(), Attribute.specialAttributes()}) {
			for (Attribute attr : group) {
				int val = model.getAttributeValue(attr);
				if (control instanceof PriorityCharacterGenerator) {
					PriorityCharacterGenerator gen = (PriorityCharacterGenerator)control;
					// This is set inside the loop, so the same text is written again for each
					// attribute.
					if (!gen.isTuningMode())
						lblPoints.setText(UI.getString("label.pointsleft")+": "+gen.getPointsLeftAttributes()+" / "+gen.getPointsLeftSpecialAttributes());
					rows.getChildren().add(new ValueRow(attr.getName(), val,
							gen.canBeDecreased(attr), () -> gen.decrease(attr),
							gen.canBeIncreased(attr), () -> gen.increase(attr)));
				} else if (control instanceof DirectInputCharacterGenerator) {
					DirectInputCharacterGenerator gen = (DirectInputCharacterGenerator)control;
					rows.getChildren().add(new ValueRow(attr.getName(), val,
							val>0, () -> gen.setAttribute(attr, val-1), true, () -> gen.setAttribute(attr, val+1)));
				} else
					rows.getChildren().add(new ValueRow(attr.getName(), val, false, null, false, null));
			}
		}
	}

	//-------------------------------------------------------------------
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		// Events that arrive before setData are ignored, because there is no character to show
		// yet.
		if (model!=null)
			setData(model);
	}

}
