package atg.epub.pws.taglib;

import atg.deployment.server.Target;
import atg.epub.project.Project;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.tagext.TagData;

/**
 * Gets the projects that are deployed on this target, but are not checked out
 * on the target itself. Keep in mind that these projects may be checked out on
 * some other target.
 * 
 * <p>KEYWORDS= deploy, projects
 * <p>Parameters
 * <dl>
 * <dt> varName (runtime expression, required)
 * <dd> Declared variable to hold the results.  {See common page variable attributes}
 * <dt> index (runtime expression)
 * <dd> {@see PageVariableTagSupport}
 * <dt> count (runtime expression)
 * <dd> {@see PageVariableTagSupport}
 * <dt> target (Runtime expression.  Evaluates to a Target, required.)
 * <dd> The target to get projects from.
 * </dl>
 * 
 * @see atg.deployment.server.TargetImpl#getDeployedCheckedinProjects
 * 
 * <p><b>Code Sample</b>
 * <pre><code>
 * &lt;dsp:droplet name="Switch"&gt;
 *   &lt;dsp:getvalueof bean="Target.deployedCheckedInProjectsCount" param="count"/&gt;
 *   &lt;dsp:oparam name="true"&gt;
 *     &lt;dsp:droplet name="ForEach"&gt;
 *       &lt;dsp:param bean="Target.deployedCheckedInProjects"  param="array"/&gt;
 *       &lt;dsp:param name="sortProperties" value="-deploymentTime"/&gt;
 *       &lt;dsp:oparam name="output"&gt;
 *        &lt;dsp:droplet name="RQLQueryRange"&gt;
 *          &lt;dsp:param param="element" name="object" /&gt;
 *          &lt;dsp:param name="query" value="last_modified_date IN (until $end, after $begin)"/&gt;
 *          &lt;dsp:param bean="ProjectHierarchySearch.lastModifiedBegin" 
 *                       name="args" 
 *                       converter="date"
 *                       format="<%= formatter %>"/&gt;
 *          &lt;dsp:param bean="ProjectHierarchySearch.lastModifiedEnd" 
 *                       name="args"
 *                       converter="date" 
 *                       format="<%= formatter %>" /&gt;
 *          &lt;dsp:oparam bean="true"&gt;
 *            ...
 *          &lt;/dsp:oparam&gt;
 *       &lt;/dsp:oparam&gt;
 *     &lt;/dsp:droplet&gt;
 *   &lt;/dsp:oparam&gt;
 *   &lt;dsp:oparam name="false"&gt;
 *      No projects have been deployed to this target.
 *   &lt;/dsp:oparam&gt;
 * &lt;/dsp:droplet&gt;
 * </code></pre>
 * 
 */
public class GetDeployedCheckedInProjectsTag extends PWSResourceFileTagSupport {
  public static String CLASS_VERSION =
      "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetDeployedCheckedInProjectsTag.java#2 $$Change: 651448 $";

  Target target;
  
  public Target getTarget() {
    return target;
  }

  public void setTarget(Target pTarget) {
    this.target = pTarget;
  }
  
  public int doStartTag() throws javax.servlet.jsp.JspException {
    int totalCount = 0;
    // Starts as an empty result so the page variable is never null; it stays empty when the target
    // returns no array, though the total count is still published.
    Results res = new Results(null, 0);
    
    try {
      // Index and count come from the page variable attributes and select one page of projects;
      // the total below is asked for separately so paging can report the full size.
      Project projects[] = getTarget().getDeployedCheckedinProjects(getIndexAsInt(), 
                                                                getCountAsInt());
      
      totalCount = getTarget().getCountOfDeployedCheckedinProjects();
      
      // A null array leaves the empty result in place instead of wrapping null with a total that
      // would not match it.
      if (projects != null) 
        res = new Results(projects, totalCount);
    }
    catch(Exception e) {
      // Any failure from the target, including a null target, reaches the page as a JSP exception
      // rather than being skipped.
      throw new ContainerJspException(e);
    }   
    
    setPageVariable(res);
    setTotalCount(totalCount);
    
    return EVAL_BODY_INCLUDE;
  }
  
  /* (non-Javadoc)
   * @see javax.servlet.jsp.tagext.Tag#release()
   */
  public void release() {
    super.release();
    // The target is cleared on release so a pooled tag instance does not keep the previous page's
    // target.
    setTarget(null);
  }

  /**
   * Declares the scripting variable type as the nested Results class, so the type name string must
   * follow any rename of this class or Results.
   */
  public static class TEI extends PageVariableTagSupport.TEI {
    protected String getIdType(TagData pData) {
      return "atg.epub.pws.taglib.GetDeployedCheckedInProjectsTag$Results";
    }
    protected String getTagName() {
      return "getDeployedCheckedInProjects";
    }
  }
  
  /**
   * Count is the size of the returned page; total count is the size of the whole set, so a page of
   * 10 out of 37 gives count 10 and total 37.
   */
  public class Results {
    private Project[] mProjects;

    public Results(Project[] pProjects, int totalCount) {
      this.mProjects = pProjects;
      // With a null array the count stays at its default of 0.
      if (pProjects != null)
        mCount = pProjects.length;

      this.mTotalCount = totalCount;
    }

    public Project[] getProjects() {
      return mProjects;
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
