package atg.epub.pws.taglib;

import atg.deployment.server.Target;
import atg.epub.project.Project;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 *
 * This tag queries the repository to obtain a list
 * of deployed projects for the specified target.
 * A page variable of type <code>Results</code> will be
 * exported at the end of this tag's execution. This
 * page variable can then be used to return the contents
 * of the query, as well as how many deployed projects
 * there are total.
 *
 */
public class GetDeployedActiveProjectsTag extends PWSResourceFileTagSupport
{
  //---------------------------------------
  /** Class version string                    */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetDeployedActiveProjectsTag.java#2 $$Change: 651448 $";

  //---------------------------------------
  Target target;
  public Target getTarget() { return target; }
  /**
   * The Target for which to get the deployed active projects
   */
  public void setTarget(Target pTarget) { target = pTarget;}

  public GetDeployedActiveProjectsTag()
  {}

  //------------------------------
  public int doStartTag()
    throws JspException
  {
    // Results container
    int totalCount = 0;
    // The default has a null project array and zero counts, exported when the target returns no
    // page of projects.
    Results results = new Results(null, 0);

    try {

      // A target is required; a null one raises an exception that becomes a ContainerJspException.
      // The index and count come from the paging support in the base class.
      Project[] foundProjects = getTarget().getDeployedActiveProjects(getIndexAsInt(), getCountAsInt());
      // The total is over all deployed active projects, not just the page fetched, and is also
      // stored on the tag itself.
      totalCount = getTarget().getCountOfDeployedActiveProjects();
      if (foundProjects != null) {
        results = new Results(foundProjects, totalCount);
      }
    }
    catch (Exception e)
    { throw new ContainerJspException(e); }

    setPageVariable(results);
    setTotalCount(totalCount);
    return EVAL_BODY_INCLUDE;
  }


  //------------------------------
  public void release()
  {
    super.release();
    setTarget(null);
  }

  //---------------------------------------
  // class TEI
  //---------------------------------------
  public static class TEI
    extends PageVariableTagSupport.TEI
  {
    protected String getIdType(TagData pData)
    { return "atg.epub.pws.taglib.GetDeployedActiveProjectsTag$Results"; }

    protected String getTagName()
    { return "getDeployedActiveProjects"; }
  }

  //---------------------------------------
  // class Results
  //---------------------------------------
  public class Results {
    /**
     * count is the size of this page and totalCount the size of the whole list; e.g. a page of 10
     * out of 37 gives count 10 and totalCount 37.
     */
    public Results(Project[] pProjects, int pTotalCount) {
      mProjects = pProjects;
      if (pProjects != null)
        mCount = pProjects.length;
      mTotalCount = pTotalCount;
    }

    private Project[] mProjects;
    public Project[] getProjects() { return mProjects; }

    private int mTotalCount;
    public int getTotalCount() { return mTotalCount; }

    int mCount;
    public int getCount() { return mCount; }
  }
}
