/*
 * Lets a JSP tag take EL expressions for its id and var attributes. Each setter records the raw
 * text under key 0 or 1. doStartTag evaluates the recorded texts as Strings against the page
 * context, sets them on the wrapped tag and then delegates. All other lifecycle calls are
 * forwarded, and release clears the recorded state.
 */
package atg.epub.pws.taglib.elwrap;

import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetCurrentProjectTag;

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

public class GetCurrentProjectTagWrapper implements IterationTag, Serializable {
    protected GetCurrentProjectTag mWrapped = _createWrapped();

    protected GetCurrentProjectTag _createWrapped () {
        return new GetCurrentProjectTag() ;    
    }
                
    /**
     * Transient, so it is null after deserialization until setPageContext runs again.
     */
    transient PageContext mPageContext_;
    /**
     * Null until setId or setVar runs. An attribute that is never set is never passed to the
     * wrapped tag, and a repeated setter keeps only its last text.
     */
    HashMap mIdToValue;
    
    public GetCurrentProjectTagWrapper () {                 
    }            

    public int doAfterBody() throws JspException {
      return mWrapped.doAfterBody();
    }

    public int doEndTag() throws JspException {
      return mWrapped.doEndTag();
    }
    
    /**
     * Evaluation must come before delegation so the wrapped tag sees the resolved id and var, not
     * the raw expressions.
     */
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


    private void initWrapper () {
        mPageContext_ = null;
        mIdToValue = null;
    }
            
    /**
     * Returns at once if no setter ran. Otherwise each entry's text is evaluated with this wrapper
     * as the owning tag, and a JspException stops the loop.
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
                    
            }
            
        }   
    }

    private static final long serialVersionUID = 1L;
}
