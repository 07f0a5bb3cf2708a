/*
 * Root container for a skills document, reading each skill element into one Skill entry.
 */
package org.cymeren.ubiquity;

import java.util.ArrayList;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.Root;

@Root(name="skills")
@ElementList(entry="skill", type=Skill.class)
@SuppressWarnings("serial")
public class SkillList extends ArrayList<Skill> {
}
