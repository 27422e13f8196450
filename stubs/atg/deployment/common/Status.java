// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.deployment.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of a deployment or an agent: a numeric state code and, for an agent, its switchable
 * paths with the live datastore of each.
 */
public class Status {

  private int mState;
  private List mSwitchablePaths = new ArrayList();
  private List mLiveDatastores = new ArrayList();

  public Status(int pState) {
    mState = pState;
  }

  public int getState() { return mState; }
  public void setState(int pState) { mState = pState; }

  /** Adds a switchable path and the datastore that is live for it */
  public void addSwitchablePath(String pPath, String pLiveDatastore) {
    mSwitchablePaths.add(pPath);
    mLiveDatastores.add(pLiveDatastore);
  }

  /** The switchable paths, in the order added */
  public String[] getSwitchablePaths() {
    return (String[]) mSwitchablePaths.toArray(new String[0]);
  }

  /** The live datastore of each switchable path, at the same index */
  public String[] getLiveDatastores() {
    return (String[]) mLiveDatastores.toArray(new String[0]);
  }
}
