/*
 * Looks up a deployment by id on the deployment server taken from the publishing configuration,
 * then stores it in the page variable before the body is evaluated. If the lookup finds nothing,
 * the variable holds null. Release clears the id so a reused instance starts without one.
 */
package atg.epub.pws.taglib;

import atg.deployment.server.Deployment;
import atg.deployment.server.DeploymentServer;
import atg.epub.pws.taglib.util.Utils;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.tagext.TagData;

/**
 * Gets the {@link Deployment deployment} for the given id 
 * or returns null.
 * <p>Parameters
 * <dl>
 * <dt> deploymentId (String, Required)
 * <dd> The deployment id.
 * </dl>
 * 
 */
public class GetDeploymentTag extends PWSResourceFileTagSupport {
  public static String CLASS_VERSION =
      "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetDeploymentTag.java#2 $$Change: 651448 $";

  String mDeploymentId;

  public String getDeploymentId() {
    return mDeploymentId;
  }

  public void setDeploymentId(String pDeploymentId) {
    this.mDeploymentId = pDeploymentId;
  }

  public int doStartTag() throws javax.servlet.jsp.JspException {
    Deployment deployment = null;

    try {
      DeploymentServer depServer =
          Utils.getPubConfig().getDeploymentServer();
      // A missing deployment server is only logged; the page variable is then set to null rather
      // than an exception being thrown.
      if (depServer == null) {
        pageContext.getServletContext().log("Unable to resolve DeploymentServer component. "
                + "Is it set correctly in /atg/epub/Configuration component's deploymentServer property ?");
      }
      else {
        deployment = depServer.getDeploymentByID(getDeploymentId());
      }
    }
    catch(Exception e) {
      // Any lookup failure is wrapped and rethrown, so setPageVariable is skipped and the body is
      // not evaluated.
      throw new ContainerJspException(e);
    }
    setPageVariable(deployment);

    return EVAL_BODY_INCLUDE;
  }

  /* (non-Javadoc)
   * @see javax.servlet.jsp.tagext.Tag#release()
   */
  public void release() {
    super.release();
    mDeploymentId = null;
  }

  public static class TEI extends PageVariableTagSupport.TEI {
    protected String getIdType(TagData pData) {
      // Declares the page variable as a Deployment, which matches what doStartTag stores.
      return Deployment.class.getName();
    }

    protected String getTagName() {
      return "getDeployment";
    }
  }

}
