/*
 * Declares one callback method that receives an arbitrary object, typed only as Object.
 */
package org.cymeren.simplepersist;

public interface AfterLoadHookInterface {
	public void afterLoad(Object value);
}
