package org.cymeren.shadowrun;

/**
 * A specialization of a skill. No rules data names any yet, and no
 * controller lets one be chosen.
 */
public class SkillSpecialization {

}
