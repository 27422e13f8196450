package atg.epub.pws.taglib;

import atg.beans.DynamicPropertyDescriptor;

import java.text.CollationKey;

/**
 * The bean descriptor for category property.
 * It compares itself with other category property based on a priority.
 * It is a comparable so that the collection of category property will 
 * be sorted in the order of priority.
 */

public class CategoryPropertyDescriptor extends DynamicPropertyDescriptor
  implements Comparable {

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/CategoryPropertyDescriptor.java#2 $$Change: 651448 $";

  private CollationKey collationKey;

  private int mPriority;

  /**
   * Constructor for CategoryPropertyDescriptor
   * @param pCategory
   * @param pPriority
   */
  public CategoryPropertyDescriptor(String pCategory, int pPriority) {
    super(pCategory);
    setPropertyType(String.class);
    setReadable(true);
    setWritable(false);
    // The key is built once here, so later comparisons are cheap and always use
    // CategorizeTag.COLLATOR's rules as they stood at construction.
    collationKey = CategorizeTag.COLLATOR.getCollationKey(pCategory);
    mPriority = pPriority;
  }

  /**
   * Setter for property: priority
   * Sets the priority value.
   */
  public void setPriority(int pPriority) {
    mPriority = pPriority; 
  }

  /**
   * Getter for property: priority
   * Gets the priority value.
   */
  public int getPriority() {
    return mPriority;
  }

  /**
   * This compares itself with an object whose class supposes to be a 
   * CategoryPropertyDescriptor. It compares the priority first; the one 
   * with the higher priority (smaller value) comes first. If the two 
   * objects have the same priority, it compares their category name 
   * according to the collation rule. 
   */
  public int compareTo(Object pOther) {
    // Any other type throws ClassCastException, so collections sorted with this must hold only
    // CategoryPropertyDescriptor objects.
    CategoryPropertyDescriptor cpd = (CategoryPropertyDescriptor)pOther;

    // check the priority first, highest has lowest value
    if (this.getPriority() <  cpd.getPriority())
      return -1;
    else if (this.getPriority() > cpd.getPriority())
      return 1;

    // Equal priorities fall back to collation order of the category name, so two descriptors
    // compare 0 only when both priority and collated name match.
    return this.collationKey.compareTo(cpd.collationKey);
  }
}
