/*
 * Holds a list of requirements that is persisted under the root name "requires", where it can
 * contain both skill and attribute requirements.
 */
package org.cymeren.ubiquity.requirements;

import java.util.ArrayList;
import java.util.Collection;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.ElementListUnion;
import org.cymeren.simplepersist.Root;

@Root(name="requires")
@ElementListUnion({
	// Each entry's element name selects its class: "skillreq" for SkillRequirement and "attrreq"
	// for AttributeRequirement.
	@ElementList(entry="skillreq",type=SkillRequirement.class),
	@ElementList(entry="attrreq",type=AttributeRequirement.class)
})
public class RequirementList extends ArrayList<Requirement>  {

	private static final long serialVersionUID = 1L;

	//-------------------------------------------------------------------
	public RequirementList() {
	}

	//-------------------------------------------------------------------
	public RequirementList(Collection<? extends Requirement> c) {
		// Copies only the element references of c, so both lists share the same requirement
		// objects.
		super(c);
	}

}
