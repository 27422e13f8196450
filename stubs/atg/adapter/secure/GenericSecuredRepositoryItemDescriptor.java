// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.adapter.secure;

import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicPropertyDescriptor;
import atg.repository.Repository;
import atg.repository.RepositoryItemDescriptor;

/**
 * An item type of a secured repository, wrapping the type of the repository it secures.
 */
public class GenericSecuredRepositoryItemDescriptor implements RepositoryItemDescriptor {

  private GenericSecuredRepository mRepository;
  private RepositoryItemDescriptor mDescriptor;

  GenericSecuredRepositoryItemDescriptor(GenericSecuredRepository pRepository,
                                         RepositoryItemDescriptor pDescriptor) {
    mRepository = pRepository;
    mDescriptor = pDescriptor;
  }

  /** The secured repository */
  public Repository getRepository() { return mRepository; }

  public String getItemDescriptorName() { return mDescriptor.getItemDescriptorName(); }

  public DynamicBeanDescriptor getBeanDescriptor() { return mDescriptor.getBeanDescriptor(); }

  public DynamicPropertyDescriptor[] getPropertyDescriptors() { return mDescriptor.getPropertyDescriptors(); }
}
