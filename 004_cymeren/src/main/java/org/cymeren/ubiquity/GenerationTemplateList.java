/*
 * Holds the generation templates as a plain list, persisted as a templates root with one template
 * entry each.
 */
package org.cymeren.ubiquity;

import java.util.ArrayList;

import org.cymeren.simplepersist.ElementList;
import org.cymeren.simplepersist.Root;

@Root(name="templates")
@ElementList(entry="template", type=GenerationTemplate.class)
@SuppressWarnings("serial")
public class GenerationTemplateList extends ArrayList<GenerationTemplate> {
}
