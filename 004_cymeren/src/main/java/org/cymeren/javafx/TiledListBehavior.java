/*
 * Keeps the skin's flat node list in step with the control's item list, laid out as a section
 * label, then that section's cells, then the next label. The control holds listeners only weakly:
 * one follows replacement of the item list, the other changes inside it. Each added item gets a
 * cell from the cell factory and a section from the section factory, and goes in sorted order
 * after its section's label. A removed item's cell is taken out, along with any label left with no
 * cells. The behavior also installs its own TiledSelectionModel on the control, reports list
 * changes to it, and mirrors its selected item onto the cells' selected flags.
 */
package org.cymeren.javafx;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.WeakListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseEvent;

import org.apache.log4j.Logger;
import org.cymeren.javafx.skin.TiledListViewSkin;

public class TiledListBehavior<T, S> extends BehaviorBase<TiledListView<T, S>> {
	
	private final static Logger logger = Logger.getLogger("cymeren.jfx");

	private Map<S, List<T>> listsPerSection;
	/**
	 * One header label per section; a key here means addSection has already run for that section.
	 */
	private Map<S, Label> sectionLabels;

	/**
	 * Skin whose getItems list holds the labels and cells in display order.
	 */
	private TiledListViewSkin<T,S> skin;

	/**
	 * Optional orderings for items and sections; null falls back to natural order, then to string
	 * comparison. They are read only while inserting, so setting them later leaves what is shown
	 * in its current order.
	 */
	private Comparator<T> itemComparator;
	private Comparator<S> sectionComparator;
	
	//-------------------------------------------------------------------
    /**
     * Key bindings used by default
     */
    protected static final List<KeyBinding> FLIP_CONTROL_BINDINGS = new ArrayList<KeyBinding>();
    static {
    	// Handed to BehaviorBase in the constructor: SPACE and PAGE_DOWN map to FlipForward,
    	// PAGE_UP to FlipBackward.
    	FLIP_CONTROL_BINDINGS.add( new KeyBinding(KeyCode.SPACE, "FlipForward"));
    	FLIP_CONTROL_BINDINGS.add( new KeyBinding(KeyCode.PAGE_DOWN, "FlipForward"));
    	FLIP_CONTROL_BINDINGS.add( new KeyBinding(KeyCode.PAGE_UP, "FlipBackward"));
    }

    //-------------------------------------------------------------------
	private final ListChangeListener<T> itemsListListener = new ListChangeListener<T>() {
        @Override public void onChanged(Change<? extends T> c) {
        	logger.trace("list changed: "+c);
        	// A change can hold several sub-changes and must be advanced with next() before it is
        	// queried.
        	while (c.next()) {
	            // Within one sub-change, additions are handled before removals. So set(i, x) first
	            // adds the cell for x and then removes the one for the old element.
	            if (c.wasAdded()) {
	            	logger.trace("was added");
	            	for (T element : c.getAddedSubList()) {
	            		logger.trace("-------------------------------------------------------------");
	            		addInternal(element);
	            	}
	            }
	            if (c.wasRemoved()) {
	                for (T element : c.getRemoved()) {
	                    removeInternal(element);
	            	}
	            }
	            if (c.wasUpdated()) {
	                // Updates cover indexes getFrom() inclusive to getTo() exclusive; each item is
	                // read back from the current list and its cell found by identity.
	                for (int i = c.getFrom(); i < c.getTo(); ++i) {
	                	T item = getControl().getItems().get(i);
	                	TiledCell<T, S> cell = getCell(item);
	                	logger.trace("Updated "+item+" with cell "+cell);
	                	if (cell!=null) {
	                        cellUpdated(cell, item);
	                	}
	                }
	            }
	            if (c.wasReplaced()) {
	            	logger.warn("TODO: implement replacing");
	            }
	        }
        	
        	// Update item count in selection model
        	((TiledSelectionModel<T,S>)getControl().getSelectionModel()).updateItemCount();
        }
	};
	
	//-------------------------------------------------------------------
	private final ChangeListener<ObservableList<T>> itemsListener =
            new ChangeListener<ObservableList<T>>() {
        @Override public void changed(ObservableValue<? extends ObservableList<T>> ov,
                ObservableList<T> oldList, ObservableList<T> newList) {
        	logger.debug("#####################changed: "+newList);
        	// When the list is swapped, the listener moves from the old list to the new one, so
        	// only the current list drives the cells.
        	if (oldList != null)
        		oldList.removeListener(weakItemsListListener);
        	if (newList != null)
        		newList.addListener(weakItemsListListener);
            // The field is assigned in the constructor after this listener is registered, hence
            // the null check.
            if (selectionModel != null) {
                selectionModel.updateItemCount();
            }
        }
    };
    
	//-------------------------------------------------------------------
    private final WeakChangeListener<ObservableList<T>> weakItemsListener =
            new WeakChangeListener<ObservableList<T>>(itemsListener);
    
	//-------------------------------------------------------------------
    private final WeakListChangeListener<T> weakItemsListListener =
            new WeakListChangeListener<T>(itemsListListener);

    private TiledSelectionModel<T,S> selectionModel;
    /**
     * Maps each item to its cell; addInternal fills it and removeInternal clears it. It is keyed
     * by equals and hashCode, so an equal item added twice keeps only the newer cell here.
     */
    private Map<T, TiledCell<T,S>> cellsByItem;
	
	//-------------------------------------------------------------------
	public TiledListBehavior(TiledListView<T,S> control, TiledListViewSkin<T,S> skin) {
		super(control, FLIP_CONTROL_BINDINGS);
		
		this.skin = skin;
		this.listsPerSection = new HashMap<S, List<T>>();
		this.sectionLabels   = new HashMap<S, Label>();
		this.cellsByItem     = new HashMap<T, TiledCell<T,S>>();

		// Only the weak wrappers are registered, so the control does not keep this behavior alive.
		// The strong listeners stay reachable through this object's fields.
		control.itemsProperty().addListener(weakItemsListener);
        if (control.getItems() != null) {
        	control.getItems().addListener(weakItemsListListener);
        }
        
        // Create default selection model
        this.selectionModel = new TiledSelectionModel<T,S>(control);
        getControl().selectionModelProperty().set(selectionModel);
        
        // Clicks reaching the control itself are consumed by clicked.
        control.setOnMouseClicked( (ev) -> {clicked(ev);} );
        selectionModel.selectedItemProperty().addListener( (o,ov,nv) -> {changed(o,ov,nv);} );
        
        // Gives the new model the current list size to start from.
        selectionModel.updateItemCount();
	}

	//-------------------------------------------------------------------
	private TiledCell<T,S> createCell(T item) {
		logger.trace("create cell for "+item+" using factory "+getControl().getCellFactory());
		// The factory receives the control; setItem then fires the cell's item listener, which
		// calls updateItem(item, false) for a non-null item.
		TiledCell<T, S> cell = getControl().getCellFactory().call(getControl());
		cell.setItem(item);
		return cell;
	}
	
	//-------------------------------------------------------------------
	public ObservableList<Node> impl_getChildren() {
		return getControl().impl_getChildren();
	}
	
	//-------------------------------------------------------------------
	/**
	 * For a new section, create the sectionLabel, add an empty list to 
	 * listsPerSection[] and add that label to the pane
	 */
	private void addSection(S section) {
		logger.trace("  createSectionLabel("+section+")");
		// A section already present keeps its single label.
		if (sectionLabels.containsKey(section))
			return;
		
		// Create list for section
		listsPerSection.put(section, new ArrayList<T>());
		
		// Create label
		Label label = new Label(String.valueOf(section));
		// An unbounded maximum width lets the layout stretch the header across the space it is
		// given.
		label.setMaxWidth(Double.MAX_VALUE);
		label.getStyleClass().add("list-section-head");
		// The section object itself is kept on the label; the sort below and checkNecessity read
		// it back.
		label.setUserData(section);
		sectionLabels.put(section, label);
		String sectionText = String.valueOf(section);
		
		// Insert label before the first section that sorts after it
		for (Node node : skin.getItems()) {
			// Only labels are compared, so the new label lands before the next section's label and
			// after all cells of the section before it. Example with labels B and D and String
			// sections: adding C compares above B, below D, and goes in at D's index.
			if (node instanceof Label) {
				String nodeText = ((Label)node).getText();
				// Check label position
				int cmp = 0;
				// Order of comparison: the section comparator, else the section's natural order,
				// else the label texts as strings.
				if (sectionComparator!=null)
					cmp = sectionComparator.compare( section, (S)node.getUserData());
				else
					if (section instanceof Comparable) {
						cmp = ((Comparable<S>)section).compareTo( (S)node.getUserData() );
					} else {
						cmp = sectionText.compareTo(nodeText);
					}
				if (cmp<0) {
					int pos = skin.getItems().indexOf(node);
					logger.debug("Add section '"+sectionText+"' at index "+pos);
					skin.getItems().add(pos, label);
					return;
				}
			}
		}
		// No existing section sorts after this one, so its label goes last.
		logger.debug("Add section '"+sectionText+"' at end");
		skin.getItems().add(label);
	}
	
	//-------------------------------------------------------------------
	private void clicked(MouseEvent ev) {
		logger.debug("clicked "+ev.getSource());
		ev.consume();
	}
	
	//-------------------------------------------------------------------
	private void changed(ObservableValue<? extends T> change, T oldSelection, T newSelection) {
		logger.debug("changed "+change.getClass()+" from "+oldSelection+" to "+newSelection+"  // "+selectionModel.getSelectedItems());
		if (oldSelection!=null)
			cellsByItem.get(oldSelection).setSelected(false);
		if (newSelection!=null)
			if (cellsByItem.containsKey(newSelection))
				cellsByItem.get(newSelection).setSelected(true);
			else
				logger.error("Expected cell for "+newSelection+" in "+cellsByItem);
	}
	
	//-------------------------------------------------------------------
	private void addInternal(T item) {
		logger.trace("addInternal: "+item);
		// Without a section factory every cell keeps a null section.
		S section = null;
		if (getControl().getSectionFactory()!=null) {
			section = getControl().getSectionFactory().call(item);
			logger.trace("  Section factory found and returned "+section);
			if (!sectionLabels.containsKey(section))
				addSection(section);
		}
		
		TiledCell<T,S> cell = createCell(item);
		// The item stored as user data is what the sorting loop in the other addInternal compares
		// against.
		cell.setUserData(item);
		if (section!=null)
			cell.setSection(section);
		
		cellsByItem.put(item, cell);
		addInternal(item, cell);
	}
	
	//-------------------------------------------------------------------
	private synchronized void addInternal(T item, TiledCell<T,S> cell) {
		logger.trace("addInternal: "+item+", cell="+cell);
		
		/*
		 * Find correct position for cell
		 */
		logger.trace("Add "+item+" under section "+cell.getSection());
		// If the section has no label, for example a null section, indexOf gives -1, and the
		// increment below makes the search start at index 0.
		int pos = skin.getItems().indexOf( sectionLabels.get(cell.getSection()) );
		if (pos<0) {
			logger.error("Did not find section index for "+sectionLabels.get(cell.getSection()));
		}
		pos++;
		logger.debug("********Find position for "+cell+" in "+skin.getItems());
		
		// Walks forward from just after the label; the next label marks the section's end, and the
		// cell goes in front of it. Otherwise the cell goes before the first cell whose item sorts
		// after it. Example with Integer items 3 and 7: adding 5 compares above 3, below 7, and
		// takes 7's index. An equal item goes after its equals, since only cmp<0 stops the walk.
		for (int i = pos; i<skin.getItems().size(); i++) {
			Node nodeAtPos = skin.getItems().get(i);
			if (nodeAtPos instanceof Label) {
				// Section label!
				logger.debug("Append " + cell + " at end of section " + cell.getSection() + " at pos " + i);
				skin.getItems().add(i, cell);
				return ;
			}
			// Cell
			T itemAtPos = (T)nodeAtPos.getUserData();
			// Check item position
			int cmp = 0;
			// Same fallback chain as for sections: comparator, natural order, then a
			// case-insensitive comparison of the string forms.
			if (itemComparator!=null) {
				cmp = itemComparator.compare( item, itemAtPos);
			} else {
				if (item instanceof Comparable) {
					cmp = ((Comparable<T>)item).compareTo( itemAtPos );
				} else {
					cmp = String.valueOf(item).compareToIgnoreCase(String.valueOf(itemAtPos));
				}
			}
			if (cmp<0) {
				logger.debug("Prepend "+cell+" before "+itemAtPos+" in section "+cell.getSection()+" at pos "+i);
				skin.getItems().add(i, cell);
				return ;
			}
		}
		
		logger.debug("Append "+cell+" at end of whole list");
		// Reached when the section is the last one or no node follows the start position.
		skin.getItems().add(cell);
	}
	
	//-------------------------------------------------------------------
	private TiledCell<T,S> getCell(T item) {
		// Linear scan that matches the item by reference, not equals; the first match wins, and
		// null comes back when none matches.
		for (Node node : skin.getItems()) {
			if (node instanceof TiledCell) {
				if ( ((TiledCell<T,S>)node).getItem()==item ) 
					return (TiledCell<T, S>) node;
			}
		}
		return null;
	}
	
	
	//-------------------------------------------------------------------
	/**
	 * Called after a TiledCell has been updated
	 */
	private void cellUpdated(TiledCell<T, S> cell, T item) {
		// Check if the item is still in the desired section
		S oldSection = cell.getSection();
		// Without a section factory the new section is null.
		S newSection = null;
		if (getControl().getSectionFactory()!=null) {
			newSection = getControl().getSectionFactory().call(item);
			cell.setSection(newSection);
		}
		// Section changed ?
		if (oldSection != newSection) {
			// Sections are compared by reference. Removing and re-adding the item runs through the
			// list listener. removeInternal drops the current cell, and addInternal builds a new
			// one under the new section, creating its label if needed.
			logger.trace("Section changed");
			// Yes - remove cell from list and section
			getControl().getItems().remove(cell.getItem());
			checkNecessity(oldSection);
			// Add the item again
			getControl().getItems().add(item);
			cell.setSection(newSection);
		}
		cell.updateItem(item, false);
	}
	
	//-------------------------------------------------------------------
	/**
	 * Check if the given section needs to be still
	 * displayed - if not, remove
	 */
	private void checkNecessity(S section) {
		Label label = null;
		// Scans the whole list, remembering the label whose user data is this exact section
		// object; any cell still assigned the section ends the check early.
		for (Node node : skin.getItems()) {
			if (node instanceof Label) {
				if ( ((Label)node).getUserData()==section ) {
					label = (Label) node;
				}
				continue;
			}
			// A cell still belonging to the section keeps it
			if (node instanceof TiledCell && ((TiledCell<T, S>)node).getSection() == section) {
				logger.debug("Section "+section+" is still necessary");
				return ;
			}
		}
		
		// Reached only when no cell in the section remains, so just its label leaves the skin.
		if (label!=null) {
			logger.trace("Section "+section+" can be removed");
			skin.getItems().remove(label);
		} else
			logger.trace("No label for section "+section+" found");
	}
	
	//-------------------------------------------------------------------
	private void removeInternal(T item) {
		logger.trace("removeInternal: "+item);
		// The map entry goes first; the cell itself is then found by scanning the skin.
		cellsByItem.remove(item);
		TiledCell<T,S> cell = getCell(item);
		if (cell==null)
			return;
		
		// The skin's node list is changed on the JavaFX application thread; from any other thread
		// the removal is queued with runLater.
		if (Platform.isFxApplicationThread()) {
			skin.getItems().remove(cell);
			checkNecessity(cell.getSection());
		} else
			Platform.runLater(new Runnable() {
				public void run() {
					skin.getItems().remove(cell);
					checkNecessity(cell.getSection());
				}});
	}
	
	//-------------------------------------------------------------------
	public void setItemComparator(Comparator<T> comparator) {
		this.itemComparator = comparator;
	}

	//-------------------------------------------------------------------
	public void setSectionComparator(Comparator<S> comparator) {
		this.sectionComparator = comparator;
	}

}
