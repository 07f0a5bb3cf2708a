package org.cymeren.shadowrun.gen.event;

public enum GenerationEventType {

	/** Base data, priorities, attributes or points left changed */
	BASE_DATA_CHANGED,
	/** Another generator has been chosen - key is the generator */
	CONSTRUCTIONKIT_CHANGED,
	SPELLS_AVAILABLE_CHANGED,
	/** Karma free or invested changed */
	EXPERIENCE_CHANGED,

}
