/*
 * Fetches a runtime deployment Target by the targetId attribute straight from the deployment
 * server and exposes it as the page variable, which the TEI types as Target. If the deployment
 * server cannot be resolved, it logs a message, leaves the variable unset and still includes the
 * body.
 */
package atg.epub.pws.taglib;

import atg.deployment.server.DeploymentServer;
import atg.deployment.server.Target;
import atg.epub.pws.taglib.util.Utils;

import javax.servlet.jsp.JspException;

public class GetTargetTag extends PWSResourceFileTagSupport
{
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/" +
    "pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetTargetTag.java#2 $$Change: 651448 $";
  //-------------------------------------

  String mTargetId;
  public String getTargetId()
  {
    return mTargetId;
  }
  public void setTargetId(String pTargetId)
  {
    mTargetId = pTargetId;
  }


  public int doStartTag ()
     throws JspException
  {
    DeploymentServer depServer = Utils.getPubConfig().getDeploymentServer();
    if (depServer == null)
       pageContext.getServletContext().log ("Unable to resolve DeploymentServer component. Is it set correctly in /atg/epub/Configuration component's deploymentServer property ?");
    else
    {
      // No checked exception is caught here, and the result is stored as returned, with no null
      // check.
      Target target = depServer.getTargetByID (getTargetId());
      setPageVariable (target);
    }

    return EVAL_BODY_INCLUDE;
  }


  public int doEndTag ()
    throws JspException
  {
    return EVAL_PAGE;
  }



  /*
   * Relinquish references
   *
   */
  public void release ()
  {
  super.release();
    // Clearing targetId stops a reused tag instance from carrying the last id into its next use.
    setTargetId(null);
  }



  //-------------------------------------
  // innerclass
  //-------------------------------------
  public static class TEI
    extends atg.web.tagsupport.PageVariableTagSupport.TEI
  {
    protected java.lang.String getIdType (javax.servlet.jsp.tagext.TagData pData)
    {
      return atg.deployment.server.Target.class.getName();
    }

    protected java.lang.String getTagName ()
    { return "getTarget"; }
  }
}
