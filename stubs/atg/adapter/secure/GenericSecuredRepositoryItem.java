// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.adapter.secure;

import atg.adapter.gsa.GSAItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

/**
 * An item of a secured repository, wrapping the item of the repository it secures.
 */
public class GenericSecuredRepositoryItem implements RepositoryItem {

  private GenericSecuredRepository mRepository;
  private GSAItem mItem;

  GenericSecuredRepositoryItem(GenericSecuredRepository pRepository, GSAItem pItem) {
    mRepository = pRepository;
    mItem = pItem;
  }

  public String getRepositoryId() { return mItem.getRepositoryId(); }

  public Object getPropertyValue(String pName) { return mItem.getPropertyValue(pName); }

  public Repository getRepository() { return mRepository; }

  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException {
    return new GenericSecuredRepositoryItemDescriptor(mRepository, mItem.getItemDescriptor());
  }

  /** Whether the wrapped item is removed */
  public boolean isRemoved() { return mItem.isRemoved(); }
}
