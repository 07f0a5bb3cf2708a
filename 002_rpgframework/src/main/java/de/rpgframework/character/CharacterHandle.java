package de.rpgframework.character;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.rpgframework.core.RoleplayingSystem;

/**
 * A stored character: its name, rules, the character itself and
 * its attachments. Handles are made and kept by a {@link CharacterProvider}.
 */
public class CharacterHandle {

	public enum Type {
		/** Belongs to the character itself */
		CHARACTER,
	}

	public enum Format {
		IMAGE,
		/** The rules' own stored form of the character (e.g. XML) */
		RULESPECIFIC,
	}

	private CharacterProvider provider;
	private String name;
	private RoleplayingSystem rules;
	private Date lastModified;
	private Object character;
	private List<Attachment> attachments;

	//-------------------------------------------------------------------
	public CharacterHandle(CharacterProvider provider, String name, RoleplayingSystem rules) {
		this.provider = provider;
		this.name  = name;
		this.rules = rules;
		this.attachments = new ArrayList<>();
		this.lastModified = new Date();
	}

	//-------------------------------------------------------------------
	public String toString() {
		return rules+"/"+name;
	}

	//-------------------------------------------------------------------
	public String getName() {
		return name;
	}

	//-------------------------------------------------------------------
	public RoleplayingSystem getRuleIdentifier() {
		return rules;
	}

	//-------------------------------------------------------------------
	public Date getLastModified() {
		return lastModified;
	}

	//-------------------------------------------------------------------
	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	//-------------------------------------------------------------------
	/**
	 * @return The character, read through the provider when not yet loaded
	 */
	public Object getCharacter() throws IOException {
		if (character==null && provider!=null)
			character = provider.loadCharacter(this);
		return character;
	}

	//-------------------------------------------------------------------
	/**
	 * Sets the character and has the provider store it.
	 */
	public void setCharacter(Object character) throws IOException {
		this.character = character;
		if (provider!=null)
			provider.saveCharacter(this, character);
	}

	//-------------------------------------------------------------------
	public List<Attachment> getAttachments() {
		return attachments;
	}

	//-------------------------------------------------------------------
	public Attachment getFirstAttachment(Type type, Format format) {
		for (Attachment tmp : attachments) {
			if (tmp.getType()==type && tmp.getFormat()==format)
				return tmp;
		}
		return null;
	}

	//-------------------------------------------------------------------
	/**
	 * @return The data of the character's image attachment, or null
	 */
	public byte[] getImage() {
		Attachment img = getFirstAttachment(Type.CHARACTER, Format.IMAGE);
		return (img!=null)?img.getData():null;
	}

}
