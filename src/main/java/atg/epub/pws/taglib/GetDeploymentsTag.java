package atg.epub.pws.taglib;

import atg.deployment.common.DeploymentException;
import atg.deployment.server.Deployment;
import atg.deployment.server.DeploymentServer;
import atg.deployment.server.Target;
import atg.epub.project.Project;
import atg.epub.pws.taglib.util.Utils;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.servlet.jsp.tagext.TagData;

/**
 * Gets the {@link Deployment deployments} for an {@link Target target} or a
 * project array.
 * <p>Parameters
 * <dl>
 * <dt> varName (String, Required)
 * <dd> Name of variable that holds the results.
 * <dt> target (runtime expression, Evaluates to a Target)
 * <dd> The target whose deployments will be returned. If the projects are 
 * specified too, then only those deployments corresponding to the target and
 * the projects are gotten. If the projects are not specified, then the 
 * deployments related to ALL projects are gotten.
 * <dt> projects (runtime expression, Evaluates to a collection of Project objects)
 * <dd> The projects whose deployments are to be returned. If the target is not
 * specified, deployments for the projects across any target that is known
 * to the Deployment Server.
 * <dt> queuedOnly (runtime expression, Evaluates to a boolean)
 * <dd> Only queued deployments are returned. Scheduled deployments and in-process deployments
 * are not returned. If not specified, defaults to false.
 * <dt> scheduledOnly (runtime expression, Evaluates to a boolean)
 * <dd> Only scheduled deployments are returned. Queued or in-process deployments
 * are not returned. If not specified, defaults to false.
 * <dt> index (runtime expression)
 * <dd> {@see PageVariableTagSupport}
 * <dt> count (runtime expression)
 * <dd> {@see PageVariableTagSupport}
 * </dl>
 * 
 * To retrieve the active deployments:
 * <pre><code>
 * &lt;pws:getDeployments varName="deploymentsResults" index="0" count="10"/&gt;
 * &lt;dsp:droplet name="ForEach"&gt;
 *  &lt;dsp:param bean="deploymentsResults" param="deployments"/&gt;
 *  &lt;dsp:oparam name="output"&gt;
 *    ...
 *  &lt;/dsp:oparam&gt;
 * &lt;/dsp:droplet&gt; 
 * </code></pre>
 * <p>To retrieve the <i>next</i> page simply modify the index and count.
 * <pre><code>
 * &lt;pws:getDeployments varName="deploymentsResults" 
 *                      index="${param.index + param.count}" count="10"/&gt;
 * &lt;dsp:droplet name="ForEach"&gt;
 *  &lt;dsp:param bean="deploymentsResults" param="deployments"/&gt;
 *  &lt;dsp:oparam name="output"&gt;
 *    ...
 *  &lt;/dsp:oparam&gt;
 * &lt;/dsp:droplet&gt; 
 * </code></pre>
 * </p>
 * 
 */
public class GetDeploymentsTag extends PWSResourceFileTagSupport {
  public static String CLASS_VERSION =
      "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetDeploymentsTag.java#2 $$Change: 651448 $";

  /**
   * Defaults to an empty list, and release restores it, so the empty check in doStartTag treats an
   * unset value like an empty set.
   */
  Collection mProjects = Collections.EMPTY_LIST;
  public Collection getProjects() {
    return mProjects;
  }
  public void setProjects(Collection pProjects) {
    this.mProjects = pProjects;
  }
  Target mTarget;
  public Target getTarget() {
    return mTarget;
  }
  public void setTarget(Target pTarget) {
    this.mTarget = pTarget;
  }
  
  Boolean mQueuedOnly = Boolean.FALSE;
  public Boolean isQueuedOnly() {
    return mQueuedOnly;
  }
  public void setQueuedOnly(Boolean pQueuedOnly) {
    this.mQueuedOnly = pQueuedOnly;
  }

  Boolean mScheduledOnly = Boolean.FALSE;
  public Boolean isScheduledOnly() {
    return mScheduledOnly;
  }
  public void setScheduledOnly(Boolean pScheduledOnly) {
    this.mScheduledOnly = pScheduledOnly;
  }
  
  public int doStartTag() throws javax.servlet.jsp.JspException {
    // Starts empty so the page variable is non-null when the server cannot be resolved.
    Results res = new Results(null, 0);
    try {
      DeploymentServer depServer = Utils.getPubConfig().getDeploymentServer();

      if (depServer == null) {
        pageContext.getServletContext().log("Unable to resolve DeploymentServer component. "
            + "Is it set correctly in /atg/epub/Configuration component's deploymentServer property ?");
      }
      else if (getProjects() != null && !getProjects().isEmpty()) {
        res = getDeploymentsForProjects(depServer);
      }
      else {
        res = getDeploymentsForTarget(depServer);
      }
    }
    catch(Exception e) {
      throw new ContainerJspException(e);
    }
    setPageVariable(res);

    // Needed because the project path returns null when the server gives no array.
    if (res != null)
      setTotalCount(res.getTotalCount());

    return EVAL_BODY_INCLUDE;
  }

  private Results getDeploymentsForTarget(DeploymentServer depServer) throws DeploymentException {
    Deployment results[] = null;
    int totalCount = 0;
    
    // Without a target the deployment server's own lists are used; with a target the target's
    // lists are used.
    if (getTarget() == null) { // Default target
      /**
       * If we do have a target, then we look in to the target's 
       * pending deployments list rather than the DS itself.
       */
      if (isScheduledOnly() != null && isScheduledOnly()) {
        results = depServer.getScheduledDeployments(getIndexAsInt(), getCountAsInt());
        totalCount = depServer.getCountOfScheduledDeployments();
      }
      else if (isQueuedOnly() != null && isQueuedOnly()) {
        results = depServer.getQueuedDeployments(getIndexAsInt(), getCountAsInt());
        totalCount = depServer.getCountOfQueuedDeployments();        
      }
      else {
        results = depServer.getPendingDeployments(getIndexAsInt(), getCountAsInt());
        totalCount = depServer.getCountOfPendingDeployments();
      }
    }
    else {
      Target target = getTarget();
      if (isScheduledOnly() != null && isScheduledOnly()) {
        results = target.getScheduledDeployments(getIndexAsInt(), getCountAsInt());
        totalCount = target.getCountOfScheduledDeployments();
      }
      else if (isQueuedOnly() != null && isQueuedOnly()) {
        results = target.getQueuedDeployments(getIndexAsInt(), getCountAsInt());
        totalCount = target.getCountOfQueuedDeployments();        
      }
      else {
        results = target.getPendingDeployments(getIndexAsInt(), getCountAsInt());
        totalCount = target.getCountOfPendingDeployments();
      }
    }

    Results res = new Results(results, totalCount);
    return res;
  }
  
  private Results getDeploymentsForProjects(DeploymentServer pDepServer) 
      throws DeploymentException, EJBException, FinderException {
    /**
     * Ask the deployment server for the deployments of the given projects,
     * then filter them by target and state.
     */
    Project proj[] = (Project[]) getProjects().toArray(new Project[0]);
    // The server returns deployments for all the projects unpaged; filtering and paging are done
    // here.
    Deployment deployments[] = pDepServer.getDeploymentsForProjects(proj);
      
    if (deployments == null)
      return null;

    // Filtering removes from a copy and iterates over the original array, so removal does not
    // upset the loop index.
    ArrayList filtered = new ArrayList(Arrays.asList(deployments));

    for (int i = 0; i < deployments.length; i++) {
      Deployment deployment = deployments[i];
      if (getTarget() != null) {
        // See if we do need to match target too.
        if (!deployment.getTarget().getID().equals(getTarget().getID())) {
          // Removal is by equals, which removes the first matching entry of the copy.
          filtered.remove(deployment);
        }
      }

      // state 152 is scheduled, 151 is queued
      if (isScheduledOnly() != null && isScheduledOnly()
          && deployment.getStatus().getState() != 152) {
        // A more selective filter is set, here.
        filtered.remove(deployment);
      }
      else if (isQueuedOnly() != null && isQueuedOnly()
          && deployment.getStatus().getState() != 151) {
        filtered.remove(deployment);
      }
    }

    // Do the sublisting afterwards.
    Deployment subsetDeps[] = (Deployment[]) 
        Utils.subset(filtered, getIndexAsInt(), getCountAsInt()).toArray(new Deployment[0]);

    return new Results(subsetDeps, filtered.size());
  }

  /* (non-Javadoc)
   * @see javax.servlet.jsp.tagext.Tag#release()
   */
  public void release() {
    super.release();
    // Every attribute goes back to its default so a pooled instance starts clean.
    mScheduledOnly = Boolean.FALSE;
    mQueuedOnly = Boolean.FALSE;
    mProjects = Collections.EMPTY_LIST;
    mTarget = null;
  }

  public static class TEI extends PageVariableTagSupport.TEI {
    protected String getIdType(TagData pData) {
      return "atg.epub.pws.taglib.GetDeploymentsTag$Results";
    }
    protected String getTagName() {
      return "getDeployments";
    }
  }
  
 
  public class Results {
    private Deployment[] mDeployments;

    public Results(Deployment[] pDeployments, int totalCount) {
      this.mDeployments = pDeployments;
      
      if (pDeployments != null)
        mCount = pDeployments.length;

      this.mTotalCount = totalCount;
    }

    public Deployment[] getDeployments() {
      return mDeployments;
    }

    private int mTotalCount;

    public int getTotalCount() {
      return mTotalCount;
    }
    
    int mCount;
    public int getCount() {
      return mCount;
    }
  }
}
