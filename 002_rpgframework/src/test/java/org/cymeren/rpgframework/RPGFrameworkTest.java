/*
 * Starts RPGFrameworkImpl over a temporary directory and checks that plug-ins get their
 * configuration node before init() and read saved settings. It then stores characters through
 * CharacterServiceImpl, using a codec registered on the CommandBus. The characters are read back
 * by a new service over the same directory, so the data must come from disk and not from the first
 * instance.
 */
package org.cymeren.rpgframework;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.rpgframework.ConfigContainer;
import de.rpgframework.ConfigOption;
import de.rpgframework.RulePlugin;
import de.rpgframework.RulePluginFeatures;
import de.rpgframework.character.CharacterHandle;
import de.rpgframework.character.CharacterHandle.Format;
import de.rpgframework.character.CharacterHandle.Type;
import de.rpgframework.core.CommandBus;
import de.rpgframework.core.CommandBusListener;
import de.rpgframework.core.CommandResult;
import de.rpgframework.core.CommandType;
import de.rpgframework.core.RoleplayingSystem;

/**
 * Framework start-up (plug-ins, config tree) and the character and player stores.
 */
class RPGFrameworkTest {

	/** Found by ServiceLoader (src/test/resources), records what the framework hands it */
	public static class RecordingPlugin implements RulePlugin<Object> {
		ConfigContainer root;
		boolean initialized;
		public String getID() { return "TEST"; }
		public RoleplayingSystem getRules() { return RoleplayingSystem.SPACE1889; }
		public Collection<String> getRequiredPlugins() { return List.of(); }
		public List<ConfigOption<?>> getConfiguration() { return List.of(); }
		public Collection<RulePluginFeatures> getSupportedFeatures() { return List.of(RulePluginFeatures.DATA); }
		/**
		 * initialized is true only if attachConfigurationTree() ran before init(), and that order
		 * is what the first test checks.
		 */
		public void init() { initialized = (root!=null); }
		public InputStream getAboutHTML() { return null; }
		public void attachConfigurationTree(ConfigContainer node) { root = node; }
		/**
		 * It never takes a command, so it does not interfere with the commands the tests fire.
		 */
		public boolean willProcessCommand(Object src, CommandType type, Object... values) { return false; }
		public CommandResult handleCommand(Object src, CommandType type, Object... values) { return null; }
		public String getReadableName() { return "Test"; }
	}

	@SuppressWarnings("unchecked")
	private boolean developerMode(RecordingPlugin plugin) {
		// Walks from the plug-in's root node to the shadowrun container and its developer_mode
		// option. Both casts are unchecked.
		ConfigContainer sr = (ConfigContainer) plugin.root.getChild("shadowrun");
		return ((ConfigOption<Boolean>) sr.getChild("developer_mode")).getValue();
	}

	@Test
	void pluginsGetConfigurationThenInit(@TempDir Path dir) throws IOException {
		RPGFrameworkImpl fw = new RPGFrameworkImpl(dir);
		fw.start();
		// Index 0 assumes the recording plug-in is the first plug-in loaded.
		RecordingPlugin plugin = (RecordingPlugin) fw.getPlugins().get(0);
		assertTrue(plugin.initialized);
		assertFalse(developerMode(plugin));
		assertNotNull(plugin.root.getChild("social"));

		// The key is the option's path in the tree. A second framework over the same directory
		// must pick it up when it starts.
		Files.writeString(dir.resolve("settings.properties"), "shadowrun.developer_mode=true\n");
		fw = new RPGFrameworkImpl(dir);
		fw.start();
		assertTrue(developerMode((RecordingPlugin) fw.getPlugins().get(0)));
	}

	@Test
	void characterRoundTrip(@TempDir Path dir) throws IOException {
		// The rules' plug-in side: stores a String character as its bytes
		CommandBus.registerBusCommandListener(new CommandBusListener() {
			public boolean willProcessCommand(Object src, CommandType type, Object... values) {
				// Only Shadowrun characters are encoded or decoded. values[0] carries the rules
				// and values[1] the data.
				return (type==CommandType.ENCODE || type==CommandType.DECODE) && values[0]==RoleplayingSystem.SHADOWRUN;
			}
			public CommandResult handleCommand(Object src, CommandType type, Object... values) {
				if (type==CommandType.ENCODE)
					return new CommandResult(type, ((String)values[1]).getBytes(StandardCharsets.UTF_8));
				return new CommandResult(type, new String((byte[])values[1], StandardCharsets.UTF_8));
			}
			public String getReadableName() { return "codec"; }
		});
		CharacterServiceImpl service = new CharacterServiceImpl(dir);
		CharacterHandle handle = service.createCharacter("Jane", RoleplayingSystem.SHADOWRUN);
		handle.setCharacter("<character name=\"Jane\"/>");
		// No file name is given for the image attachment.
		service.addAttachment(handle, Type.CHARACTER, Format.IMAGE, null, new byte[] {1,2,3});
		// A second character with the same name and rules fails with IOException.
		assertThrows(IOException.class, () -> service.createCharacter("Jane", RoleplayingSystem.SHADOWRUN));
		// Space 1889 has no encoder here
		CharacterHandle other = service.createCharacter("Joe", RoleplayingSystem.SPACE1889);
		// Creating the character still succeeded, so it is counted among the two found below even
		// though its content could not be stored.
		assertThrows(IOException.class, () -> other.setCharacter("x"));

		List<CharacterHandle> found = new CharacterServiceImpl(dir).getCharacters();
		assertEquals(2, found.size());
		CharacterHandle read = found.stream().filter(h -> h.getRuleIdentifier()==RoleplayingSystem.SHADOWRUN).findFirst().get();
		assertEquals("Jane", read.getName());
		assertArrayEquals(new byte[] {1,2,3}, read.getImage());
		assertEquals("<character name=\"Jane\"/>", read.getCharacter());

		service.removeAttachment(read, read.getFirstAttachment(Type.CHARACTER, Format.IMAGE));
		// get(0) is whichever character is listed first. Neither has an image now, because the
		// other one never had one.
		assertNull(new CharacterServiceImpl(dir).getCharacters().get(0).getImage());
	}

}
