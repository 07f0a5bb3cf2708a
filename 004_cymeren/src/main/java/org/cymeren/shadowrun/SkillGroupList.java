/*
 * Root type for skillgroups.xml: each skillgroup element becomes one SkillGroup in this list.
 */
package org.cymeren.shadowrun;

import java.util.ArrayList;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.Root;

@Root(name="skillgroups")
@ElementList(entry="skillgroup", type=SkillGroup.class)
public class SkillGroupList extends ArrayList<SkillGroup> {

	private static final long serialVersionUID = 1L;

}
