/*
 * Pane for editing skills, with a choice box and an add button for new skills and a ValueRow for
 * each skill. The controller decides what works: the priority generator and the leveller each
 * supply a SkillController that chooses selectable skills and allowed changes. Direct input sets
 * points for every known skill, and any other controller gets read-only rows. The pane listens for
 * generation events and rebuilds everything from the stored character.
 */
package org.cymeren.shadowrun.jfx.skills;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.cymeren.shadowrun.ShadowrunCharacter;
import org.cymeren.shadowrun.ShadowrunCore;
import org.cymeren.shadowrun.Skill;
import org.cymeren.shadowrun.SkillValue;
import org.cymeren.shadowrun.charctrl.CharacterController;
import org.cymeren.shadowrun.charctrl.SkillController;
import org.cymeren.shadowrun.gen.DirectInputCharacterGenerator;
import org.cymeren.shadowrun.gen.PriorityCharacterGenerator;
import org.cymeren.shadowrun.gen.PrioritySkillController;
import org.cymeren.shadowrun.gen.event.GenerationEvent;
import org.cymeren.shadowrun.gen.event.GenerationEventDispatcher;
import org.cymeren.shadowrun.gen.event.GenerationEventListener;
import org.cymeren.shadowrun.jfx.ValueRow;
import org.cymeren.shadowrun.levelling.CharacterLeveller;

/**
 * The character's skills, selected and raised through the skill controller
 * of the generator or leveller (points, or karma); direct input sets
 * every skill freely.
 */
//-------------------------------------------------------------------
public class SkillPane extends VBox implements GenerationEventListener {

	private static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/shadowrun/chargenui");

	private CharacterController control;
	private ShadowrunCharacter model;
	private Label lblPoints;
	private VBox rows;
	private ChoiceBox<Skill> cbAvailable;
	private HBox addBox;

	//-------------------------------------------------------------------
	public SkillPane(CharacterController control) {
		super(10);
		this.control = control;
		lblPoints = new Label();
		lblPoints.getStyleClass().add("text-subheader");
		rows = new VBox(5);
		cbAvailable = new ChoiceBox<>();
		cbAvailable.setPrefWidth(180);
		// The converter only renders skill names; a ChoiceBox is not editable, so fromString is
		// not used to turn text back into a skill.
		cbAvailable.setConverter(new StringConverter<Skill>() {
			public String toString(Skill skill) { return (skill!=null)?skill.getName():""; }
			public Skill fromString(String string) { return null; }
		});
		Button btnAdd = new Button(UI.getString("button.add"));
		btnAdd.setOnAction(event -> {
			// A click with no skill chosen does nothing; addBox is hidden whenever
			// getSkillController() is null, so a click reaches a controller only when one exists.
			if (cbAvailable.getValue()!=null)
				getSkillController().select(cbAvailable.getValue());
		});
		addBox = new HBox(5, cbAvailable, btnAdd);
		getChildren().addAll(lblPoints, addBox, rows);
		GenerationEventDispatcher.addListener(this);
	}

	//-------------------------------------------------------------------
	private SkillController getSkillController() {
		// Each controller type exposes its skill controller through its own method; null means
		// this controller has none.
		if (control instanceof PriorityCharacterGenerator)
			return ((PriorityCharacterGenerator)control).getSkillController();
		if (control instanceof CharacterLeveller)
			return ((CharacterLeveller)control).getSkillController();
		return null;
	}

	//-------------------------------------------------------------------
	public void setData(ShadowrunCharacter model) {
		this.model = model;
		rows.getChildren().clear();
		SkillController ctrl = getSkillController();
		// Hidden and unmanaged together, so the add row takes no space when skills cannot be
		// added.
		addBox.setVisible(ctrl!=null);
		addBox.setManaged(ctrl!=null);
		lblPoints.setText(UI.getString("label.karmafree")+": "+model.getKarmaFree());
		// Priority generation shows the skill points left instead of free karma; the leveller
		// keeps the karma text.
		if (ctrl instanceof PrioritySkillController)
			lblPoints.setText(UI.getString("label.pointsleft")+": "+ctrl.getPointsLeftSkills());
		if (ctrl!=null) {
			cbAvailable.getItems().clear();
			// The offered skills are rebuilt on each refresh, so only skills the controller
			// currently allows appear.
			for (Skill skill : ctrl.getAvailableSkills())
				if (ctrl.canBeSelected(skill))
					cbAvailable.getItems().add(skill);
			for (SkillValue val : model.getSkillValues())
				rows.getChildren().add(new ValueRow(val.getModifyable().getName(), val.getModifiedValue(),
						ctrl.canBeDecreased(val), () -> ctrl.decrease(val),
						ctrl.canBeIncreased(val), () -> ctrl.increase(val)));
		} else if (control instanceof DirectInputCharacterGenerator) {
			DirectInputCharacterGenerator gen = (DirectInputCharacterGenerator)control;
			for (Skill skill : ShadowrunCore.getSkills()) {
				// A skill the character does not have counts as 0, so every known skill gets a
				// row; raw points are shown here, not the modified value.
				int val = (model.getSkillValue(skill)!=null)?model.getSkillValue(skill).getPoints():0;
				rows.getChildren().add(new ValueRow(skill.getName(), val,
						val>0, () -> gen.setSkill(skill, val-1), true, () -> gen.setSkill(skill, val+1)));
			}
		} else {
			// Read-only fallback: the rows have both buttons disabled and no actions.
			for (SkillValue val : model.getSkillValues())
				rows.getChildren().add(new ValueRow(val.getModifyable().getName(), val.getModifiedValue(), false, null, false, null));
		}
	}

	//-------------------------------------------------------------------
	@Override
	public void handleGenerationEvent(GenerationEvent event) {
		// A null model means setData has not run yet, so events are ignored until then.
		if (model!=null)
			setData(model);
	}

}
