package atg.epub.pws.taglib;

import atg.adapter.version.RepositoryVersionContainer;
import atg.epub.PublishingConfiguration;
import atg.repository.Repository;
import atg.versionmanager.VersionManager;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * <p>
 * This class is used to get a handle to the versioned repository that the
 * {@link VersionManager} maps to a given repository name.
 * </p>
 * <p>
 * The output of this tag is the versioned repository, or <code>null</code>
 * if the version manager has none registered under that name.
 * </p>
 */
public class GetMappedRepositoryTag extends PageVariableTagSupport {

    /** Class version identifier string **/
    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetMappedRepositoryTag.java#2 $$Change: 651448 $";

    /**
     * <code>repositoryName</code>(required):The name of the repository
     * from which to retrieve the mapped repository.
     */
    private String mRepositoryName = null;

    public String getRepositoryName() {
        return mRepositoryName;
    }
    
    public void setRepositoryName(String pRepositoryName) {
        mRepositoryName = pRepositoryName;
    }

    /**
     * Retrieves the versioned repository from the version manager, if there is one.
     * 
     * @return EVAL_BODY_INCLUDE
     */
    public int doStartTag() throws JspException {
        VersionManager vm = PublishingConfiguration.getPublishingConfiguration().getVersionManager();
        // When no versioned repository is registered under the name, the page variable is set to
        // null explicitly. This keeps a value left by an earlier use of the same id from showing
        // through.
        RepositoryVersionContainer rvc = vm.getVersionedRepository(getRepositoryName());
        if (rvc != null) {
            setPageVariable(rvc);
        } else {
            setPageVariable(null);
        }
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
        setRepositoryName(null);
    }

    //-------------------------------------
    /**
     * This class does not need to be a Nucleus component.
     **/
    public static class TEI extends PageVariableTagSupport.TEI {
        @Override
        protected String getIdType(TagData pData) {
            return Repository.class.getName();
        }

        @Override
        protected String getTagName() {
            return "getMappedRepository";
        }
    }
}
