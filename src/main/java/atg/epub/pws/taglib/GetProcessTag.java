package atg.epub.pws.taglib;

import atg.core.util.StringUtils;
import atg.epub.project.ProcessHome;
import atg.epub.project.ProjectConstants;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * The <code>GetProcessTag</code> retrieves a process.
 *
 */
public class GetProcessTag extends PageVariableTagSupport {
    /**
     * Class version.
     */
    public static String CLASS_VERSION =
            "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetProcessTag.java#2 $$Change: 651448 $";

    /**
     * <code>processId</code>(optional).The id of the process
     * @see #getProcessId() getProcessId()
     */
    private String mProcessId = null;

    /** Sets the process id of the process to retrieve*/
    public void setProcessId(String pProcessId) {
        mProcessId = pProcessId;
    }
    /** Gets the process id of the process to retrieve*/
    public String getProcessId() {
        return mProcessId;
    }

    /**
     * <code>projectId</code>(optional).The id of the project associated with the process we wish to retrieve.
     * Used only if {@link #getProcessId() processId} is not specified.
     *
     * @see #getProcessId() getProcessId()
     */
    private String mProjectId = null;

    /** Sets the id of the project */
    public void setProjectId(String pProjectId) {
        mProjectId = pProjectId;
    }
    /** Gets the id of the project */
    public String getProjectId() {
        return mProjectId;
    }

    /**
     * Primary tag processing method
     * 
     * @return EVAL_BODY_INCLUDE, or SKIP_BODY if the process cannot be found.
     */
    public int doStartTag() throws JspException {
        atg.epub.project.Process process = null;
        try {
            ProcessHome processHome = 
                                      ProjectConstants.getPersistentHomes().getProcessHome();
            // processId takes precedence over projectId. If both are empty, process stays null and
            // null is stored with the body still evaluated.
            if (!StringUtils.isEmpty(getProcessId())) {
                process = processHome.findById(getProcessId());
            }
            else if (!StringUtils.isEmpty(getProjectId())) {
                process = processHome.findProcessByProjectId(getProjectId());
            }
        } catch (FinderException e) {
            // A lookup that finds nothing skips the body without setting the page variable, so the
            // id keeps whatever value it had before.
            return SKIP_BODY;
        }
        setPageVariable(process);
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
        // projectId is not reset here, so it carries over to the next use of a pooled tag.
        setProcessId(null);
    }

    //-------------------------------------
    /**
     * This class does not need to be a Nucleus component.
     **/
    public static class TEI extends PageVariableTagSupport.TEI {
        @Override
        protected String getIdType(TagData pData) {
            return atg.epub.project.Process.class.getName();
        }
        @Override
        protected String getTagName() {
            return "getProcess";
        }
    }
}
