// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.workflow;

import atg.security.AccessControlList;

import java.util.ArrayList;
import java.util.List;

/**
 * A workflow definition: process and segment name, the assets it declares, and the access list
 * of who may start it (TaskAccessRights.START).
 */
public class WorkflowDescriptor {

  private String mProcessName;
  private String mSegmentName;
  private List mAssets = new ArrayList();
  private AccessControlList mAccessControlList = new AccessControlList();

  public WorkflowDescriptor(String pProcessName, String pSegmentName) {
    mProcessName = pProcessName;
    mSegmentName = pSegmentName;
  }

  public String getProcessName() { return mProcessName; }

  public String getSegmentName() { return mSegmentName; }

  /** Declares an asset of this workflow */
  public synchronized void addAsset(AssetDescriptor pAsset) {
    mAssets.add(pAsset);
  }

  /** The declared assets (AssetDescriptor), in the order they were added */
  public synchronized List getAssets() {
    return new ArrayList(mAssets);
  }

  public AccessControlList getAccessControlList() { return mAccessControlList; }

  public void setAccessControlList(AccessControlList pAccessControlList) {
    mAccessControlList = pAccessControlList;
  }
}
