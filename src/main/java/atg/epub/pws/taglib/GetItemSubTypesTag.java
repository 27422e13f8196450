package atg.epub.pws.taglib;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.secure.GenericSecuredRepository;
import atg.adapter.secure.GenericSecuredRepositoryItemDescriptor;
import atg.beans.DynamicBeanDescriptor;
import atg.core.util.StringUtils;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * The <code>GetItemSubTypesTag</code> returns a collection of {@link RepositoryItemDescriptor}s
 * that represent the subtypes of the item type passed in to the tag, optionally including the
 * item type itself. Expert and hidden descriptors are left out unless requested.
 */
public class GetItemSubTypesTag extends PWSResourceFileTagSupport {

    /** Class version identifier string **/
    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetItemSubTypesTag.java#2 $$Change: 651448 $";

    /**
     * <code>repositoryPath</code> (required).Name of the repository component (specified as a Nucleus pathname)
     */
    private String mRepositoryPath = null;

    /**
     * @param pRepositoryPath name of the repository to derive the subtypes from
     */
    public void setRepositoryPath(String pRepositoryPath) {
        mRepositoryPath = pRepositoryPath;
    }

    /**
     * @return the repositoryPath property
     */
    public String getRepositoryPath() {
        return mRepositoryPath;
    }

    /**
     * <code>itemType</code> (required).item-descriptor from which to retrieve the list of subtypes.
     */
    private String mItemType = null;

    /**
     * @param pItemType the item-descriptor which should be queried for subtypes
     */
    public void setItemType(String pItemType) {
        mItemType = pItemType;
    }

    /**
     * @return the itemType property
     */
    public String getItemType() {
        return mItemType;
    }

    /**
     * <code>includeSourceType</code> (optional).Whether or not to include the source descriptor in the result. Default is
     * true.
     */
    private boolean mIncludeSourceType = true;

    /**
     * @return the includeSourceType property
     */
    public boolean isIncludeSourceType() {
        return mIncludeSourceType;
    }

    /**
     * @param pIncludeSourceType whether or not to include the source descriptor in the result
     */
    public void setIncludeSourceType(boolean pIncludeSourceType) {
        mIncludeSourceType = pIncludeSourceType;
    }

    /**
     * <code>showHidden</code>(optional, default <code>false</code>)whether or not to return subtypes flagged as hidden.
     */
    private boolean mShowHidden = false;

    /**
     * @return Returns the showHidden property
     */
    public boolean isShowHidden() {
        return mShowHidden;
    }

    /**
     * @param pShowHidden The showHidden to set.
     */
    public void setShowHidden(boolean pShowHidden) {
        mShowHidden = pShowHidden;
    }

    /**
     * <code>showExpert</code>(optional, default <code>false</code>)Whether or not to return subtypes flagged as expert.
     */
    private boolean mShowExpert = false;

    /**
     * @return Returns the showExpert property
     */
    public boolean isShowExpert() {
        return mShowExpert;
    }

    /**
     * @param pShowExpert whether or not the expert subtypes should be returned
     */
    public void setShowExpert(boolean pShowExpert) {
        mShowExpert = pShowExpert;
    }

    /**
     * Collects the matching item descriptors into the page variable.
     *
     * @return EVAL_BODY_INCLUDE
     */
    public int doStartTag() throws JspException {
        // Both attributes are checked before any lookup, so a blank path or item type fails with a
        // localized message instead of a failed Nucleus resolve.
        if (StringUtils.isBlank(getRepositoryPath())) {
            throw new JspException(getResource("repositoryPathRequired"));
        }
        if (StringUtils.isBlank(getItemType())) {
            throw new JspException(getResource("itemTypeRequired"));
        }
        DynamoHttpServletRequest request = ServletUtil.getDynamoRequest(pageContext.getRequest());
        Object component = request.resolveName(getRepositoryPath());
        // The instanceof test also covers a null resolve, so a path naming nothing gets the same
        // "invalid type" error as a path naming a non-repository component.
        if (!(component instanceof Repository)) {
            throw new JspException(getResource("repositoryPathInvalidType", new String[] { getRepositoryPath() }));
        }
        RepositoryItemDescriptor rid = null;
        try {
            rid = ((Repository) component).getItemDescriptor(getItemType());
            // In case a secured repository was specified
            if (rid != null && rid instanceof GenericSecuredRepositoryItemDescriptor) {
                // A secured descriptor wraps the real one, and its subtypes are only reachable
                // from the GSA descriptor. The same item type is therefore looked up again in the
                // repository the secured one wraps.
                GenericSecuredRepository gsr = (GenericSecuredRepository) ((GenericSecuredRepositoryItemDescriptor) rid).getRepository();
                rid = gsr.getRepository().getItemDescriptor(getItemType());
            }
            // This null check must come after the secured-repository unwrap, because the second
            // lookup can also come back null.
            if (rid == null) {
                throw new JspException(getResource("itemTypeInvalid", new String[] { getItemType(), getRepositoryPath() }));
            }
            // Only GSA descriptors expose getSubTypeDescriptors, so any other repository kind is
            // rejected here rather than failing on the cast below.
            if (! (rid instanceof GSAItemDescriptor)) {
                throw new JspException(getResource("repositoryNotGSA", new String[] {getRepositoryPath()}));
            }
        } catch (RepositoryException e) {
            throw new JspException(e);
        }
        GSAItemDescriptor[] gids = 
            ((GSAItemDescriptor)rid).getSubTypeDescriptors();
        // The capacity is sized for every subtype plus the source type, which is the most the list
        // can ever hold.
        List list = new ArrayList(gids.length + 1);
        DynamicBeanDescriptor desc = rid.getBeanDescriptor();
        // The source type is filtered by the same expert and hidden rules as the subtypes. With
        // includeSourceType true it is still left out when it is expert or hidden and the matching
        // show flag is off.
        if (isIncludeSourceType() && (!desc.isExpert() || isShowExpert()) && (!desc.isHidden() || isShowHidden())) {
            list.add(rid);
        }
        for (int i = 0; i < gids.length; i++) {
            desc = gids[i].getBeanDescriptor ();
            if ((!desc.isExpert() || isShowExpert()) && (!desc.isHidden() || isShowHidden())) {
                list.add(gids[i]);
            }
        }
        setPageVariable(list);
        return EVAL_BODY_INCLUDE;
    }

    /**
     * Releases any resources we may have (or inherit)
     **/
    @Override
    public void release() {
        super.release();
        // Only the two string attributes are reset here. The three boolean flags keep their last
        // values on a reused tag instance.
        setRepositoryPath(null);
        setItemType(null);
    }

    //-------------------------------------
    /**
     * This class does not need to be a Nucleus component.
     **/
    public static class TEI extends PageVariableTagSupport.TEI {
        @Override
        protected String getIdType(TagData pData) {
            return Collection.class.getName();
        }

        @Override
        protected String getTagName() {
            return "getItemSubTypes";
        }
    }
}
