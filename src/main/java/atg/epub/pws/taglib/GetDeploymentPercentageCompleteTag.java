package atg.epub.pws.taglib;

import atg.deployment.server.Deployment;
import atg.deployment.server.DeploymentServer;
import atg.epub.project.DeploymentLog;
import atg.epub.project.DeploymentLogEnumStatus;
import atg.epub.project.DeploymentLogHome;
import atg.epub.project.ProjectConstants;
import atg.nucleus.Nucleus;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.Collection;
import java.util.Iterator;

import javax.ejb.ObjectNotFoundException;
import javax.servlet.jsp.tagext.TagData;

/**
 * Looks up the currently in-process deployment object or a previous deployment
 * log for the deployment id and gets the percentage complete of the
 * deployment. Lookup from the deploymentlog helps the deployment log list page
 * after the deployment finishes.
 * 
 * 
 * <p>
 * KEYWORDS= deployment, percentage, complete
 * <p>
 * Parameters
 * <p>
 * <dl>
 * <dt> varName (String, required)
 * <dd>
 * name of variable to store results
 * <dt> deploymentId (String, required)
 * <dd> deployment Id to query and obtain percentage complete for.
 * </dl>
 * 
 * 
 */
public class GetDeploymentPercentageCompleteTag extends PageVariableTagSupport {
  public static String CLASS_VERSION =
      "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetDeploymentPercentageCompleteTag.java#2 $$Change: 651448 $";

  private static String DEPLOYMENT_SERVER = "/atg/epub/DeploymentServer";

  private String mDeploymentId = null;
  
  /**
   * 
   * Specifies the deploymentId
   * 
   * 
   */
  public void setDeploymentId(String pDeploymentId) {
    mDeploymentId = pDeploymentId;
  }

  public String getDeploymentId() {
    return mDeploymentId;
  }

  public int doStartTag() throws javax.servlet.jsp.JspException {
    DeploymentServer ds = 
        (DeploymentServer) Nucleus.getGlobalNucleus().
        resolveName(DEPLOYMENT_SERVER);

    // Values might linger across multiple tags in a page. So reset to 0
    // default to 0%
    String pctDone = "0.0";

    try {
      // A deployment still known to the server gives its live percentage; the log lookup runs only
      // when the server no longer has it.
      Deployment pubDep = ds.getDeploymentByID(getDeploymentId());
      if (pubDep != null) {
        String percentComplete = pubDep.getPercentageComplete();
        if (percentComplete != null) 
          pctDone = percentComplete;
      }
	  else {
		  // Get the latest deployment log for this id and see the status
        DeploymentLogHome deploymentLogHome = ProjectConstants.getPersistentHomes().getDeploymentLogHome();
        try {
          Collection deploymentLogs = deploymentLogHome.findByDeploymentId(getDeploymentId());
          Iterator iter = deploymentLogs.iterator();
          DeploymentLog latestLog = null;
          // Picks the log with the latest end time. A log with no end time never loses this check,
          // so it replaces the current pick, and the last such log in iteration order wins. Ties
          // keep the first log seen.
          for (long lastTime = -1L; iter.hasNext(); ) {
            DeploymentLog log = (DeploymentLog)iter.next();
            if (log.getEndTime() != null && log.getEndTime().getTime() <= lastTime)
              continue;
            latestLog = log;
            if (log.getEndTime() != null)
              lastTime = log.getEndTime().getTime();
          }

          // Only a successful latest log gives 100; a failed or unfinished one leaves the value at
          // 0.0.
          if (latestLog != null && latestLog.getStatus() == DeploymentLogEnumStatus.getSuccessful())
            pctDone = "100";
        }
        catch (ObjectNotFoundException onfe) {
          // Not a deployment id that is known to PWS.
        }
        
	  }
      
    }
    catch (Throwable t) {
      throw new ContainerJspException(t);
    }

    setPageVariable(pctDone);
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws javax.servlet.jsp.JspException {
    return EVAL_PAGE;
  }

  public void release() {
    super.release();
    setDeploymentId(null);
  }

  /**
   * Returns a TEI for initializing tag instance ids.
   */
  public static class TEI extends atg.web.tagsupport.PageVariableTagSupport.TEI {
    protected String getIdType(TagData pData) {

      return java.lang.String.class.getName();
    }

    protected String getTagName() {
      return "getDeploymentPercentageComplete";
    }

  }

}
