// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.adapter.gsa;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-memory repository: item types, and the items of each type in the order they were made.
 */
public class GSARepository extends GenericService implements Repository {

  private String mRepositoryName;
  private Map mItemDescriptors = new LinkedHashMap();
  private List mItems = new ArrayList();

  public GSARepository(String pRepositoryName) {
    mRepositoryName = pRepositoryName;
  }

  public String getRepositoryName() {
    return mRepositoryName;
  }

  /** Adds an item type to this repository */
  public void addItemDescriptor(GSAItemDescriptor pDescriptor) {
    mItemDescriptors.put(pDescriptor.getItemDescriptorName(), pDescriptor);
  }

  public RepositoryItemDescriptor getItemDescriptor(String pName) throws RepositoryException {
    return (RepositoryItemDescriptor) mItemDescriptors.get(pName);
  }

  public String[] getItemDescriptorNames() {
    return (String[]) mItemDescriptors.keySet().toArray(new String[0]);
  }

  /** Makes an item of a type of this repository */
  public synchronized GSAItem createItem(String pId, String pItemDescriptorName) {
    GSAItemDescriptor type = (GSAItemDescriptor) mItemDescriptors.get(pItemDescriptorName);
    if (type == null)
      throw new IllegalArgumentException("No item type " + pItemDescriptorName + " in " + mRepositoryName);
    GSAItem item = new GSAItem(pId, type, this);
    mItems.add(item);
    return item;
  }

  /** The item of that type and id, or null */
  public GSAItem getItem(String pId, String pItemDescriptorName) {
    List items = getItems(pItemDescriptorName);
    for (int i = 0; i < items.size(); i++) {
      GSAItem item = (GSAItem) items.get(i);
      if (item.getRepositoryId().equals(pId))
        return item;
    }
    return null;
  }

  /** Takes the item out of this repository */
  public synchronized void removeItem(GSAItem pItem) {
    mItems.remove(pItem);
  }

  /** The items of that type */
  public synchronized List getItems(String pItemDescriptorName) {
    List items = new ArrayList();
    for (Iterator iter = mItems.iterator(); iter.hasNext(); ) {
      GSAItem item = (GSAItem) iter.next();
      if (item.getItemDescriptorName().equals(pItemDescriptorName))
        items.add(item);
    }
    return items;
  }

  public RepositoryView getView(String pName) throws RepositoryException {
    if (!mItemDescriptors.containsKey(pName))
      throw new RepositoryException("No item type " + pName + " in " + mRepositoryName);
    return new RepositoryView(getItems(pName));
  }
}
