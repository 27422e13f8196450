package atg.epub.pws.taglib;

import atg.deployment.common.DeploymentException;
import atg.deployment.server.DeploymentServer;
import atg.deployment.server.topology.TargetDef;
import atg.deployment.server.topology.TopologyDef;
import atg.deployment.server.topology.TopologyManager;
import atg.epub.pws.taglib.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

public class GetTargetDefsTag 
  extends PWSResourceFileTagSupport
{
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/" +
    "pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetTargetDefsTag.java#2 $$Change: 651448 $";
  //-------------------------------------


  private static final String PRIMARY = "primary";
  private static final String SURROGATE = "surrogate";
  private static final String BOTH = "both";


  String mTopologyType = PRIMARY;
  public String getTopologyType() {return mTopologyType;}
  public void setTopologyType(String pTopologyType) {mTopologyType = pTopologyType;}

  
  /** 
   * If topologyType == primary, loop through all the primary target 
   * defintions and add them to the target defs collection.
   * <br>If topologyType == surrogate, loop through all the surrogate 
   * target definitions and add them to the target definitions collection. 
   * <br> If topologyType == both, loop through all the surrogate target
   * definitions and add them to the target defintions collection. 
   * Next, get a list of targets that were deleted in the surrogate
   * topology. Loop through all the deleted targets and place them in
   * the collection of target definitions according to their position
   * in the primary topology.
   * @return EVAL_BODY_INCLUDE or int according to Tag specification
   * @throws JspException
   */
  @Override
  public int doStartTag()
              throws JspException
  {
    DeploymentServer depServer = Utils.getPubConfig().getDeploymentServer();
    if(depServer == null)
    {
      pageContext.getServletContext().log("Unable to resolve DeploymentServer component." +
                                          " Is it set correctly in /atg/epub/Configuration " +
                                          "component's deploymentServer property ?");
    } else
    {
      TopologyManager topoManager = depServer.getTopologyManager();
      TopologyDef topology = null;
      List targets = new ArrayList();
      try
      {
        // An unset topologyType throws NullPointerException; release restores primary.
        if(getTopologyType().equals(PRIMARY))
        {
          topology = topoManager.getPrimaryTopology();
          if(topology == null)
            targets = Collections.EMPTY_LIST;
          else
            targets = new ArrayList(topology.getTargets());
        } else
        if(getTopologyType().equals(SURROGATE))
        {
          topology = topoManager.getSurrogateTopology();
          if(topology == null)
            targets = Collections.EMPTY_LIST;
          else
            targets = new ArrayList(topology.getTargets());
        } else
        if(getTopologyType().equals(BOTH))
        {
          TopologyDef surrogate = topoManager.getSurrogateTopology();
          // With no surrogate topology, both yields an empty list even when a primary exists.
          if(surrogate != null)
          {
            targets = new ArrayList(surrogate.getTargets());//surrogate's list
            // Targets deleted from the primary are merged back into the surrogate's list at their
            // primary position.
            Collection deletedTargets = topoManager.getTargetsDeleted();//primary deletes
            TopologyDef primary = topoManager.getPrimaryTopology();
            if(primary != null)
            {
              List primaryTargets = primary.getTargets();
              Iterator iter = deletedTargets.iterator();
              while(iter.hasNext())
              {
                TargetDef deletedPrimary = (TargetDef)iter.next();
                // A deleted target within bounds is inserted at its primary index, pushing later
                // surrogate targets down; beyond the end it is appended. E.g. surrogate [A,B],
                // deleted X at primary index 1 gives [A,X,B]. One absent from the primary is
                // appended too.
                int indexInPrimary = primaryTargets.indexOf(deletedPrimary);
                if(indexInPrimary >= 0 && indexInPrimary < targets.size())
                {
                  targets.add(indexInPrimary, deletedPrimary);
                  continue;
                }
                targets.add(deletedPrimary);
              }
            }
          }
        } else
        {
          // Unrecognized types log an empty line and publish an empty list.
          pageContext.getServletContext().log("");
        }
      } catch(DeploymentException e)
      {
        throw new JspException(e);
      }
      setPageVariable(targets);
    }
    
    return EVAL_BODY_INCLUDE;
  }//end of doStartTag()
  
  /**
   * Dummy function to conform to tag base class.
   * @throws JspException
   */
  @Override
  public int doEndTag()
     throws JspException
  {
    return EVAL_PAGE;
  }

  /**
   * Overridden to reset the instance variable(s).
   * This just resets the topologyType attribute.
   */
  @Override
  public void release()
  {
    super.release();
    // Restores the default so a pooled instance does not keep another page's topology type.
    setTopologyType(PRIMARY);
  }

  @Override
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(getClass().getName());
    buf.append('[');
    buf.append("this object's value, as a String");
    buf.append(']');
    return buf.toString();
  }

  
  /** Inner class to do type checking */
  public static class TEI extends atg.web.tagsupport.PageVariableTagSupport.TEI
  {
    @Override
    protected String getIdType(TagData pData)
    {
      return Collection.class.getName();
    }

    @Override
    protected String getTagName()
    {
      return "getTargetDefs";
    }

    @Override
    public boolean isValid(TagData pData)
    {
      // The id/var check of the parent comes first.
      if (!super.isValid(pData))
        return false;
      // A missing attribute is valid; a present one must be primary, surrogate or both.
      if((pData.getAttribute("topologyType") != null && !pData.getAttribute("topologyType").equals(PRIMARY) && 
          !pData.getAttribute("topologyType").equals(SURROGATE)) && 
          !pData.getAttribute("topologyType").equals(BOTH))
        return false;
      else
        return true;
    }
  }
  
}
