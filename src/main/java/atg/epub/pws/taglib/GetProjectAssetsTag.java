package atg.epub.pws.taglib;

import atg.epub.process.ProjectAssets;
import atg.epub.pws.taglib.util.Utils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * The <code>GetProjectAssetsTag</code> retrieves the assets that
 * comprise the specified project.  Each asset can be retrieved as
 * an instance of a <code>Object</code>.
 */

public class GetProjectAssetsTag extends PWSResourceFileTagSupport {

    /** Class version identifier string **/
    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetProjectAssetsTag.java#2 $$Change: 651448 $";

    /** Path to the Nucleus component that does the real work behind this tag */
    private static final String COMPONENT_PATH = "/atg/epub/process/ProjectAssets";

    // ---- attributes for this class ----

    /**
     * <code>checkedIn</code>(optional, default <code>false</code>).Whether or not to include assets that are checked in
     * (as well as those in edit)
     */
    private boolean mCheckedIn = false;

    /**
     * @param pCheckedIn   should checked-in assets be included in the result?
     */
    public void setCheckedIn(boolean pCheckedIn) {
        mCheckedIn = pCheckedIn;
    }
    /**
     * @return Returns the checkedIn property
     */
    public boolean getCheckedIn() {
        return mCheckedIn;
    }

    /**
     * <code>showExpert </code>(optional).Whether or not to return assets flagged as expert.
     * Default is <code>false</code>.
     */
    private boolean mShowExpert = false;

    /**
     * @param pShowExpert whether or not to return expert assets
     */
    public void setShowExpert(boolean pShowExpert) {
        mShowExpert = pShowExpert;
    }
    /**
     * @return Returns the showExpert property
     */
    public boolean getShowExpert() {
        return mShowExpert;
    }

    /**
     * <code>projectId</code> (required)Id of the project from which to retrieve the assets.
     */
    private String mProjectId = null;

    /**param <code>projectId</code> (required).Id of the project to retrieve
     */
    public void setProjectId(String pProjectId) {
        mProjectId = pProjectId;
    }
    /**
     * @return The <code>projectId</code> of the project whose assets we wish to retrieve
     */
    public String getProjectId() {
        return mProjectId;
    }

    /** 
     * <code>sortConflictedAssets</code>(optional).  Whether conflicted assets
     * should be sorted. Default is <code>true</code>.
     */
    private boolean mSortConflictedAssets = true;
    
    public void setSortConflictedAssets(boolean pSortConflictedAssets) {
        mSortConflictedAssets = pSortConflictedAssets;
    }
    
    public boolean isSortConflictedAssets() {
        return mSortConflictedAssets;
    }

    /**
     * Resolves the ProjectAssets component, asks it for the assets of the
     * project and places the requested subset of them in the page variable.
     */
    public int doStartTag() throws JspException {
        DynamoHttpServletRequest request = ServletUtil.getDynamoRequest(pageContext.getRequest());
        ProjectAssets pa  = null;
        // The component is resolved from the request's Nucleus on every call. If nothing is at
        // this path, pa is null and the next line fails.
        pa = (ProjectAssets) request.getNucleus().resolveName (COMPONENT_PATH);

        // Expert, checked-in and sort options are passed straight through, so all filtering
        // happens in ProjectAssets.
        Collection assets = pa.getProjectAssets(getProjectId(), getShowExpert(), getCheckedIn(), isSortConflictedAssets());
        // Apply the subset
        Results results = new Results(Utils.subset(assets, mIndex, mCount), assets.size());
        // Add the collection to the page
        setPageVariable(results);

        return EVAL_BODY_INCLUDE;
    }
    
    /**
     * Releases any resources we may have (or inherit)
     **/
    @Override
    public void release() {
        super.release();
        setProjectId(null);
        // The two flags go back to their field defaults. sortConflictedAssets is not reset and
        // keeps its last value.
        setShowExpert(false);
        setCheckedIn(false);
    }

    //-------------------------------------
    /**
     * This class does not need to be a Nucleus component.
     **/
    public static class TEI extends PageVariableTagSupport.TEI {
        @Override
        protected String getIdType(TagData pData) {
            return "atg.epub.pws.taglib.GetProjectAssetsTag$Results";
        }
        @Override
        protected String getTagName() {
            return "getProjectAssets";
        }
    }

    /**
     * The results properties holder
     *
     */
    public class Results {

        Results(Collection pAssets, int pSize) {
            setAssets(pAssets);
            setSize(pSize);
        }

        /**
         * Collection of assets
         */
        private Collection mAssets = null;

        /** Sets the collection of assets*/
        void setAssets(Collection pAssets){
            mAssets = pAssets;
        }
        /** Gets the collection of assets*/
        public Collection getAssets(){
            return mAssets;
        }

        /**
         * Total number of assets found for the project
         */
        private int mSize = 0;

        /**
         * Sets the total number of assets found for the project
         */
        void setSize(int pSize){
            mSize = pSize;
        }
        /** Gets the total number of assets*/
        public int getSize(){
            return mSize;
        }


    }
 }
