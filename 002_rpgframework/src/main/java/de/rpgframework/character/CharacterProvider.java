package de.rpgframework.character;

import java.io.IOException;
import java.util.List;

import de.rpgframework.core.RoleplayingSystem;

/**
 * Stores characters and their attachments. The stored form of a character
 * is made and read by the plug-in of its rules (commands ENCODE and DECODE
 * on the CommandBus).
 */
public interface CharacterProvider {

	public CharacterHandle createCharacter(String name, RoleplayingSystem rules) throws IOException;

	/** All stored characters */
	public List<CharacterHandle> getCharacters() throws IOException;

	/** Stores the character in its rules' own form */
	public void saveCharacter(CharacterHandle handle, Object character) throws IOException;

	/** Reads the character from its rules' own form, or null if none stored */
	public Object loadCharacter(CharacterHandle handle) throws IOException;

	public Attachment addAttachment(CharacterHandle handle, CharacterHandle.Type type, CharacterHandle.Format format, String filename, byte[] data) throws IOException;

	public void modifyAttachment(CharacterHandle handle, Attachment attachment) throws IOException;

	public void removeAttachment(CharacterHandle handle, Attachment attachment) throws IOException;

}
