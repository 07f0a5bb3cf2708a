/*
 * Records a change to one resource by an integer amount, with an optional free-text comment. The
 * resource is persisted through ResourceConverter, while cost and date come from ModificationImpl.
 */
package org.cymeren.ubiquity.modifications;

import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.simplepersist.Attribute;
import org.cymeren.ubiquity.Resource;
import org.cymeren.ubiquity.persist.ResourceConverter;

@SuppressWarnings("serial")
public class ResourceModification extends ModificationImpl {

	/**
	 * Stored under "idref" and converted by ResourceConverter rather than written as a plain
	 * value.
	 */
	@Attribute(name="idref")
	@AttribConvert(ResourceConverter.class)
	private Resource resource;
	@Attribute(name="val")
	private int value;
	@Attribute(required=false)
	private String comment;

	//--------------------------------------------------------------------
	public ResourceModification() {
	}

	//--------------------------------------------------------------------
	public ResourceModification(Resource res, int val, String comment) {
		this.resource = res;
		this.value    = val;
		this.comment  = comment;
	}

	//--------------------------------------------------------------------
	public String toString() {
		// The comment is left out of the text form.
		return resource+" "+value;
	}

	//--------------------------------------------------------------------
	public Resource getResource() {
		return resource;
	}

	//--------------------------------------------------------------------
	public String getResourceName() {
		// Throws NullPointerException when no resource is set, as after the no-argument
		// constructor before stored data is read.
		return resource.getName();
	}

	//--------------------------------------------------------------------
	public int getValue() {
		return value;
	}

	//--------------------------------------------------------------------
	public String getComment() {
		return comment;
	}

}
