// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.adapter.gsa;

import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * An item of a GSARepository: its id, type, property values and removed flag.
 */
public class GSAItem implements RepositoryItem {

  private String mId;
  private GSAItemDescriptor mItemDescriptor;
  private GSARepository mRepository;
  private Map mValues = new HashMap();
  private boolean mRemoved;

  GSAItem(String pId, GSAItemDescriptor pItemDescriptor, GSARepository pRepository) {
    mId = pId;
    mItemDescriptor = pItemDescriptor;
    mRepository = pRepository;
  }

  public String getRepositoryId() { return mId; }

  String getItemDescriptorName() { return mItemDescriptor.getItemDescriptorName(); }

  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException {
    return mItemDescriptor;
  }

  public Repository getRepository() { return mRepository; }

  public synchronized Object getPropertyValue(String pName) { return mValues.get(pName); }

  public synchronized void setPropertyValue(String pName, Object pValue) { mValues.put(pName, pValue); }

  public boolean isRemoved() { return mRemoved; }

  public void setRemoved(boolean pRemoved) { mRemoved = pRemoved; }

  public String toString() { return getItemDescriptorName() + ":" + mId; }
}
