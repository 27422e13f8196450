// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.deployment.server;

import atg.deployment.common.Status;

/**
 * An agent of a target, with its current status.
 */
public class AgentRef {

  private String mId;
  private String mName;
  private Status mCurrentStatus;

  public AgentRef(String pId, String pName, Status pCurrentStatus) {
    mId = pId;
    mName = pName;
    mCurrentStatus = pCurrentStatus;
  }

  public String getId() { return mId; }
  public String getName() { return mName; }
  public Status getCurrentStatus() { return mCurrentStatus; }
}
