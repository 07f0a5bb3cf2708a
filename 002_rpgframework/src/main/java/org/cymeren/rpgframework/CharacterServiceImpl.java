/*
 * Handles made here point back to this provider, so CharacterHandle.getCharacter and setCharacter
 * end up in loadCharacter and saveCharacter. Those send DECODE or ENCODE on the CommandBus with
 * the rules and the data, and take the bytes or the object from whichever listener answers.
 * getCharacters rebuilds handles only from the folder layout, reading the bytes of every
 * attachment into memory, so a later loadCharacter decodes those cached bytes. The attachment
 * methods keep the files on disk and the handle's list in step.
 */
package org.cymeren.rpgframework;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import de.rpgframework.character.Attachment;
import de.rpgframework.character.CharacterHandle;
import de.rpgframework.character.CharacterHandle.Format;
import de.rpgframework.character.CharacterHandle.Type;
import de.rpgframework.character.CharacterProvider;
import de.rpgframework.core.CommandBus;
import de.rpgframework.core.CommandResult;
import de.rpgframework.core.CommandType;
import de.rpgframework.core.RoleplayingSystem;

/**
 * Keeps characters as files: one folder per system in the data directory,
 * in it one folder per character, holding a file per attachment
 * ("TYPE.FORMAT.filename"). The character itself is the attachment
 * CHARACTER/RULESPECIFIC, made and read by the rules' plug-in
 * (commands ENCODE and DECODE).
 */
public class CharacterServiceImpl implements CharacterProvider {

	private final static Logger logger = Logger.getLogger("babylon");

	/**
	 * The file name that saveCharacter gives the first CHARACTER/RULESPECIFIC attachment, so the
	 * file becomes CHARACTER.RULESPECIFIC.character.xml.
	 */
	private final static String CHARACTER_FILE = "character.xml";

	private Path dataDir;

	//-------------------------------------------------------------------
	public CharacterServiceImpl(Path dataDir) {
		this.dataDir = dataDir;
	}

	//-------------------------------------------------------------------
	private Path getDirectory(RoleplayingSystem rules, String name) {
		// For example, SHADOWRUN and the name Dex give <dataDir>/shadowrun/Dex; the name is
		// resolved as given.
		return dataDir.resolve(rules.name().toLowerCase()).resolve(name);
	}

	//-------------------------------------------------------------------
	private Path getFile(CharacterHandle handle, Attachment attach) {
		// The saved character gives .../CHARACTER.RULESPECIFIC.character.xml; readHandle splits
		// such names back apart at the first two dots.
		return getDirectory(handle.getRuleIdentifier(), handle.getName())
				.resolve(attach.getType()+"."+attach.getFormat()+"."+attach.getFilename());
	}

	//-------------------------------------------------------------------
	@Override
	public CharacterHandle createCharacter(String name, RoleplayingSystem rules) throws IOException {
		Path dir = getDirectory(rules, name);
		// An existing folder for the same system and name is refused rather than reused, so an
		// existing character's files are not overwritten here.
		if (Files.exists(dir))
			throw new IOException("A character named '"+name+"' already exists in "+dir);
		// Only the folder is created; the character file appears with the first saveCharacter, and
		// until then getCharacter yields null.
		Files.createDirectories(dir);
		logger.info("Created character "+dir);
		return new CharacterHandle(this, name, rules);
	}

	//-------------------------------------------------------------------
	@Override
	public List<CharacterHandle> getCharacters() throws IOException {
		List<CharacterHandle> ret = new ArrayList<>();
		// Only the folders of known systems are scanned; any other folder in the data directory is
		// ignored.
		for (RoleplayingSystem rules : RoleplayingSystem.values()) {
			Path sysDir = dataDir.resolve(rules.name().toLowerCase());
			// A system with no folder is skipped, so an empty data directory gives an empty list.
			if (!Files.isDirectory(sysDir))
				continue;
			// The filter keeps only subfolders, and each one becomes a character named after its
			// folder.
			try (DirectoryStream<Path> dirs = Files.newDirectoryStream(sysDir, Files::isDirectory)) {
				for (Path dir : dirs) {
					ret.add(readHandle(rules, dir));
				}
			}
		}
		return ret;
	}

	//-------------------------------------------------------------------
	private CharacterHandle readHandle(RoleplayingSystem rules, Path dir) throws IOException {
		CharacterHandle handle = new CharacterHandle(this, dir.getFileName().toString(), rules);
		// Starts from the folder's time and is raised to the newest attachment file, so the handle
		// shows the latest change inside it.
		long lastModified = Files.getLastModifiedTime(dir).toMillis();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, Files::isRegularFile)) {
			for (Path file : files) {
				// A limit of 3 splits at the first two dots only, so
				// CHARACTER.RULESPECIFIC.character.xml gives CHARACTER, RULESPECIFIC and
				// character.xml, and the file name may itself contain dots.
				String[] parts = file.getFileName().toString().split("\\.", 3);
				try {
					// A name with only two parts, such as CHARACTER.IMAGE, gets a null file name;
					// the whole file is read into memory at this point.
					Attachment attach = new Attachment(Type.valueOf(parts[0]), Format.valueOf(parts[1]), 
							(parts.length>2)?parts[2]:null, Files.readAllBytes(file));
					// Replaces the creation time set by the Attachment constructor with the file's
					// own time.
					attach.setLastModified(new Date(Files.getLastModifiedTime(file).toMillis()));
					handle.getAttachments().add(attach);
					lastModified = Math.max(lastModified, attach.getLastModified().getTime());
				} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
					logger.warn("Ignore unknown file "+file);
				}
			}
		}
		// Overrides the "now" that the handle constructor set.
		handle.setLastModified(new Date(lastModified));
		return handle;
	}

	//-------------------------------------------------------------------
	/**
	 * Has the rules' plug-in encode the character and stores the result.
	 */
	@Override
	public void saveCharacter(CharacterHandle handle, Object character) throws IOException {
		// The values are the rules and the character; the first listener willing to process ENCODE
		// answers.
		CommandResult result = CommandBus.fireCommand(this, CommandType.ENCODE, handle.getRuleIdentifier(), character);
		// No listener, or a return value that is not a byte array, ends in an IOException carrying
		// the result's message, and nothing is written.
		if (!result.wasProcessed() || !(result.getReturnValue() instanceof byte[]))
			throw new IOException("Cannot encode "+handle+": "+result.getMessage());
		byte[] data = (byte[]) result.getReturnValue();
		Attachment attach = handle.getFirstAttachment(Type.CHARACTER, Format.RULESPECIFIC);
		// The first save adds the attachment as character.xml; later saves rewrite that same file.
		if (attach==null) {
			addAttachment(handle, Type.CHARACTER, Format.RULESPECIFIC, CHARACTER_FILE, data);
		} else {
			// setData also sets the attachment's time to now before the file is rewritten.
			attach.setData(data);
			modifyAttachment(handle, attach);
		}
	}

	//-------------------------------------------------------------------
	/**
	 * Has the rules' plug-in decode the stored character.
	 */
	@Override
	public Object loadCharacter(CharacterHandle handle) throws IOException {
		Attachment attach = handle.getFirstAttachment(Type.CHARACTER, Format.RULESPECIFIC);
		// No stored character yet, as right after createCharacter, gives null rather than an
		// error.
		if (attach==null)
			return null;
		// Decodes the bytes held in the handle, which come from the last listing or save, not from
		// a fresh read of the file.
		CommandResult result = CommandBus.fireCommand(this, CommandType.DECODE, handle.getRuleIdentifier(), attach.getData());
		// A null return value counts as failure even when the command was processed.
		if (!result.wasProcessed() || result.getReturnValue()==null)
			throw new IOException("Cannot decode "+handle+": "+result.getMessage());
		return result.getReturnValue();
	}

	//-------------------------------------------------------------------
	@Override
	public Attachment addAttachment(CharacterHandle handle, Type type, Format format, String filename, byte[] data) throws IOException {
		// A null file name becomes the format in lower case; for example, CHARACTER with IMAGE
		// gives the file CHARACTER.IMAGE.image.
		if (filename==null)
			filename = format.name().toLowerCase();
		Attachment attach = new Attachment(type, format, filename, data);
		// The write happens before the attachment joins the handle, so a failed write leaves the
		// handle unchanged; the character folder must already exist, and an existing file is
		// truncated.
		Files.write(getFile(handle, attach), data);
		handle.getAttachments().add(attach);
		return attach;
	}

	//-------------------------------------------------------------------
	@Override
	public void modifyAttachment(CharacterHandle handle, Attachment attach) throws IOException {
		// Rewrites the whole file from the attachment's current bytes; the handle's list is not
		// touched.
		Files.write(getFile(handle, attach), attach.getData());
	}

	//-------------------------------------------------------------------
	@Override
	public void removeAttachment(CharacterHandle handle, Attachment attach) throws IOException {
		// A file that is already missing is tolerated; the attachment leaves the handle only after
		// the delete has not thrown.
		Files.deleteIfExists(getFile(handle, attach));
		handle.getAttachments().remove(attach);
	}

}
