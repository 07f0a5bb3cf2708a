/*
 * Builds a tree of the ruleset's skills for one character, and lets the user change that character
 * through the skill and talent controllers. setData must run before any cell shows content. It
 * lays out the top-level skills, puts group members under their group, and hangs specializations
 * and talent options under each skill. Each cell builds its controls anew from the model and the
 * controllers. Every button or check box action calls a controller and then refresh, which
 * rewrites the points label and redraws all cells.
 */
package org.cymeren.ubiquity.jfx.skills;

import java.util.ResourceBundle;

import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.cymeren.ubiquity.Skill;
import org.cymeren.ubiquity.SkillSpecialization;
import org.cymeren.ubiquity.SkillValue;
import org.cymeren.ubiquity.Talent;
import org.cymeren.ubiquity.TalentValue;
import org.cymeren.ubiquity.UbiquityCharacter;
import org.cymeren.ubiquity.charctrl.SkillController;
import org.cymeren.ubiquity.charctrl.TalentController;

/**
 * The skills as a tree: group skills with their member skills, a skill with
 * its specializations and the talents taken for it. Skills are raised and
 * lowered, specializations and talents selected and deselected through
 * the controllers.
 */
public class SkillTreePane extends VBox {

	/**
	 * Label texts come from the shared character generation UI bundle.
	 */
	private static ResourceBundle UI = ResourceBundle.getBundle("i18n/ubiquity/chargenui");

	private SkillController skills;
	private TalentController talents;
	/**
	 * Set by setData; while it is null, every cell stays blank.
	 */
	private UbiquityCharacter model;

	private Label points;
	private TreeView<Object> tree;

	/** A talent taken for one skill */
	private static class TalentOption {
		Talent talent;
		Skill skill;
		TalentOption(Talent talent, Skill skill) { this.talent = talent; this.skill = skill; }
	}

	//-------------------------------------------------------------------
	public SkillTreePane(SkillController skills, TalentController talents) {
		super(10);
		this.skills  = skills;
		this.talents = talents;
		getStyleClass().add("skill-tree");
		points = new Label();
		points.getStyleClass().add("points-left");
		// The hidden root holds the top-level skill and group items that setData fills.
		tree = new TreeView<Object>(new TreeItem<Object>());
		tree.setShowRoot(false);
		// Cells are plain TreeCells that switch on the item's type (Skill, SkillSpecialization or
		// TalentOption) to pick their controls.
		tree.setCellFactory(tv -> new SkillTreeCell());
		tree.setPrefSize(500, 600);
		VBox.setVgrow(tree, Priority.ALWAYS);
		getChildren().addAll(points, tree);
	}

	//-------------------------------------------------------------------
	public void setData(UbiquityCharacter model) {
		// The model is stored before the items are built, so cells drawn during the rebuild
		// already read it.
		this.model = model;
		TreeItem<Object> root = tree.getRoot();
		root.getChildren().clear();
		for (Skill skill : skills.getRuleset().getSkills()) {
			// Group members are skipped at top level and added only under the group whose id plus
			// a dot begins their own id; for example, a member "a.b" goes under group "a".
			if (skill.isPartOfGroup())
				continue;
			// A group keeps this bare item and gets its member items as children; a plain skill
			// replaces it with the item from createSkillItem.
			TreeItem<Object> item = new TreeItem<Object>(skill);
			if (skill.isGroup()) {
				// A member whose id does not start with some group's id and a dot is shown under
				// no group at all.
				for (Skill child : skills.getRuleset().getSkills())
					if (child.isPartOfGroup() && child.getId().startsWith(skill.getId()+"."))
						item.getChildren().add(createSkillItem(child));
			} else
				item = createSkillItem(skill);
			// Expanded so that members, specializations and talents show without a click; this
			// applies to group and plain items alike.
			item.setExpanded(true);
			root.getChildren().add(item);
		}
		// Updates the points label and redraws the cells for the new model.
		refresh();
	}

	//-------------------------------------------------------------------
	private TreeItem<Object> createSkillItem(Skill skill) {
		TreeItem<Object> item = new TreeItem<Object>(skill);
		// The skill's specializations come first, then one TalentOption for each ruleset talent
		// that lists this skill among its skill options.
		for (SkillSpecialization spec : skill.getSpecializations())
			item.getChildren().add(new TreeItem<Object>(spec));
		// A talent with several skill options appears under each of those skills, paired each time
		// with that skill.
		for (Talent talent : skills.getRuleset().getTalents())
			if (talent.getSkillOptions().contains(skill))
				item.getChildren().add(new TreeItem<Object>(new TalentOption(talent, skill)));
		return item;
	}

	//-------------------------------------------------------------------
	private void refresh() {
		// The count comes from the skill controller alone.
		points.setText(UI.getString("label.pointsleft")+" "+skills.getPointsLeft());
		// Cells read the model and the controllers only in updateItem, not through bindings, so
		// the tree must be told to redraw after each change.
		tree.refresh();
	}

	//-------------------------------------------------------------------
	private TalentValue getTalentValue(TalentOption opt) {
		// Matches both talent and skill by identity; it returns null when the character has not
		// taken this talent for this skill, and the cell then shows "-".
		for (TalentValue val : model.getTalents())
			if (val.getTalent()==opt.talent && val.getSkillOption()==opt.skill)
				return val;
		return null;
	}

	//-------------------------------------------------------------------
	private Button button(String text, String id, boolean enabled, Runnable action) {
		Button button = new Button(text);
		button.setId(id);
		button.setDisable(!enabled);
		// The action runs before refresh, so the label and the cells show the controller's new
		// state.
		button.setOnAction(ev -> { action.run(); refresh(); });
		return button;
	}

	//===================================================================
	private class SkillTreeCell extends TreeCell<Object> {
		@Override
		protected void updateItem(Object item, boolean empty) {
			super.updateItem(item, empty);
			// Cells are reused for other items, so text and graphic are cleared first; empty
			// cells, null items and a pane with no model stay blank.
			setText(null);
			setGraphic(null);
			if (empty || item==null || model==null)
				return;
			if (item instanceof Skill) {
				Skill skill = (Skill)item;
				Label name = new Label(skill.getName());
				name.setPrefWidth(200);
				// A group shows only its name, with no value, pool or buttons.
				if (skill.isGroup()) {
					setGraphic(name);
					return;
				}
				// The value is used without a null check, so the model must hold a value for every
				// non-group skill in the tree.
				SkillValue val = model.getSkill(skill);
				setGraphic(new HBox(10, name,
						new Label(val.getModifiedValue()+" ("+model.getSkillDicePool(skill)+")"),
						button("-", "dec-"+skill.getId(), skills.canBeDecreased(skill), () -> skills.decrease(skill)),
						button("+", "inc-"+skill.getId(), skills.canBeIncreased(skill), () -> skills.increase(skill))));
			} else if (item instanceof SkillSpecialization) {
				SkillSpecialization spec = (SkillSpecialization)item;
				// Checked when the character's value for the owning skill already lists this
				// specialization.
				boolean selected = model.getSkill(spec.getSkill()).getSpecializations().contains(spec);
				CheckBox box = new CheckBox(spec.getName());
				box.setId("spec-"+spec.getSkill().getId()+"-"+spec.getId());
				box.setSelected(selected);
				// A checked box is enabled only if it may be deselected, and an unchecked one only
				// if it may be selected.
				box.setDisable(selected ? !skills.canDeselectSpecialization(spec) : !skills.canSelectSpecialization(spec));
				// The captured selected flag picks the action, so a click toggles from the state
				// shown when the cell was drawn.
				box.setOnAction(ev -> {
					if (selected) skills.deselectSpecialization(spec); else skills.selectSpecialization(spec);
					refresh();
				});
				setGraphic(box);
			} else if (item instanceof TalentOption) {
				TalentOption opt = (TalentOption)item;
				TalentValue val = getTalentValue(opt);
				Label name = new Label(opt.talent.getName());
				name.setPrefWidth(200);
				// Minus is enabled whenever the character holds this talent for this skill, with
				// no controller check; plus asks the controller with both talent and skill.
				setGraphic(new HBox(10, name, new Label(val!=null ? String.valueOf(val.getLevel()) : "-"),
						button("-", "dec-"+opt.talent.getId()+"-"+opt.skill.getId(), val!=null, () -> talents.deselect(val)),
						button("+", "inc-"+opt.talent.getId()+"-"+opt.skill.getId(), talents.canBeSelected(opt.talent, opt.skill),
								() -> talents.select(opt.talent, opt.skill))));
			}
		}
	}

}
