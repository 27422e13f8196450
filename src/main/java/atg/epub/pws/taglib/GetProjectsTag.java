/*
 * Looks up publishing projects and hands one page of them to the JSP body as a Results page
 * variable. doStartTag first picks a source. If projectIds holds a Collection or a String array,
 * each id is looked up. Otherwise it takes every project with the status attribute (default
 * Active), sorted by sortProperties when that is not blank. Utils.subset then cuts the list using
 * mIndex and mCount before it is wrapped. release restores status and sortProperties to their
 * defaults, so a reused tag instance starts from them.
 */
package atg.epub.pws.taglib;

import atg.core.util.StringUtils;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.CountTagSupport;

import java.util.ArrayList;
import java.util.Collection;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

public class GetProjectsTag
extends CountTagSupport
{
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/" +
    "pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetProjectsTag.java#2 $$Change: 651448 $";
  //-------------------------------------

  //-------------------------------------
  static final String DEFAULT_STATUS = "Active";


  //-------------------------------------
  private String mStatus = DEFAULT_STATUS;
  public void setStatus(String pStatus) {mStatus = pStatus;}
  public String getStatus() {return mStatus;}

  private String mSortProperties = null;
  public void setSortProperties (String pSortProperties) {mSortProperties = pSortProperties;}
  public String getSortProperties() {return mSortProperties;}


  private Object mProjectIds = null;
  public void setProjectIds (Object pProjectIds)
  {
    mProjectIds = pProjectIds;
  }

  public Object getProjectIds ()
  {
    return mProjectIds;
  }

  //-------------------------------------
  public int doStartTag ()
     throws JspException
  {
    Collection projects = null;
    atg.epub.project.ProjectHome projectHome =
      atg.epub.project.ProjectConstants.getPersistentHomes().getProjectHome();


    try
    {
      // Any other type of projectIds, such as a single String, is ignored, and the status lookup
      // below runs instead.
      if (getProjectIds() != null && (getProjectIds() instanceof Collection || getProjectIds() instanceof String[]))
      {
        Object ids = getProjectIds();
        String[] idArray  = null;

        if (ids instanceof Collection)
        {
          // The elements are copied into a String array, and a non-String element makes toArray
          // throw ArrayStoreException.
          idArray = (String[]) ((Collection)ids).toArray (new String [((Collection)ids).size()]);
        }
        else
        {
          idArray = (String[]) ids;
        }


        projects = new ArrayList (idArray.length);

        for (int i=0; i< idArray.length; i++)
        {
          Object project = projectHome.findById (idArray[i]);

          // A null result is skipped, so the list can be shorter than the id list; three ids with
          // one not found give two projects.
          if (project != null)
            projects.add (project);
        }
      }
      else if (StringUtils.isBlank (getSortProperties()))
      {
        //get all projects with the status
        projects = projectHome.findProjectsByStatus (getStatus(), 0, -1);
      }
      else
      {
        // Both status lookups pass start 0 and count -1, and the paging this tag applies comes
        // only from Utils.subset below.
        projects = projectHome.findProjectsByStatusSort (getStatus(), 0, -1, getSortProperties());
      }
    }
    catch (FinderException e)
    { throw new ContainerJspException(e); }




    // The slice is wrapped so the body reads the projects and their size through one Results
    // object.
    setPageVariable (new Results (atg.epub.pws.taglib.util.Utils.subset (projects, mIndex, mCount)));


    return EVAL_BODY_INCLUDE;
  }


  public void release ()
  {
    super.release ();
    setStatus (DEFAULT_STATUS);
    setSortProperties (null);
  }


  //-------------------------------------
  // innerclasses
  //-------------------------------------
  public static class TEI
    extends atg.web.tagsupport.PageVariableTagSupport.TEI
  {
    protected java.lang.String getIdType (TagData pData)
    {
      // This is the binary name with a $ because Results is a nested class, and it must name the
      // Results class declared below.
      return "atg.epub.pws.taglib.GetProjectsTag$Results";
    }
    protected java.lang.String getTagName () { return "getProjects"; }
  }


  public class Results
  {
    Results (Collection pProjects)
    {
      setProjects (pProjects);
    }


    private Collection mProjects = null;
    private void setProjects (Collection pProjects) {mProjects = pProjects;}
    public Collection getProjects() {return mProjects;}


    public int getSize ()
    {
      // A null collection reports size 0 rather than throwing.
      if (mProjects != null)
      {
        return mProjects.size();
      }
      else
      {
        return 0;
      }
    }
  }
}
