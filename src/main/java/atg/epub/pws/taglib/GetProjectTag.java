package atg.epub.pws.taglib;

import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.epub.project.ProjectHome;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * The <code>GetProjectTag</code> retrieves a project by its id.
 * Then it places a project object in the page as an id with the name
 * specified by the <code>id</code> attribute. If the project cannot be found,
 * the SKIP_BODY setting is returned and no extra id objects are placed on
 * the page.
 *
 */
public class GetProjectTag extends PageVariableTagSupport {
    /**
     * Class version.
     */
    public static String CLASS_VERSION =
            "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetProjectTag.java#2 $$Change: 651448 $";

    /**
     * <code>projectId</code>(required).The id of the project
     * @see #getProjectId()
     */
    private String mProjectId = null;

    /** Sets the project id of the project to retrieve*/
    public void setProjectId(String pProjectId) {
        mProjectId = pProjectId;
    }
    /** Gets the project id of the project to retrieve*/
    public String getProjectId() {
        return mProjectId;
    }

    public int doStartTag() throws JspException {
        Project project = null;
        try {
            ProjectHome projectHome = ProjectConstants.getPersistentHomes().getProjectHome();
            // The project id is handed straight to findById with no blank check here.
            project = projectHome.findById(getProjectId());
        }
        catch (FinderException e) {
           // A project that cannot be found skips the body and leaves the page variable untouched,
           // as the class comment describes.
           return SKIP_BODY;
        }
        setPageVariable(project);
        return EVAL_BODY_INCLUDE;
    }

    @Override
    public int doEndTag()
            throws JspException {
        return EVAL_PAGE;
    }

    /**
     * Releases any resources we may have (or inherit)
     **/
    @Override
    public void release() {
        super.release();
        setProjectId(null);
    }

    //-------------------------------------
    /**
     * This class does not need to be a Nucleus component.
     **/
    public static class TEI extends PageVariableTagSupport.TEI {
        @Override
        protected String getIdType(TagData pData) {
            return Project.class.getName();
        }
        @Override
        protected String getTagName() {
            return "getProject";
        }
    }
 }
