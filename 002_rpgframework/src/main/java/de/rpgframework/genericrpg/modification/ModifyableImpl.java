package de.rpgframework.genericrpg.modification;

import java.util.ArrayList;
import java.util.List;

/**
 * A value that modifications apply to.
 */
public class ModifyableImpl {

	protected transient List<Modification> modifications = new ArrayList<>();

	//-------------------------------------------------------------------
	public void addModification(Modification mod) {
		modifications.add(mod);
	}

	//-------------------------------------------------------------------
	public void removeModification(Modification mod) {
		modifications.remove(mod);
	}

	//-------------------------------------------------------------------
	public List<Modification> getModifications() {
		return new ArrayList<>(modifications);
	}

}
