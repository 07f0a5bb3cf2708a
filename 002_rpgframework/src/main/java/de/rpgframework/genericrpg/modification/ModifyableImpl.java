package de.rpgframework.genericrpg.modification;

/**
 * A value that modifications apply to.
 */
public class ModifyableImpl {

}
