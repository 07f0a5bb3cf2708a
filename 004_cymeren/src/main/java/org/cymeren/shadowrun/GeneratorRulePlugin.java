/*
 * Connects the Shadowrun character generator to the rpgframework plugin system. Construction
 * registers a priority-based generator and a direct-input generator, and init() subscribes the
 * plugin to the CommandBus. attachConfigurationTree() has to run before commands arrive, because
 * the static developer-mode option it stores decides which features are reported and which GUI
 * commands are accepted. Commands go through two steps: willProcessCommand() checks the command
 * type and the types of its positional arguments, then handleCommand() repeats that check, casts
 * the arguments and either opens a JavaFX screen or encodes or decodes a character.
 */
package org.cymeren.shadowrun;

import de.rpgframework.ConfigContainer;
import de.rpgframework.ConfigOption;
import de.rpgframework.RulePlugin;
import de.rpgframework.RulePluginFeatures;
import de.rpgframework.character.CharacterHandle;
import de.rpgframework.core.CommandBus;
import de.rpgframework.core.CommandBusListener;
import de.rpgframework.core.CommandResult;
import de.rpgframework.core.CommandType;
import de.rpgframework.core.RoleplayingSystem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.cymeren.javafx.ScreenManager;
import org.cymeren.rpgframework.api.BabylonEventBus;
import org.cymeren.rpgframework.api.BabylonEventType;
import org.cymeren.shadowrun.gen.CharacterGeneratorRegistry;
import org.cymeren.shadowrun.gen.DirectInputCharacterGenerator;
import org.cymeren.shadowrun.gen.PriorityCharacterGenerator;
import org.cymeren.shadowrun.jfx.CharacterViewScreenShadowrun;
import org.cymeren.shadowrun.jfx.ShadowrunDataInputScreen;
import org.cymeren.shadowrun.jfx.ViewMode;
import org.cymeren.shadowrun.levelling.CharacterLeveller;

/**
 * @see de.rpgframework.RulePlugin
 * @see de.rpgframework.RulePluginFeatures
 */
public class GeneratorRulePlugin implements RulePlugin<ShadowrunCharacter>, CommandBusListener {

	private final static Logger logger = Logger.getLogger("shadowrun");
	
	/**
	 * Localized UI and help texts, loaded once per class and handed to both generators; the casts
	 * require both bundles to resolve to properties files.
	 */
	private static PropertyResourceBundle UI = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/shadowrun/chargenui");
	private static PropertyResourceBundle HELP = (PropertyResourceBundle) ResourceBundle.getBundle("i18n/shadowrun/chargenui-help");
	/**
	 * The full feature set; getSupportedFeatures() works on a copy, so this list is never changed
	 * after the static block.
	 */
	private static List<RulePluginFeatures> FEATURES = new ArrayList<RulePluginFeatures>();
	static {
		FEATURES.add(RulePluginFeatures.CHARACTER_CREATION);
		FEATURES.add(RulePluginFeatures.DATA_INPUT);
	}

	private ConfigContainer cfgShadowrun;
	/**
	 * Static, so the option attached through any instance is seen by every instance and by
	 * isDeveloperMode(); it stays null until attachConfigurationTree() runs.
	 */
	private static ConfigOption<Boolean> developerMode;

	//-------------------------------------------------------------------
	public GeneratorRulePlugin() {
		// Each construction registers two new generators, the priority generator first, and both
		// share this plugin and the two bundles.
		PriorityCharacterGenerator gen = new PriorityCharacterGenerator();
		gen.setResourceBundle(UI);
		gen.setHelpResourceBundle(HELP);
		gen.setPlugin(this);
		CharacterGeneratorRegistry.register(gen);

		DirectInputCharacterGenerator genDirect = new DirectInputCharacterGenerator();
		genDirect.setResourceBundle(UI);
		genDirect.setHelpResourceBundle(HELP);
		genDirect.setPlugin(this);
		CharacterGeneratorRegistry.register(genDirect);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getID()
	 */
	@Override
	public String getID() {
		return "CORE";
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getReadableName()
	 */
	public String getReadableName() {
		// Uses the Implementation-Title of this class's package when one is set and falls back to
		// a fixed name otherwise.
		if (getClass().getPackage().getImplementationTitle()!=null)
			return getClass().getPackage().getImplementationTitle();
		return "Shadowrun 5 Character Generator";
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getRules()
	 */
	@Override
	public RoleplayingSystem getRules() {
		return RoleplayingSystem.SHADOWRUN;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getRequiredPlugins()
	 */
	@Override
	public Collection<String> getRequiredPlugins() {
		// Core Plugin does not need further plugins to work
		return new ArrayList<>();
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getSupportedFeatures()
	 */
	@Override
	public Collection<RulePluginFeatures> getSupportedFeatures() {
		// Before the configuration is attached, both features are reported. Once developer_mode is
		// attached and false, removing DATA_INPUT is followed by clearing the whole list, so the
		// result is empty. Only developer mode reports CHARACTER_CREATION and DATA_INPUT.
		List<RulePluginFeatures> list = new ArrayList<>(FEATURES);
		// Data input only in developer mode
		if (developerMode!=null && developerMode.getValue()==false) {
			list.remove(RulePluginFeatures.DATA_INPUT);
			// Disable character creation yet
			list.clear();
		}
		return list;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#attachConfigurationTree(de.rpgframework.ConfigContainer)
	 */
	@Override
	public void attachConfigurationTree(ConfigContainer models) {
		// Expects a "shadowrun" container holding a boolean "developer_mode" option; both casts
		// throw ClassCastException if the tree holds other types.
		cfgShadowrun = (ConfigContainer) models.getChild("shadowrun");
		developerMode = (ConfigOption<Boolean>) cfgShadowrun.getChild("developer_mode");
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getConfiguration()
	 */
	@Override
	public List<ConfigOption<?>> getConfiguration() {
		return new ArrayList<>();
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.core.CommandBusListener#willProcessCommand(java.lang.Object, de.rpgframework.core.CommandType, java.lang.Object[])
	 */
	@Override
	public boolean willProcessCommand(Object src, CommandType type, Object... values) {
		// ENCODE and DECODE are accepted in any mode when values[0] is SHADOWRUN and values[1] is
		// a ShadowrunCharacter or a byte array. Every other command needs developer mode, so this
		// path depends on attachConfigurationTree() having set the option.
		logger.debug("willProcessCommand("+type+", "+Arrays.toString(values)+")");
		// Storing and reading characters does not depend on the developer mode
		if (type==CommandType.ENCODE || type==CommandType.DECODE)
			return values[0]==RoleplayingSystem.SHADOWRUN && (values[1] instanceof ShadowrunCharacter || values[1] instanceof byte[]);
		// Ignore commands, when only released features are shown
		if (!isDeveloperMode()) {
			return false;
		}

		// Arguments are positional: values[0] is the roleplaying system, and the ScreenManager
		// sits at index 4 for modification but at index 2 for creation and data input.
		switch (type) {
		case SHOW_CHARACTER_MODIFICATION_GUI:
			logger.debug("Check "+Arrays.toString(values));
			if (values[0]!=RoleplayingSystem.SHADOWRUN) return false;
			if (!(values[1] instanceof ShadowrunCharacter)) return false;
			if (!(values[2] instanceof CharacterHandle)) return false;
			// 4 is ScreenManager
			if (!(values[4] instanceof ScreenManager)) return false;
			return true;
		case SHOW_CHARACTER_CREATION_GUI:
			// Roleplaying System
			if (values[0]!=RoleplayingSystem.SHADOWRUN) return false;
			if (!(values[2] instanceof ScreenManager)) return false;
			return true;
		case SHOW_DATA_INPUT_GUI:
			// Roleplaying System
			if (values[0]!=RoleplayingSystem.SHADOWRUN) return false;
			if (!(values[2] instanceof ScreenManager)) return false;
			if (!developerMode.getValue()) return false;
			return true;
		default:
			return false;
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.core.CommandBusListener#handleCommand(java.lang.Object, de.rpgframework.core.CommandType, java.lang.Object[])
	 */
	@Override
	public CommandResult handleCommand(Object src, CommandType type, Object... values) {
		logger.debug("Handle "+type);
		// Re-checking here makes sure the casts below match the types that willProcessCommand()
		// verified; a rejected command returns a failed result.
		if (!willProcessCommand(src, type, values))
			return new CommandResult(type, false, null, false);

		logger.debug("Handle "+type);
		switch (type) {
		case SHOW_CHARACTER_MODIFICATION_GUI:
			logger.debug("start character modification");
			// Modification edits the given character through a new CharacterLeveller, and the view
			// receives both the model and the handle from values[2].
			ShadowrunCharacter model = (ShadowrunCharacter)values[1];
			CharacterLeveller leveller = new CharacterLeveller(model);
			CharacterHandle handle = (CharacterHandle)values[2];
			ScreenManager manager = (ScreenManager)values[4];
			try {
				CharacterViewScreenShadowrun view = new CharacterViewScreenShadowrun(leveller, ViewMode.MODIFICATION);
				view.setData(model, handle);
				manager.show(view, new String[]{"css/shadowrun-common.css", "css/shadowrun-dark.css"});
			} catch (Exception e) {
				// Errors while building or showing the screen are logged and reported to the user
				// as a UI message instead of being thrown back to the bus.
				logger.error("Failed opening character screen",e);
				BabylonEventBus.fireEvent(BabylonEventType.UI_MESSAGE, 2, e.toString());
			}

			return new CommandResult(type, true);
		case SHOW_CHARACTER_CREATION_GUI:
			logger.debug("start character creation");
			// Create empty character
			model = new ShadowrunCharacter();
			model.initPrimaryAttributes();
			manager = (ScreenManager)values[2];
			CharacterViewScreenShadowrun view = new CharacterViewScreenShadowrun(null, ViewMode.GENERATION);
			manager.show(view, new String[]{"css/shadowrun-common.css", "css/shadowrun-dark.css"});
			view.startGeneration(model);
			
			CommandResult result = new CommandResult(type, true);
			// The new character is returned to the caller as the result's return value.
			result.setReturnValue(model);
			return result;
		case ENCODE:
		case DECODE:
			try {
				// ENCODE returns the encoded form of values[1] and DECODE returns the character
				// decoded from its bytes, both through ShadowrunCore; any exception becomes a
				// failed result carrying its message.
				if (type==CommandType.ENCODE)
					return new CommandResult(type, ShadowrunCore.encode((ShadowrunCharacter)values[1]));
				return new CommandResult(type, ShadowrunCore.decode((byte[])values[1]));
			} catch (Exception e) {
				logger.error("Failed "+type,e);
				return new CommandResult(type, false, e.toString(), false);
			}
		case SHOW_DATA_INPUT_GUI:
			logger.debug("start data input");
			manager = (ScreenManager)values[2];
			ShadowrunDataInputScreen	screen = new ShadowrunDataInputScreen();
			manager.show(screen, new String[] {"css/shadowrun-common.css","css/shadowrun-dark.css"});

			return new CommandResult(type, true);
		default:
			return new CommandResult(type, false);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#init()
	 */
	@Override
	public void init() {
		// Registers this plugin so the CommandBus can route commands to willProcessCommand() and
		// handleCommand().
		CommandBus.registerBusCommandListener(this);
	}

	@Override
	public InputStream getAboutHTML() {
		// Loaded through the system class loader, not through the loader of this class.
		return ClassLoader.getSystemResourceAsStream("i18n/shadowrun/chargenui.html");
	}

	//-------------------------------------------------------------------
	public static boolean isDeveloperMode() {
		// Reads the static option directly, so attachConfigurationTree() must have set it first.
		return developerMode.getValue();
	}

}
