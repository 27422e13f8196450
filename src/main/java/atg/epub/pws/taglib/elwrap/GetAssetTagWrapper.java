/*
 * Lets a JSP tag take EL expressions for its id, var, uri, workspaceName, useWorkspaceInSession
 * and allowFileRepositoryItems attributes. Text attributes are recorded under integer keys 0 to 5
 * and evaluated in doStartTag against the page context. The results are set on the wrapped tag
 * before its own doStartTag runs. The two flag attributes also accept non-string values, which are
 * coerced to Boolean and applied at once. The other lifecycle calls are forwarded, setPageContext
 * has to come first, and release clears the recorded state.
 */
package atg.epub.pws.taglib.elwrap;

import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetAssetTag;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;

/**
 *
 * Attribute values are stored as entered (strings or EL) and evaluated when the tag starts.
 * Use HashMap to keep initialized data only.
 * Don't change "magic numbers" - the keys used in the setters must match the cases in evaluateExpressions
 *
 */

public class GetAssetTagWrapper implements IterationTag, Serializable {
    protected GetAssetTag mWrapped = _createWrapped();

    protected GetAssetTag _createWrapped () {
        return new GetAssetTag() ;    
    }
                
    /**
     * Transient, so it is null after deserialization until setPageContext runs again.
     */
    transient PageContext mPageContext_;
    /**
     * Maps each key to its raw text: 0 id, 1 var, 2 uri, 3 workspaceName, 4 useWorkspaceInSession,
     * 5 allowFileRepositoryItems. It is created lazily by the first setter that records text.
     */
    HashMap mIdToValue;
    
    public GetAssetTagWrapper () {                 
    }            

    public int doAfterBody() throws JspException {
      return mWrapped.doAfterBody();
    }

    public int doEndTag() throws JspException {
      return mWrapped.doEndTag();
    }
    
    /**
     * Every recorded text is resolved before delegation, so the wrapped tag starts with final
     * values rather than raw expressions.
     */
    public int doStartTag() throws JspException {
        evaluateExpressions ();
        
        return mWrapped.doStartTag();
    }
    
    public javax.servlet.jsp.tagext.Tag getParent() {
        return mWrapped.getParent();
    }

    /**
     * Clearing the map first keeps a reused instance from replaying the previous use's
     * expressions.
     */
    public void release() {
        initWrapper();
        mWrapped.release();
    }

    
    public void setPageContext(PageContext pageContext) {
        mPageContext_ = pageContext;
        mWrapped.setPageContext(pageContext);
    }

    public void setParent(javax.servlet.jsp.tagext.Tag parent) {
      mWrapped.setParent(parent);
    }

    public void setId(String id) {
        if (mIdToValue == null)
            mIdToValue = new HashMap();
            
        mIdToValue.put (NumberTable.getInteger (0), id);
    }

    public void setVar(String var) {
        if (mIdToValue == null)
            mIdToValue = new HashMap();
            
        mIdToValue.put (NumberTable.getInteger (1), var);
    }

    /**
     * The lower-case name matches the wrapped tag's seturi, which case 2 calls; the evaluated
     * attribute is reported as "uri".
     */
    public void seturi(String uri) {
        if (mIdToValue == null)
            mIdToValue = new HashMap();
            
        mIdToValue.put (NumberTable.getInteger (2), uri);
    }

    public void setWorkspaceName(String workspaceName) {
        if (mIdToValue == null)
            mIdToValue = new HashMap();
            
        mIdToValue.put (NumberTable.getInteger (3), workspaceName);
    }

    /**
     * A String such as "${flag}" is stored under key 4 for later evaluation to Boolean. A
     * Boolean.TRUE is coerced and set on the wrapped tag now, and any text stored earlier under
     * key 4 is removed so doStartTag cannot overwrite it.
     */
    public void setUseWorkspaceInSession(Object useWorkspaceInSession) throws JspException {
        if (!(useWorkspaceInSession instanceof String)) {
            if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(4));
            Boolean useWorkspaceInSession_cnv = (Boolean)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.coerce(useWorkspaceInSession, java.lang.Boolean.class));
            mWrapped.setUseWorkspaceInSession(useWorkspaceInSession_cnv);
        } else {
            if (mIdToValue == null)
                mIdToValue = new HashMap();
                
            mIdToValue.put (NumberTable.getInteger (4), useWorkspaceInSession);
        }
    }

    /**
     * Same split as setUseWorkspaceInSession, using key 5.
     */
    public void setAllowFileRepositoryItems(Object allowFileRepositoryItems) throws JspException {
        if (!(allowFileRepositoryItems instanceof String)) {
            if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(5));
            Boolean allowFileRepositoryItems_cnv = (Boolean)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.coerce(allowFileRepositoryItems, java.lang.Boolean.class));
            mWrapped.setAllowFileRepositoryItems(allowFileRepositoryItems_cnv);
        } else {
            if (mIdToValue == null)
                mIdToValue = new HashMap();
                
            mIdToValue.put (NumberTable.getInteger (5), allowFileRepositoryItems);
        }
    }


    /**
     * Resets only the wrapper's own fields; release handles the wrapped tag separately.
     */
    private void initWrapper () {
        mPageContext_ = null;
        mIdToValue = null;
    }
            
    /**
     * Runs once per doStartTag in HashMap order, not key order. Keys 4 and 5 evaluate to Boolean
     * and the rest to String. A JspException stops the loop, leaving later attributes unset.
     */
    private void evaluateExpressions () throws JspException {
        PageContext pageContext = mPageContext_;
        if (mIdToValue == null) return;
        
        Iterator iter = mIdToValue.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next ();
            
            switch (((Integer) entry.getKey ()).intValue()) {
                case 0:
                    mWrapped.setId((String)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate("id", (String)entry.getValue(), java.lang.String.class, this, pageContext)));
                    break;
                    
                case 1:
                    mWrapped.setVar((String)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate("var", (String)entry.getValue(), java.lang.String.class, this, pageContext)));
                    break;
                    
                case 2:
                    mWrapped.seturi((String)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate("uri", (String)entry.getValue(), java.lang.String.class, this, pageContext)));
                    break;
                    
                case 3:
                    mWrapped.setWorkspaceName((String)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate("workspaceName", (String)entry.getValue(), java.lang.String.class, this, pageContext)));
                    break;
                    
                case 4:
                    mWrapped.setUseWorkspaceInSession((Boolean)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate("useWorkspaceInSession", (String)entry.getValue(), java.lang.Boolean.class, this, pageContext)));
                    break;
                    
                case 5:
                    mWrapped.setAllowFileRepositoryItems((Boolean)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate("allowFileRepositoryItems", (String)entry.getValue(), java.lang.Boolean.class, this, pageContext)));
                    break;
                    
            }
            
        }   
    }

    private static final long serialVersionUID = 1L;
}
