package atg.epub.pws.taglib;

import atg.deployment.server.Target;
import atg.epub.project.DeploymentLog;
import atg.epub.project.DeploymentLogHome;

import java.util.Collection;

import javax.ejb.FinderException;
import javax.servlet.jsp.tagext.TagData;

/**
 * This tag is provided for integration with PWS application, by looking up
 * deployment logs from repository. Without a deployment id, the logs are
 * searched by target and/or deployment type, or all logs are returned. With a
 * deployment id, the logs for that id are returned, leaving out the first log
 * found if it doesn't match the given target or deployment type.
 * 
 * <p>
 * 
 * KEYWORDS= deployment, project name, deployment id<br>
 * 
 * Parameters<br>
 * 
 * <dl>
 * 
 * <dt>deploymentId</dt>
 * <dd>(optional) deployment id of the logs.</dd>
 * 
 * <dt>target</dt>
 * <dd>(optional) target of the deployment logs. Used as filter in the
 * search.</dd>
 * <p>
 * <dt>deploymentType</dt>
 * <dd>(optional) deployment type of the logs. Is used as filter in the
 * search. if omitted, all types will be searched.</dd>
 * <p>
 * <dt>varName</dt>
 * <dd>(required) the name of the variable used to store the results.</dd>
 * <dt>total</dt>
 * <dd>(optional) the name of the variable used to store the total number of
 * elements in the result set</dd>
 * 
 * </dl>
 * 
 */

public class GetDeploymentLogTag extends PWSResourceFileTagSupport {
  public static String CLASS_VERSION =
      "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetDeploymentLogTag.java#2 $$Change: 651448 $";

  private String mDeploymentId = null;

  public void setDeploymentId(String pDeploymentId) {
    mDeploymentId = pDeploymentId;
  }

  public String getDeploymentId() {
    return mDeploymentId;
  }

  private String mDeploymentType = null;
  private Target mTarget;

  public void setDeploymentType(String pDeploymentType) {
    mDeploymentType = pDeploymentType;
  }

  public String getDeploymentType() {
    return mDeploymentType;
  }

  /**
   * {@see #setTarget}
   */
  public Target getTarget() {
    return mTarget;
  }

  /**
   * 
   * Sets the target of the to be searched deployment logs.
   *  Target represents the merge to; the target of
   * deployment, not the source/data-center of the deployment.
   * 
   */
  public void setTarget(Target pTarget) {
    mTarget = pTarget;
  }

  public int doStartTag() throws javax.servlet.jsp.JspException {
    DeploymentLogHome deploymentLogHome = null;
    Collection deploymentLogs = null;

    try {

      String deploymentId = getDeploymentId();
      String deploymentType = getDeploymentType();
      Target target = getTarget();

      // Get the home interface using the Repository methods
      deploymentLogHome =
          atg.epub.project.ProjectConstants.getPersistentHomes().getDeploymentLogHome();

      // Without a deployment id the four finders cover every mix of target and type; 0 and -1 are
      // passed as the range arguments in each call.
      if (deploymentId == null) {
        if (target == null) {
          if (deploymentType == null) {
            deploymentLogs = deploymentLogHome.findAllDeployments(0, -1);
            // Very simple case, no arguments is not really a search.
          }
          else {
            deploymentLogs =
                deploymentLogHome.findByDeploymentType(deploymentType, 0, -1);
          }
        }
        else {
          if (deploymentType == null) {
            // Target logs are matched by the target's name, not by the Target object.
            deploymentLogs = deploymentLogHome.findByTarget(target.getName(), 0, -1);
          }
          else {
            deploymentLogs =
                deploymentLogHome.findByTargetAndDeploymentType(target.getName(),
                                                                deploymentType, 0,
                                                                -1);
          }
        }
      }
      else { // deployment id exists; target and type only filter the first log found.
        // With an id, target and type never narrow the search; they only decide whether the first
        // log found is dropped.
        DeploymentLog[] tmpDeploymentLogs = null;
        deploymentLogs = deploymentLogHome.findByDeploymentId(getDeploymentId());
        if (null != deploymentLogs && deploymentLogs.size() > 0) {
          tmpDeploymentLogs =
              (DeploymentLog[]) deploymentLogs.toArray(new DeploymentLog[0]);
          // The first log is dropped if either the target name or the type is given and differs;
          // later logs in the same collection are kept whether or not they match.
          if ((target != null && (!target.getName().equals(tmpDeploymentLogs[0].getTargetName())))
                  || (deploymentType != null && (!deploymentType.equals(tmpDeploymentLogs[0].getDeploymentType())))) {
            // This removes from the collection returned by the finder, so that collection has to
            // allow removal.
            deploymentLogs.remove(tmpDeploymentLogs[0]);
          }
        }
      }
    }
    catch (FinderException finderex) {
      // No deployment logs could be looked up; skip the body
      return SKIP_BODY;
    }

    // The total equals the size of the collection, after any removal above.
    Results results = new Results(deploymentLogs, deploymentLogs.size());
    setPageVariable(results);

    if (results != null)
      setTotalCount(results.getTotalCount());

    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws javax.servlet.jsp.JspException {
    return EVAL_PAGE;
  }

  public void release() {
    super.release();
    // Only the deployment id is reset here; type and target keep their values across reuse of this
    // instance.
    setDeploymentId(null);
  }

  public static class TEI extends atg.web.tagsupport.PageVariableTagSupport.TEI {
    protected String getIdType(TagData pData) {
      return Results.class.getName();
    }

    protected String getTagName() {
      return "getDeploymentLog";
    }
  }

  /**
   * Holds the collection as found; getDeploymentLogs copies it into a new array on each call and
   * returns an empty array in place of null.
   */
  public class Results {
    private Collection mDeploymentLogs;

    public Results(Collection pDeploymentLogs, int totalCount) {
      mDeploymentLogs = pDeploymentLogs;
      if (pDeploymentLogs != null)
        mCount = pDeploymentLogs.size();

      this.mTotalCount = totalCount;
    }

    public DeploymentLog[] getDeploymentLogs() {
      if (mDeploymentLogs != null)
        return (DeploymentLog[]) mDeploymentLogs.toArray(new DeploymentLog[0]);
      else
        return new DeploymentLog[0];
    }

    private int mTotalCount = 0;

    public int getTotalCount() {
      return mTotalCount;
    }

    int mCount = 0;

    public int getCount() {
      return mCount;
    }
  }

}
