package org.cymeren.javafx;

/**
 * The name the wizard pages know the pageable screen under: a series of
 * {@link Page}s, shown one after another (see {@link PageableScreen}).
 */
//-------------------------------------------------------------------
public class Wizard extends PageableScreen {

}
