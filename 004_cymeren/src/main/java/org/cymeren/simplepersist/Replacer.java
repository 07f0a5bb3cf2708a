/*
 * Generic interface with type parameters S and T and no methods.
 */
package org.cymeren.simplepersist;

public interface Replacer<S,T> {
}
