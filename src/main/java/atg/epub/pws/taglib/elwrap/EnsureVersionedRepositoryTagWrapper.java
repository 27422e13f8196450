/*
 * Lets a JSP tag take EL expressions for its id, var and repositoryName attributes. Each setter
 * only records the raw text in a map under an integer key. doStartTag evaluates the recorded texts
 * against the page context and hands the results to the wrapped tag before delegating to it. The
 * other lifecycle calls go straight to the wrapped tag. setPageContext must come before
 * doStartTag, and release empties the recorded state so a reused instance starts clean.
 */
package atg.epub.pws.taglib.elwrap;

import atg.core.util.NumberTable;
import atg.epub.pws.taglib.EnsureVersionedRepositoryTag;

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

public class EnsureVersionedRepositoryTagWrapper implements IterationTag, Serializable {
    protected EnsureVersionedRepositoryTag mWrapped = _createWrapped();

    protected EnsureVersionedRepositoryTag _createWrapped () {
        return new EnsureVersionedRepositoryTag() ;    
    }
                
    /**
     * Transient, so it is null after deserialization until setPageContext runs again.
     */
    transient PageContext mPageContext_;
    /**
     * Maps each key to its raw text: 0 id, 1 var, 2 repositoryName. It stays null until a setter
     * runs. A repeated setter keeps only its last text, and an attribute that is never set is
     * never passed to the wrapped tag.
     */
    HashMap mIdToValue;
    
    public EnsureVersionedRepositoryTagWrapper () {                 
    }            

    public int doAfterBody() throws JspException {
      return mWrapped.doAfterBody();
    }

    public int doEndTag() throws JspException {
      return mWrapped.doEndTag();
    }
    
    public int doStartTag() throws JspException {
        evaluateExpressions ();
        
        return mWrapped.doStartTag();
    }
    
    public javax.servlet.jsp.tagext.Tag getParent() {
        return mWrapped.getParent();
    }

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

    /**
     * Key 0 must match case 0 in evaluateExpressions; nothing reaches the wrapped tag until
     * doStartTag.
     */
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

    public void setRepositoryName(String repositoryName) {
        if (mIdToValue == null)
            mIdToValue = new HashMap();
            
        mIdToValue.put (NumberTable.getInteger (2), repositoryName);
    }


    private void initWrapper () {
        mPageContext_ = null;
        mIdToValue = null;
    }
            
    /**
     * Entries come out in HashMap order, not key order. Each text is evaluated as a String with
     * this wrapper as the owning tag, and a JspException from one entry stops the loop with later
     * attributes unset.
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
                    mWrapped.setRepositoryName((String)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate("repositoryName", (String)entry.getValue(), java.lang.String.class, this, pageContext)));
                    break;
                    
            }
            
        }   
    }

    private static final long serialVersionUID = 1L;
}
