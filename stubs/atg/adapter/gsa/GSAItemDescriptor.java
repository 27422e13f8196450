// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.adapter.gsa;

import atg.beans.DynamicBeanDescriptor;
import atg.beans.DynamicPropertyDescriptor;
import atg.repository.RepositoryItemDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * An item type: its name, its bean descriptor (expert, hidden), its properties in order and its
 * sub-types.
 */
public class GSAItemDescriptor implements RepositoryItemDescriptor {

  private DynamicBeanDescriptor mBeanDescriptor;
  private List mPropertyDescriptors = new ArrayList();
  private List mSubTypes = new ArrayList();

  public GSAItemDescriptor(String pName) {
    mBeanDescriptor = new DynamicBeanDescriptor(pName);
  }

  public String getItemDescriptorName() {
    return mBeanDescriptor.getName();
  }

  public DynamicBeanDescriptor getBeanDescriptor() {
    return mBeanDescriptor;
  }

  public void addPropertyDescriptor(DynamicPropertyDescriptor pDescriptor) {
    mPropertyDescriptors.add(pDescriptor);
  }

  public DynamicPropertyDescriptor[] getPropertyDescriptors() {
    return (DynamicPropertyDescriptor[]) mPropertyDescriptors.toArray(new DynamicPropertyDescriptor[0]);
  }

  public void addSubTypeDescriptor(GSAItemDescriptor pSubType) {
    mSubTypes.add(pSubType);
  }

  /** The direct sub-types of this type */
  public GSAItemDescriptor[] getSubTypeDescriptors() {
    return (GSAItemDescriptor[]) mSubTypes.toArray(new GSAItemDescriptor[0]);
  }
}
