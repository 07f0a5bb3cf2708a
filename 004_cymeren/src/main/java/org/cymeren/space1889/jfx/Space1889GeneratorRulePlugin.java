/*
 * Plugs the Space 1889 rules into the framework as a rule plugin that also listens on the command
 * bus. After init has set up Space1889Core and registered the listener, bus commands are first
 * screened by willProcessCommand. Those it accepts are run by handleCommand: opening the
 * modification or creation screen, or encoding and decoding a character through Space1889Core.
 * Each command carries its arguments in a positional Object array, so the index each type expects
 * must match what the sender puts there.
 */
package org.cymeren.space1889.jfx;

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

import org.apache.log4j.Logger;
import org.cymeren.javafx.ScreenManager;
import org.cymeren.space1889.Space1889Character;
import org.cymeren.space1889.Space1889Core;
import org.cymeren.space1889.chargen.gen.jfx.CharacterViewScreenSpace1889;
import org.cymeren.ubiquity.chargen.CharacterGenerator;
import org.cymeren.ubiquity.levelling.CharacterLeveller;

public class Space1889GeneratorRulePlugin implements RulePlugin<Space1889Character>, CommandBusListener {

	private final static Logger logger = Logger.getLogger("space1889");

	/**
	 * Filled once by the static block and handed out unchanged by getSupportedFeatures; creation
	 * is the only feature declared.
	 */
	private static List<RulePluginFeatures> FEATURES = new ArrayList<>();

	static {
		FEATURES.add(RulePluginFeatures.CHARACTER_CREATION);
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
	@Override
	public String getReadableName() {
		// Uses the manifest Implementation-Title when the package was loaded from a jar that
		// declares one; otherwise a fixed name is returned.
		if (getClass().getPackage().getImplementationTitle()!=null) {
			return getClass().getPackage().getImplementationTitle();
		}
		return "Space 1889 Character Generator";
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getRules()
	 */
	@Override
	public RoleplayingSystem getRules() {
		return RoleplayingSystem.SPACE1889;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getRequiredPlugins()
	 */
	@Override
	public Collection<String> getRequiredPlugins() {
		return Arrays.asList("CORE");
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getSupportedFeatures()
	 */
	@Override
	public Collection<RulePluginFeatures> getSupportedFeatures() {
		return FEATURES;
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#attachConfigurationTree(de.rpgframework.ConfigContainer)
	 */
	@Override
	public void attachConfigurationTree(ConfigContainer cfgBase) {
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getConfiguration()
	 */
	@Override
	public List<ConfigOption<?>> getConfiguration() {
		// A new empty list on each call; attachConfigurationTree adds nothing either.
		return new ArrayList<>();
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.core.CommandBusListener#willProcessCommand(java.lang.Object, de.rpgframework.core.CommandType, java.lang.Object[])
	 */
	@Override
	public boolean willProcessCommand(Object src, CommandType type, Object... values) {
		// Accepts a command only if every positional argument it needs has the right value or
		// type; any other command type is declined.
		switch (type) {
		case SHOW_CHARACTER_MODIFICATION_GUI:
			logger.debug("Check "+Arrays.toString(values));
			// Modification expects the rule system at index 0, the character at 1, its handle at 2
			// and a ScreenManager at 4; index 3 is not inspected.
			if (values[0]!=RoleplayingSystem.SPACE1889)
				return false;
			if (!(values[1] instanceof Space1889Character))
				return false;
			if (!(values[2] instanceof CharacterHandle))
				return false;
			if (!(values[4] instanceof ScreenManager))
				return false;
			return true;
		case SHOW_CHARACTER_CREATION_GUI:
			// Creation expects the rule system at index 0 and a ScreenManager at 2; indexes 1 and
			// 3 are not inspected.
			if (values[0]!=RoleplayingSystem.SPACE1889)
				return false;
			if (!(values[2] instanceof ScreenManager))
				return false;
			return true;
		case ENCODE:
			// ENCODE takes a character at index 1, DECODE the raw bytes; both also require the
			// Space 1889 system at index 0.
			return values[0]==RoleplayingSystem.SPACE1889 && values[1] instanceof Space1889Character;
		case DECODE:
			return values[0]==RoleplayingSystem.SPACE1889 && values[1] instanceof byte[];
		default: return false;
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.core.CommandBusListener#handleCommand(java.lang.Object, de.rpgframework.core.CommandType, java.lang.Object[])
	 */
	@Override
	public CommandResult handleCommand(Object src, CommandType type, Object... values) {
		// Repeats the willProcessCommand checks, so the casts below cannot fail for a command that
		// got past this line.
		if (!willProcessCommand(src, type, values))
			return new CommandResult(type,false, null, false);

		try {
			switch (type) {
			case SHOW_CHARACTER_MODIFICATION_GUI: {
				logger.debug("start character modification");
				Space1889Character data = (Space1889Character) values[1];
				// Editing an existing character goes through a leveller, whereas creation below
				// uses a generator.
				CharacterLeveller leveller = new CharacterLeveller(Space1889Core.getRuleset(), data);

				CharacterHandle handle = (CharacterHandle) values[2];
				ScreenManager manager  = (ScreenManager) values[4];

				// If image is set in handle but not in character
				if (data.getImage()==null && handle.getImage()!=null) {
					data.setImage(handle.getImage());
				}

				CharacterViewScreenSpace1889 screen = new CharacterViewScreenSpace1889(leveller);
				screen.setData(data, handle);
				manager.show(screen, new String[] {"css/space1889.css"});
				return new CommandResult(type,true);
			}
			case SHOW_CHARACTER_CREATION_GUI: {
				logger.debug("start character creation");
				// The new character gets the ruleset before the generator is built on it.
				Space1889Character data = new Space1889Character();
				data.setRuleset(Space1889Core.getRuleset());
				CharacterGenerator generator =new CharacterGenerator(Space1889Core.getRuleset(), data);

				ScreenManager manager  = (ScreenManager) values[2];

				CharacterViewScreenSpace1889 screen = new CharacterViewScreenSpace1889(generator);
				manager.show(screen,  new String[] {"css/space1889.css"});
				// Generation starts only after the screen has been passed to the manager's show
				// call.
				screen.startGeneration(data);
				CommandResult cmdResult = new CommandResult(type,true);
				// The caller gets the new character object back, the same instance the generation
				// screen works on.
				cmdResult.setReturnValue(data);
				return cmdResult;
			}
			case ENCODE: {
				CommandResult cmdResult = new CommandResult(type,true);
				// The return value is whatever Space1889Core.save produces for the character.
				cmdResult.setReturnValue(Space1889Core.save((Space1889Character) values[1]));
				return cmdResult;
			}
			case DECODE: {
				CommandResult cmdResult = new CommandResult(type,true);
				// The return value is whatever Space1889Core.load builds from the bytes.
				cmdResult.setReturnValue(Space1889Core.load((byte[]) values[1]));
				return cmdResult;
			}
			default:
				return new CommandResult(type,false);
			}
		} catch (Exception e) {
			logger.error("Failed processing "+type+" command",e);
			return new CommandResult(type, false,e.toString(), true);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#init()
	 */
	@Override
	public void init() {
		// Core is initialised before the listener is registered, because every command branch
		// relies on Space1889Core.
		Space1889Core.initialize(this);
		CommandBus.registerBusCommandListener(this);
	}

	//-------------------------------------------------------------------
	/**
	 * @see de.rpgframework.RulePlugin#getAboutHTML()
	 */
	@Override
	public InputStream getAboutHTML() {
		// Read through the system class loader; returns null if the file is not on the classpath.
		return ClassLoader.getSystemResourceAsStream("i18n/space1889/chargenui.html");
	}

}
