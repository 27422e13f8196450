// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.epub.project;

import java.util.HashMap;
import java.util.Map;

/**
 * A deployment log status; there is one object per status name, so statuses compare with ==.
 */
public class DeploymentLogEnumStatus {

  private static final Map sStatuses = new HashMap();

  private String mName;

  private DeploymentLogEnumStatus(String pName) {
    mName = pName;
  }

  /** The status of that name, or null for null */
  public static synchronized DeploymentLogEnumStatus getStatus(String pName) {
    if (pName == null)
      return null;
    DeploymentLogEnumStatus status = (DeploymentLogEnumStatus) sStatuses.get(pName);
    if (status == null) {
      status = new DeploymentLogEnumStatus(pName);
      sStatuses.put(pName, status);
    }
    return status;
  }

  public static DeploymentLogEnumStatus getSuccessful() {
    return getStatus("Successful");
  }

  public String toString() {
    return mName;
  }
}
