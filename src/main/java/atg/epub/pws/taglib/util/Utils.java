package atg.epub.pws.taglib.util;

import atg.epub.PublishingConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * <p>This is an utility class to add missing functionality
 *
 */

public class Utils {
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/util/Utils.java#2 $$Change: 651448 $";

  /**
   *
   * This methods retrieves the subset of a collection, beetween pIndex (inclusive)
   * and the first pIndex + pCount items after (exclusive), without including
   * any item before the pIndex. If the initial collection doesn't have pIndex
   * + pCount elements, the subset ends with the last element of the collection.
   *
   * @param pCollection target collection
   * @param pIndex first element in the sub-list
   * @param pCount maximum number of element in the sub-list 
   * @return <code>Collection</code> holding the specified range
   *
   */
   public static Collection subset(Collection pCollection, int pIndex, int pCount) {
      if (pCollection == null) return null;
      // When the start is at or before the first element and the count is either unlimited
      // (negative) or covers every element, the original collection itself is returned rather than
      // a copy.
      if ( (pIndex <= 0 && pCount <= -1) ||
           (pIndex <= 0 && pCount >= pCollection.size()) )
        return pCollection;
      // A zero count, or a negative count with a positive index, yields an empty list.
      if (pCount <= 0) return new ArrayList(0);
      Collection c = new ArrayList(pCount);
      Iterator iter = pCollection.iterator();
      int size = 0, i = 0;
      while (iter.hasNext()) {
        Object o = iter.next();
        // Elements before pIndex are skipped. With pIndex 2 and pCount 3 on ten elements, the
        // result holds the elements at positions 2, 3 and 4.
        if (i >= pIndex) {
          c.add(o);
          size++;
          // Stops once pCount items are taken or the source runs out, so a start past the end
          // gives an empty list.
          if (size == pCount || !iter.hasNext())  break;
        }
        i++;
      }
      return c;
  }

    /**
   *
   * This methods retrieves the subset of an array, beetween pIndex (inclusive)
   * and the first pIndex + pCount items after (exclusive), without including
   * any item before the pIndex. If the initial array doesn't have pIndex
   * + pCount elements, the subset ends with the last element of the array.
   *
   * @param pArray target array
   * @param pIndex first element in the sub-list
   * @param pCount maximum number of element in the sub-list 
   * @return <code>Collection</code> holding the specified range
   *
   */
  public static Collection subset(String[] pArray, int pIndex, int pCount) {
 if (pArray == null) return null;
    // Same shortcut as the collection variant, but the result is a fixed-size list view over the
    // caller's array.
    if ( (pIndex <= 0 && pCount <= -1) ||
      (pIndex <= 0 && pCount >= pArray.length) )
  return Arrays.asList(pArray);
    if (pCount <= 0) return new ArrayList(0);
    // Clamp the range to the bounds of the array
    int start = Math.max(pIndex, 0);
    // Example: length 5, index 3, count 10 gives a count of 2, so elements 3 and 4 are copied.
    int count = Math.min(pCount, pArray.length - start);
    // An index at or past the end leaves nothing to copy, so an empty list is returned.
    if (count <= 0) return new ArrayList(0);
    String[] buffer = new String[count];
    System.arraycopy(pArray, start, buffer, 0, count);
    return Arrays.asList(buffer);

    
   
  }

    /**
     * Convenience method. Returns the instance of PublishingConfiguration
     */
    public static PublishingConfiguration getPubConfig() {
	return PublishingConfiguration.getPublishingConfiguration();
    }
}
