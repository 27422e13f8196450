// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.adapter.secure;

import atg.adapter.gsa.GSAItem;
import atg.adapter.gsa.GSARepository;
import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * A secured repository over another one: it hands out secured item types and items that wrap
 * the other repository's.
 */
public class GenericSecuredRepository extends GenericService implements Repository {

  private GSARepository mRepository;

  public GenericSecuredRepository(GSARepository pRepository) {
    mRepository = pRepository;
  }

  /** The repository this one secures */
  public Repository getRepository() {
    return mRepository;
  }

  public String getRepositoryName() {
    return mRepository.getRepositoryName();
  }

  public RepositoryItemDescriptor getItemDescriptor(String pName) throws RepositoryException {
    RepositoryItemDescriptor descriptor = mRepository.getItemDescriptor(pName);
    return (descriptor == null) ? null : new GenericSecuredRepositoryItemDescriptor(this, descriptor);
  }

  public String[] getItemDescriptorNames() {
    return mRepository.getItemDescriptorNames();
  }

  /** The view over the secured items of that type */
  public RepositoryView getView(String pName) throws RepositoryException {
    mRepository.getView(pName);
    List items = mRepository.getItems(pName);
    List secured = new ArrayList(items.size());
    for (int i = 0; i < items.size(); i++)
      secured.add(new GenericSecuredRepositoryItem(this, (GSAItem) items.get(i)));
    return new RepositoryView(secured);
  }
}
