// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.epub.project;

import java.util.HashMap;
import java.util.Map;

/**
 * A project status; there is one object per status name, so statuses compare with ==.
 */
public class ProjectEnumStatus {

  private static final Map sStatuses = new HashMap();

  private String mName;

  private ProjectEnumStatus(String pName) {
    mName = pName;
  }

  /** The status of that name, or null for null */
  public static synchronized ProjectEnumStatus getStatus(String pName) {
    if (pName == null)
      return null;
    ProjectEnumStatus status = (ProjectEnumStatus) sStatuses.get(pName);
    if (status == null) {
      status = new ProjectEnumStatus(pName);
      sStatuses.put(pName, status);
    }
    return status;
  }

  public static ProjectEnumStatus getCompleted() {
    return getStatus("Completed");
  }

  public String toString() {
    return mName;
  }
}
