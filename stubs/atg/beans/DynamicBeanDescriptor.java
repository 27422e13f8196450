// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.beans;

import java.beans.FeatureDescriptor;

/**
 * Describes a dynamic bean type, such as a repository item type: its name and its expert and
 * hidden flags (from FeatureDescriptor).
 */
public class DynamicBeanDescriptor extends FeatureDescriptor {

  public DynamicBeanDescriptor(String pName) {
    setName(pName);
  }
}
