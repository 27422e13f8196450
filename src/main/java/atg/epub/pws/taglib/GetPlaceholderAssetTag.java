package atg.epub.pws.taglib;

import atg.epub.project.ProcessHome;
import atg.epub.project.ProjectConstants;
import atg.repository.RepositoryItem;
import atg.web.tagsupport.PageVariableTagSupport;
import atg.workflow.AssetDescriptor;
import atg.workflow.FileAssetDescriptor;
import atg.workflow.RepositoryAssetDescriptor;

import java.util.Map;

import javax.ejb.FinderException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/** 
 * Given a process and an asset placeholder it returns the asset from the
 * context items or context files of the project's workflow. This
 * asset may be a file or repository item.
 */
public class GetPlaceholderAssetTag extends PWSResourceFileTagSupport {
    /**
     * Class version.
     */
    public static String CLASS_VERSION =
            "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetPlaceholderAssetTag.java#2 $$Change: 651448 $";

    /**
     * <code>processId</code>(required).Process id.
     * @see #getProcessId() setProcessId()
     */
    private String mProcessId = null;

    /** Sets the process id of the process from which to get the assets */
    public void setProcessId(String pProcessId) {
        mProcessId = pProcessId;
    }
    /** Gets the process id of the process from which to get the asset */
    public String getProcessId() {
        return mProcessId;
    }

    /**
     * <code>assetDescriptor</code>(required).Asset descriptor.
     * @see #getAssetDescriptor() setAssetDescriptor()
     */
    private AssetDescriptor mAssetDescriptor = null;

    /** Sets the asset descriptor of the asset to retrieve*/
    public void setAssetDescriptor(AssetDescriptor pAssetDescriptor) {
        mAssetDescriptor = pAssetDescriptor;
    }
    /** Gets the asset descriptor of the asset to retrieve*/
    public AssetDescriptor getAssetDescriptor() {
        return mAssetDescriptor;
    }

    public int doStartTag() throws JspException {
        ProcessHome processHome = ProjectConstants.getPersistentHomes().getProcessHome();
        atg.epub.project.Process process = null;
        Object item = null;
        try {
            // A process id that matches nothing ends the tag with a JspException, unlike
            // GetProcessTag, which skips its body.
            process = processHome.findById(getProcessId());
        }
        catch (FinderException e) {
            throw new JspException(e);
        }
        AssetDescriptor ad = getAssetDescriptor();
        // The asset is looked up in the project's workflow item, in "contextItems" for repository
        // assets and "contextFiles" for file assets, keyed by the descriptor name.
        RepositoryItem workflow = process.getProject().getWorkflow();
        if (ad instanceof RepositoryAssetDescriptor) {
            Map itemMap = (Map)workflow.getPropertyValue ("contextItems");
            item = itemMap.get (ad.getName());
        }
        else if (ad instanceof FileAssetDescriptor) {
            Map fileMap = (Map)workflow.getPropertyValue ("contextFiles");
            item = fileMap.get (ad.getName());
        }
        // Any other descriptor type, or a name missing from the map, leaves item null, and null is
        // stored as the page variable.
        setPageVariable(item);
        return EVAL_BODY_INCLUDE;
    }
    /**
     * Releases any resources we may have (or inherit)
     **/
    @Override
    public void release() {
        super.release();
        setAssetDescriptor(null);
        setProcessId(null);
    }

    //-------------------------------------
    /**
     * This class does not need to be a Nucleus component.
     **/
    public static class TEI extends PageVariableTagSupport.TEI {
        @Override
        protected String getIdType(TagData pData) {
            return "Object";
        }
        @Override
        protected String getTagName() {
            return "getPlaceholderAsset";
        }
    }
}
