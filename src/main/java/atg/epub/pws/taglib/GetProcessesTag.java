package atg.epub.pws.taglib;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.epub.PublishingConfiguration;
import atg.epub.project.ProcessHome;
import atg.epub.project.ProjectConstants;
import atg.epub.pws.taglib.util.Utils;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositorySecurityException;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.service.dynamo.LangLicense;
import atg.web.tagsupport.CountTagSupport;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * The  collection of processes. Each process is retrieved from the repository listed under the publishing configuration. The
 * results are limited by the status specified in the tag along with the processes associated with a specified user.
 * 
 */
public class GetProcessesTag extends CountTagSupport {
    /**
     * Class version.
     */
    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/GetProcessesTag.java#2 $$Change: 651448 $";

    static final String RESOURCE_NAME = "atg.epub.pws.taglib.Resources";
    /** 
     * Resource bundle for localized resources 
     */
    protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle (RESOURCE_NAME, LangLicense.getLicensedDefault ());
    static final String DEFAULT_STATUS = "Edit";
    static final boolean kDebug = false;
    
    // ---- Tag attributes ----

    /**
     * <code>status</code>(optional).The status to select with.
     * This can be a comma-delimited string of statuses.
     * @see #getStatus()
     */
    private String mStatus = DEFAULT_STATUS;

    /**
     * Sets the status used as selection criteria
     *
     * @param pStatus the status to filter with
     */
    public void setStatus(String pStatus) {
        mStatus = pStatus;
    }

    /**
     * <code>status</code>(optional).The status to select with.
     * This can be a string of comma delimited values.
     * @see #setStatus(String)
     */
    public String getStatus() {
        return mStatus;
    }

    /**
     * <code>createdByUser</code>(optional).The user name to query on, select only
     * records created by the user with this user name
     * @see #getCreatedByUser()
     */
    private String mCreatedByUser = null;

    /**
     * Sets the user name used to restrict the process query

     * @param pCreatedByUser the user who created the project
     */
    public void setCreatedByUser(String pCreatedByUser) {
        mCreatedByUser = pCreatedByUser;
    }

    /**
     * <code>createdByUser</code>(optional).The user to query on, select only
     * records created by the user with this user name
     * @see #setCreatedByUser(String)
     */
    public String getCreatedByUser() {
        return mCreatedByUser;
    }

    /**
     * <code>sortProperties</code>(optional).A comma-delimited list
     * of properties used to sort the returned array. These properties
     * must map to repository properties on the process item. e.g.
     * <br>
     * sortProperties="project.name, project.description"
     *
     * @see #getSortProperties()
     */
    private String mSortProperties = null;

    /**
     * Sets the properties used to sort the result
     *
     * @param pSortProperties list of properties used to sort the result
     */
    public void setSortProperties(String pSortProperties) {
        mSortProperties = pSortProperties;
    }

    /**
     * <code>sortProperties</code>(optional).Properties to sort processes by.
     * @see #setSortProperties(String)
     */
    public String getSortProperties() {
        return mSortProperties;
    }

    private String[] mHiddenWorkflowTypes = new String[0];

    /**
     * <p>
     * <code>hiddenWorkflowTypes</code> (optional). Names of workflows whose processes are hidden.
     * <p>
     * Only processes that have at least one workflow instance whose process name is none of these,
     * or that have no workflow instances at all, are returned. The filter is skipped if the array is
     * empty or its first entry is null or empty.
     * @see #setHiddenWorkflowTypes(String[])
     */
    public String[] getHiddenWorkflowTypes() {
        return mHiddenWorkflowTypes;
    }
    /**
     * @see #getHiddenWorkflowTypes()
     */
    public void setHiddenWorkflowTypes(String[] pHiddenWorkflowTypes) {
        mHiddenWorkflowTypes = pHiddenWorkflowTypes;
    }

    public int doStartTag() throws JspException {
        ProcessHome processHome = ProjectConstants.getPersistentHomes().getProcessHome();
        Repository rep = PublishingConfiguration.getPublishingConfiguration().getSecuredPublishingRepository();
        
        Collection processes = null;
        try {
            RepositoryView rv = rep.getView("process");
            QueryBuilder qb = rv.getQueryBuilder();
            // First the status query
            QueryExpression status = qb.createPropertyQueryExpression("status");
            // Now build a list since we may want to check all processes with more than one status
            List statusList = new ArrayList(5);
            // Each comma-separated status becomes its own EQUALS clause. Surrounding spaces are
            // trimmed, so "Edit, Review" gives two clauses.
            StringTokenizer st = new StringTokenizer(getStatus(), ",", false); 
            while (st.hasMoreTokens()) {
                // Process each status 
                QueryExpression qe = qb.createConstantQueryExpression(st.nextToken().trim());
                Query q = qb.createComparisonQuery(status, qe, QueryBuilder.EQUALS);
                statusList.add(q);
            }
            Query theQuery = null;
            if (statusList.size() > 1) {
                // Multiple status, so OR them together
                theQuery = qb.createOrQuery((Query []) statusList.toArray(new Query[0]));
            } else {
                // Empty tokens are dropped by StringTokenizer, so a status made only of commas
                // reaches the no-status error.
                if (statusList.size() == 1) {
                    theQuery = (Query) statusList.get(0);
                } else {
                    // No status supplied
                    throw new JspException(ResourceUtils.getMsgResource("noStatusSupplied", RESOURCE_NAME, sResourceBundle));
                }
            }
            if (!StringUtils.isBlank(getCreatedByUser())) {
                // Need a query on the user's name
                QueryExpression qe = qb.createPropertyQueryExpression("creator");
                QueryExpression qe2 = qb.createConstantQueryExpression(getCreatedByUser());
                Query q = qb.createComparisonQuery(qe, qe2, QueryBuilder.EQUALS);
                // Chain this to the query
                theQuery = qb.createAndQuery(new Query [] {q, theQuery});
            }
            
            // Filter out processes of hidden workflow types
            if (getHiddenWorkflowTypes().length > 0) {
                // Only the first entry is checked for null or empty. Later entries become
                // NOT_EQUALS clauses as they stand.
                if ((getHiddenWorkflowTypes()[0] != null) && (!getHiddenWorkflowTypes()[0].equals("")) ) {
                    RepositoryView view = 
                        rep.getView("individualWorkflow");
                    // Create a query for the hidden workflow types
                    QueryBuilder iwqb = view.getQueryBuilder();
                    Query workflowTypeSubQuery = null;
                    Query workflowTypeQuery = null;
                    Query hiddenwftQuery = null;
                    Query nullQuery = null;
                    Query mergedQuery = null;
                    Query[] hiddenwftParts = 
                        new Query[getHiddenWorkflowTypes().length];
                    QueryExpression processNameProperty = 
                        iwqb.createPropertyQueryExpression("processName");
                    for (int i = 0; i < getHiddenWorkflowTypes().length; i++) {
                        QueryExpression hiddenTypeValue = 
                            iwqb.createConstantQueryExpression(getHiddenWorkflowTypes()[i]);
                        workflowTypeSubQuery = 
                                iwqb.createComparisonQuery(processNameProperty, hiddenTypeValue, 
                                                           QueryBuilder.NOT_EQUALS);
                        hiddenwftParts[i] = workflowTypeSubQuery;
                    }
                    // Now create a compound query for the and of the 
                    // hidden workflow types
                    hiddenwftQuery = iwqb.createAndQuery(hiddenwftParts);
                    // now check if the process workflows include one that is
                    // none of the hidden workflow types
                    QueryExpression instancesProperty = 
                        qb.createPropertyQueryExpression("workflowInstances");
                    workflowTypeQuery = 
                            qb.createIncludesItemQuery(instancesProperty, 
                                                       hiddenwftQuery);
                    // Get any that does not have an assigned workflow
                    nullQuery = qb.createIsNullQuery(instancesProperty);
                    // now check for the ors...
                    mergedQuery = qb.createOrQuery(new Query[]{ 
                                                       workflowTypeQuery, 
                                                       nullQuery, });
                    // AND this condition with the original query
                    theQuery = 
                            qb.createAndQuery(new Query[] { mergedQuery, theQuery });
                }
            }
        
            // Query built, so execute it
            RepositoryItem[] items = null;
            if (StringUtils.isBlank(getSortProperties())) {
                // No sort properties
                items = rv.executeQuery(theQuery, 0, -1);
            } else {
                // Build the sort directives
                SortDirectives sd = new SortDirectives();
                st = new StringTokenizer(getSortProperties(), ",", false);
                while (st.hasMoreTokens()) {
                    // Add a sort on each property
                    sd.addDirective(new SortDirective(st.nextToken().trim()));
                }
                items = rv.executeQuery(theQuery, 0, -1, sd);
            }
            // A null result from the query is turned into an empty list, so Results always
            // receives a collection.
            if (items != null)
                processes = processHome.wrapRepositoryItems(Arrays.asList(items));
            else
                processes = new ArrayList(0);
        } catch (RepositorySecurityException e) {
            // The user is not allowed to perform this query
            processes = new ArrayList(0);
        } catch (RepositoryException e) {
            throw new JspException(e);
        }
        // Create the results
        setPageVariable(new Results(Utils.subset(processes, mIndex, mCount), processes.size()));
        return EVAL_BODY_INCLUDE;
    }
    
    /**
     * Releases any resources we may have (or inherit)
     **/
    @Override
    public void release() {
        super.release();
        // The status reverts to "Edit" instead of null, because doStartTag tokenizes it without a
        // null check.
        setStatus(DEFAULT_STATUS);
        setSortProperties(null);
    }

    //-------------------------------------
    /**
     * This class does not need to be a Nucleus component.
     **/
    public static class TEI extends PageVariableTagSupport.TEI {
        @Override
        protected String getIdType(TagData pData) {
            // This name must match the inner Results class, since it is given to the container as
            // a string.
            return "atg.epub.pws.taglib.GetProcessesTag$Results";
        }
        @Override
        protected String getTagName() {
            return "getProcesses";
        }
    }

    public class Results {

        Results (Collection pProcesses, int pTotalSize) {
            setProcesses(pProcesses);
            setTotalSize(pTotalSize);
        }

        // ---- getProcesses ----
        private Collection mProcesses = null;

        /** set the collection of process objects */
        private void setProcesses(Collection pProcesses) {
            mProcesses = pProcesses;
        }

        /**
         * <code>processes</code>:The collection
         * of process objects built from processes
         * retrieved from the repository based on the criteria specified in the query
         *
         * @return mProcesses
         */
        public Collection getProcesses() {
            return mProcesses;
        }

        /** Returns the number of process objects in the collection */
        public int getSize() {
            if (mProcesses != null)
                return mProcesses.size();
            return 0;
        }
        
        // ---- getTotalSize ----
        private int mTotalSize = 0;

        /**
         * <code>totalSize</code>: The number of process objects found
         * to meet the specified criteria.  This value may differ from the
         * result of <code>getSize</code> if a non-zero value was specified in
         * the Count tag attribute.
         */
        public int getTotalSize() {
            return mTotalSize;
        }

        /**
        * Sets the total size attribute.
        */

        public void setTotalSize(int pTotalSize) {
            mTotalSize = pTotalSize;
        }
    }
}
