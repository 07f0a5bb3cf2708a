package de.rpgframework;

/**
 * Sets the framework up once and hands it out.
 */
public class RPGFrameworkLoader {

	private static RPGFramework instance;

	//-------------------------------------------------------------------
	public static synchronized RPGFramework getInstance() {
		if (instance==null) {
			throw new IllegalStateException("Not implemented yet");
		}
		return instance;
	}

}
