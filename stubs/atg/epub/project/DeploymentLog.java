// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.epub.project;

import java.util.Date;

/**
 * The log of one deployment to one target.
 */
public class DeploymentLog {

  private String mDeploymentId;
  private String mTargetName;
  private String mDeploymentType;
  private Date mEndTime;
  private DeploymentLogEnumStatus mStatus;

  public DeploymentLog(String pDeploymentId, String pTargetName, String pDeploymentType,
                       Date pEndTime, DeploymentLogEnumStatus pStatus) {
    mDeploymentId = pDeploymentId;
    mTargetName = pTargetName;
    mDeploymentType = pDeploymentType;
    mEndTime = pEndTime;
    mStatus = pStatus;
  }

  public String getDeploymentId() { return mDeploymentId; }

  public String getTargetName() { return mTargetName; }

  public String getDeploymentType() { return mDeploymentType; }

  /** When the deployment ended, or null while it runs */
  public Date getEndTime() { return mEndTime; }

  public DeploymentLogEnumStatus getStatus() { return mStatus; }
}
