// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.core.util;

/**
 * String tests used by the tags.
 */
public class StringUtils {

  /** True for null, empty or whitespace-only strings */
  public static boolean isBlank(String pString) {
    return pString == null || pString.trim().length() == 0;
  }

  /** True for null or empty strings */
  public static boolean isEmpty(String pString) {
    return pString == null || pString.length() == 0;
  }
}
