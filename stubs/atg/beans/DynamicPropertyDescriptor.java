// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.beans;

import java.beans.FeatureDescriptor;

/**
 * Describes one property of a dynamic bean: its name, type, access and the category it is shown
 * under; expert and hidden come from FeatureDescriptor.
 */
public class DynamicPropertyDescriptor extends FeatureDescriptor {

  private Class mPropertyType;
  private boolean mReadable = true;
  private boolean mWritable = true;
  private String mCategory;

  public DynamicPropertyDescriptor(String pName) {
    setName(pName);
  }

  public void setPropertyType(Class pPropertyType) { mPropertyType = pPropertyType; }
  public Class getPropertyType() { return mPropertyType; }

  public void setReadable(boolean pReadable) { mReadable = pReadable; }
  public boolean isReadable() { return mReadable; }

  public void setWritable(boolean pWritable) { mWritable = pWritable; }
  public boolean isWritable() { return mWritable; }

  /** The category the property is shown under, or null for none */
  public void setCategory(String pCategory) { mCategory = pCategory; }
  public String getCategory() { return mCategory; }
}
