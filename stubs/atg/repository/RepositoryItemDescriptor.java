// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.repository;

import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicPropertyDescriptor;

/**
 * An item type of a repository.
 */
public interface RepositoryItemDescriptor {

  String getItemDescriptorName();

  DynamicBeanDescriptor getBeanDescriptor();

  /** The property descriptors, in their order */
  DynamicPropertyDescriptor[] getPropertyDescriptors();
}
