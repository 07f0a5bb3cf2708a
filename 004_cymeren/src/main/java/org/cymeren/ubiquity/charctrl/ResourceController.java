package org.cymeren.ubiquity.charctrl;

import java.util.List;

import org.cymeren.ubiquity.Resource;
import org.cymeren.ubiquity.ResourceValue;

public interface ResourceController extends Controller {

	public List<Resource> getAvailableResources();

	public boolean canBeSelected(Resource data);

	/**
	 * Take the resource at level 1 (a BASE resource already owned is raised)
	 */
	public ResourceValue select(Resource data);

	public boolean canBeIncreased(ResourceValue data);

	public boolean increase(ResourceValue data);

	/**
	 * Lower the resource by one level, removing it at 0
	 */
	public boolean decrease(ResourceValue data);

}
