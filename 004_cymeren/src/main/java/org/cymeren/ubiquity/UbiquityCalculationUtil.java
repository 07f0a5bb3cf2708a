package org.cymeren.ubiquity;

import de.rpgframework.core.RoleplayingSystem;

import java.util.List;

public interface UbiquityCalculationUtil {

	//--------------------------------------------------------------------
	/**
	 * Create or update the secondary attributes from the primary ones
	 * @return The secondary attribute values
	 */
	public List<AttributeValue> calculateSecondaryAttributes(UbiquityCharacter model);

	//--------------------------------------------------------------------
	/**
	 * One element per reward, with the experience spent after it
	 */
	public List<HistoryElementImpl> convertToHistoryElementList(UbiquityCharacter model, RoleplayingSystem rules);

}
