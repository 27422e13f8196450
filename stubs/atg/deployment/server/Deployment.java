// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.deployment.server;

import atg.deployment.common.Status;
import atg.epub.project.Project;

/**
 * A deployment of some projects to a target, in the state its Status gives.
 */
public class Deployment {

  /** The project deployment status of a project approved for deployment to a target */
  public static final String APPROVED_FOR_TARGET = "approvedForTarget";

  /** State codes (as the tag library's DeploymentStateCodes) */
  static final int DEPLOYMENT_COMPLETE = 2;
  static final int ERROR = 3;
  static final int DEPLOYMENT_DELETED = 7;
  static final int WAITING_QUEUED = 151;
  static final int WAITING_SCHEDULED = 152;

  private String mId;
  private Target mTarget;
  private Project[] mProjects;
  private Status mStatus;
  private String mPercentageComplete;

  public Deployment(String pId, Target pTarget, Project[] pProjects, Status pStatus) {
    mId = pId;
    mTarget = pTarget;
    mProjects = pProjects;
    mStatus = pStatus;
  }

  public String getId() { return mId; }
  public Target getTarget() { return mTarget; }
  public Project[] getProjects() { return mProjects; }
  public Status getStatus() { return mStatus; }

  /** How far the deployment has got, e.g. "42.5"; null if not known */
  public String getPercentageComplete() { return mPercentageComplete; }
  public void setPercentageComplete(String pPercentageComplete) {
    mPercentageComplete = pPercentageComplete;
  }

  /** Complete, failed or deleted */
  boolean isFinished() {
    int state = mStatus.getState();
    return state == DEPLOYMENT_COMPLETE || state == ERROR || state == DEPLOYMENT_DELETED;
  }

  /** True if it carries one of the projects (by equals) */
  boolean carriesAny(Project[] pProjects) {
    for (int i = 0; mProjects != null && i < mProjects.length; i++) {
      for (int j = 0; pProjects != null && j < pProjects.length; j++) {
        if (mProjects[i] != null && mProjects[i].equals(pProjects[j]))
          return true;
      }
    }
    return false;
  }
}
