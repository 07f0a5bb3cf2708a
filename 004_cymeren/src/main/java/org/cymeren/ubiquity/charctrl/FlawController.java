/*
 * Selection contract for flaws: lists the flaws on offer, checks and performs taking a Flaw, and
 * gives back a held FlawValue.
 */
package org.cymeren.ubiquity.charctrl;

import java.util.List;

import org.cymeren.ubiquity.Flaw;
import org.cymeren.ubiquity.FlawValue;

public interface FlawController extends Controller {

	public List<Flaw> getAvailableFlaws();

	public boolean canBeSelected(Flaw data);

	public boolean canBeDeSelected(FlawValue data);

	public boolean select(Flaw data);

	public boolean deselect(FlawValue data);

}
