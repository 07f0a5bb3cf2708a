/*
 * Holds the bytes of one piece of data belonging to a character, identified by type, format and
 * file name; CharacterServiceImpl stores each attachment as a file named TYPE.FORMAT.filename.
 */
package de.rpgframework.character;

import java.util.Date;

import de.rpgframework.character.CharacterHandle.Format;
import de.rpgframework.character.CharacterHandle.Type;

/**
 * Data belonging to a character, like its image.
 */
public class Attachment {

	private Type type;
	private Format format;
	private String filename;
	/**
	 * The array is kept as given, not copied, so getData hands out the same array the caller
	 * passed in.
	 */
	private byte[] data;
	private Date lastModified;

	//-------------------------------------------------------------------
	public Attachment(Type type, Format format, String filename, byte[] data) {
		this.type = type;
		this.format = format;
		this.filename = filename;
		this.data = data;
		// Starts as the moment of creation; when a stored file is read back, its file time
		// replaces this through setLastModified.
		this.lastModified = new Date();
	}

	//-------------------------------------------------------------------
	public String toString() {
		// For example, CHARACTER/IMAGE/portrait.png.
		return type+"/"+format+"/"+filename;
	}

	//-------------------------------------------------------------------
	public Type getType() {
		return type;
	}

	//-------------------------------------------------------------------
	public Format getFormat() {
		return format;
	}

	//-------------------------------------------------------------------
	public String getFilename() {
		return filename;
	}

	//-------------------------------------------------------------------
	public byte[] getData() {
		return data;
	}

	//-------------------------------------------------------------------
	public void setData(byte[] data) {
		this.data = data;
		// New content moves the modification time to now, before the provider writes the file
		// again.
		this.lastModified = new Date();
	}

	//-------------------------------------------------------------------
	public Date getLastModified() {
		return lastModified;
	}

	//-------------------------------------------------------------------
	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

}
