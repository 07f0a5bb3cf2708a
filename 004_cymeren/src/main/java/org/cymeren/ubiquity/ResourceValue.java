/*
 * Pairs a resource with the points a character has in it and an optional comment. The resource is
 * stored as a ref attribute handled by ResourceConverter, and values sort by the resource's
 * localized name.
 */
package org.cymeren.ubiquity;

import org.cymeren.simplepersist.AttribConvert;
import org.cymeren.ubiquity.persist.ResourceConverter;

public class ResourceValue implements Comparable<ResourceValue> {

	@org.cymeren.simplepersist.Attribute(name="ref")
	@AttribConvert(ResourceConverter.class)
	private Resource resource;
	@org.cymeren.simplepersist.Attribute(name="val")
	private int points;
	/**
	 * Optional in the data; it stays null when no comment is given.
	 */
	@org.cymeren.simplepersist.Attribute(required=false)
	private String comment;

	//--------------------------------------------------------------------
	public ResourceValue() {
	}

	//--------------------------------------------------------------------
	public ResourceValue(Resource resource, int points) {
		this.resource = resource;
		this.points   = points;
	}

	//--------------------------------------------------------------------
	public String toString() {
		// The resource's toString gives its localized name, e.g. the name followed by 3 for three
		// points.
		return resource+" "+points;
	}

	//--------------------------------------------------------------------
	public Resource getModifyable() {
		// Returns the resource itself; compareTo calls it on the other value.
		return resource;
	}

	//--------------------------------------------------------------------
	public int getPoints() {
		return points;
	}

	//--------------------------------------------------------------------
	public void setPoints(int points) {
		this.points = points;
	}

	//--------------------------------------------------------------------
	public String getComment() {
		return comment;
	}

	//--------------------------------------------------------------------
	public void setComment(String comment) {
		this.comment = comment;
	}

	//--------------------------------------------------------------------
	@Override
	public int compareTo(ResourceValue other) {
		// Throws NullPointerException when either side has no resource.
		return resource.compareTo(other.getModifyable());
	}

}
