/*
 * Looks up one deployment target definition by the targetId attribute through the deployment
 * server's topology manager. It stores the result as the page variable, which the TEI declares as
 * TargetDef. When the deployment server cannot be resolved, it only logs, sets no page variable
 * and still includes the body.
 */
package atg.epub.pws.taglib;

import atg.deployment.common.DeploymentException;
import atg.deployment.server.DeploymentServer;
import atg.deployment.server.topology.TargetDef;
import atg.epub.pws.taglib.util.Utils;

import javax.servlet.jsp.JspException;

public class GetTargetDefTag 
extends PWSResourceFileTagSupport
{
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/" +
    "pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetTargetDefTag.java#2 $$Change: 651448 $";
  //-------------------------------------

  String mTargetId;
  public String getTargetId() {return mTargetId;}
  public void setTargetId(String pTargetId) {mTargetId = pTargetId;}



  public int doStartTag ()
     throws JspException
  {
    DeploymentServer depServer = Utils.getPubConfig().getDeploymentServer();

    if (depServer == null)
      pageContext.getServletContext().log ("Unable to resolve DeploymentServer component. Is it set correctly in /atg/epub/Configuration component's deploymentServer property ?");
    else
    {
      TargetDef target = null;
      try
      {
        // A DeploymentException from the lookup is rethrown as a JspException, so the failure
        // reaches the JSP container.
        target = depServer.getTopologyManager().getTargetByID (getTargetId());
      }
      catch (DeploymentException exp)
      {
        throw new JspException (exp);
      }

      // The lookup result is stored as returned, with no null check.
      setPageVariable (target);
    }

    return EVAL_BODY_INCLUDE;
  }




  public int doEndTag ()
    throws JspException
  {
    return EVAL_PAGE;
  }

  public String toString ()
  {
    StringBuffer buf = new StringBuffer();
    buf.append( this.getClass().getName() );
    buf.append( '[' );
    // The text is a fixed literal, so the output names only the class and never the target id.
    buf.append( "this object's value, as a String" );
    buf.append( ']' );
    return buf.toString();
  }


  //-------------------------------------
  // innerclass
  //-------------------------------------
  public static class TEI
    extends atg.web.tagsupport.PageVariableTagSupport.TEI
  {
    protected java.lang.String getIdType (javax.servlet.jsp.tagext.TagData pData)
    {
      return TargetDef.class.getName();
    }

    protected java.lang.String getTagName ()
    { return "getTargetDef"; }
  }
}
