/*
 * Root type for skills.xml: each skill element becomes one Skill here.
 */
package org.cymeren.shadowrun;

import java.util.ArrayList;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.Root;

@Root(name="skills")
@ElementList(entry="skill", type=Skill.class)
public class SkillList extends ArrayList<Skill> {

	private static final long serialVersionUID = 1L;

}
