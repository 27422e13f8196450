// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.core.util;

/**
 * Hands out Integer objects for int values.
 */
public class NumberTable {

  public static Integer getInteger(int pValue) {
    return Integer.valueOf(pValue);
  }
}
