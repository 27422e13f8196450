// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.core.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Reads messages from resource bundles.
 */
public class ResourceUtils {

  /** The bundle's message for the key */
  public static String getMsgResource(String pKey, String pBundleName, ResourceBundle pBundle) {
    return pBundle.getString(pKey);
  }

  /** The bundle's message for the key, formatted with the arguments */
  public static String getMsgResource(String pKey, String pBundleName, ResourceBundle pBundle,
                                      Object[] pArgs) {
    MessageFormat format = new MessageFormat(pBundle.getString(pKey), pBundle.getLocale());
    return format.format(pArgs);
  }
}
