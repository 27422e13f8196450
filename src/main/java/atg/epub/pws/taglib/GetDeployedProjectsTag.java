package atg.epub.pws.taglib;

import atg.deployment.server.Target;
import atg.epub.project.Project;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.tagext.TagData;

/**
 * Gets the projects that are deployed on this target.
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
 * @see atg.deployment.server.TargetImpl#getDeployedProjects
 * 
 */
public class GetDeployedProjectsTag extends PWSResourceFileTagSupport {
  public static String CLASS_VERSION =
      "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetDeployedProjectsTag.java#2 $$Change: 651448 $";

  Target target;
  
  public Target getTarget() {
    return target;
  }

  public void setTarget(Target pTarget) {
    this.target = pTarget;
  }
  
  public int doStartTag() throws javax.servlet.jsp.JspException {
    int totalCount = 0;
    
    // An empty result keeps the page variable non-null when the target returns no array, while the
    // total from the target is still published.
    Results res = new Results(null, 0);
    
    try {
      // Fetches one page selected by index and count; the count of all deployed projects is asked
      // for separately so paging can show the full size.
      Project projects[] = getTarget().getDeployedProjects(getIndexAsInt(), getCountAsInt());
      
      totalCount = getTarget().getCountOfDeployedProjects();
      
      if (projects != null)
        res = new Results(projects, totalCount);
    }
    catch(Exception e) {
      // Any failure, including a null target, is rethrown as a JSP exception.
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
    // Clears the target so a reused tag instance does not carry it into the next use.
    setTarget(null);
  }

  public static class TEI extends PageVariableTagSupport.TEI {
    protected String getIdType(TagData pData) {
      return "atg.epub.pws.taglib.GetDeployedProjectsTag$Results";
    }
    protected String getTagName() {
      return "getDeployedProjects";
    }
  }
  
  /**
   * Count is the length of this page and total count the size of the whole set; with a null array
   * the count stays 0.
   */
  public class Results {
    private Project[] mProjects;

    public Results(Project[] pProjects, int totalCount) {
      this.mProjects = pProjects;
      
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
