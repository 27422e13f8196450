/*
 * Exposes a collection of deployment targets as the page variable. It gives the server's one-off
 * targets when the oneOff attribute is true and its regular targets otherwise. oneOff starts false
 * in the constructor. Without a deployment server the tag only logs and sets no variable.
 */
package atg.epub.pws.taglib;

import atg.deployment.server.DeploymentServer;
import atg.deployment.server.Target;
import atg.epub.pws.taglib.util.Utils;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

public class GetTargetsTag extends PWSResourceFileTagSupport
{
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/" +
    "pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetTargetsTag.java#2 $$Change: 651448 $";

  public GetTargetsTag()
  {
    mOneOff = false;
  }

  public boolean isOneOff()
  {
    return mOneOff;
  }
  public void setOneOff(boolean pOneOff)
  {
    mOneOff = pOneOff;
  }

  public int doStartTag()
    throws JspException
  {
    DeploymentServer depServer = Utils.getPubConfig().getDeploymentServer();
    if(depServer == null)
    {
      pageContext.getServletContext().log("Unable to resolve DeploymentServer component. Is it set correctly in /atg/epub/Configuration component's deploymentServer property ?");
    } else
    {
      // Starting from the immutable empty list means a null target array still yields an empty,
      // non-null collection.
      Collection targets = Collections.EMPTY_LIST;
      if(mOneOff)
      {
        // The one-off collection is stored as returned, without a null check.
        targets = depServer.getOneOffTargets();
      } else
      {
        Target targetArray[] = depServer.getTargets();
        // Arrays.asList gives a fixed-size list backed by the returned array, so adding to it
        // throws UnsupportedOperationException.
        if(targetArray != null)
          targets = Arrays.asList(targetArray);
      }
      setPageVariable(targets);
    }
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag()
    throws JspException
  {
    return EVAL_PAGE;
  }

  public static class TEI extends PageVariableTagSupport.TEI
  {
    protected String getIdType(TagData pData)
    {
      return Collection.class.getName();
    }

    protected String getTagName()
    {
      return "getTargets";
    }

    public TEI()
    {
    }
  }


  /**
   * Backs the oneOff attribute that doStartTag reads to choose between one-off and regular
   * targets.
   */
  boolean mOneOff;
}
