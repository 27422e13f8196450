/*
 * Lets a JSP tag take EL expressions for its id, var and targetId attributes by deferring them.
 * The setters store the unevaluated text in a map keyed 0 to 2. doStartTag evaluates each text as
 * a String in the current page context and sets the result on the wrapped tag before calling its
 * doStartTag. Every other lifecycle call is passed straight through.
 */
package atg.epub.pws.taglib.elwrap;

import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetAgentSwitchablesTag;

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

public class GetAgentSwitchablesTagWrapper implements IterationTag, Serializable {
    /**
     * Built by _createWrapped during field initialisation, so an override in a subclass runs
     * before that subclass's own fields are set.
     */
    protected GetAgentSwitchablesTag mWrapped = _createWrapped();

    protected GetAgentSwitchablesTag _createWrapped () {
        return new GetAgentSwitchablesTag() ;    
    }
                
    transient PageContext mPageContext_;
    /**
     * Null means no attribute was given, and doStartTag then sets nothing on the wrapped tag. A
     * second call to the same setter replaces the first text.
     */
    HashMap mIdToValue;
    
    public GetAgentSwitchablesTagWrapper () {                 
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

    /**
     * The page context and recorded attributes are dropped before the wrapped tag is released, so
     * the next use must call setPageContext and the setters again.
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
     * Key 2 pairs with case 2 in evaluateExpressions; changing one without the other leaves
     * targetId unset.
     */
    public void setTargetId(String targetId) {
        if (mIdToValue == null)
            mIdToValue = new HashMap();
            
        mIdToValue.put (NumberTable.getInteger (2), targetId);
    }


    private void initWrapper () {
        mPageContext_ = null;
        mIdToValue = null;
    }
            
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
                    mWrapped.setTargetId((String)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate("targetId", (String)entry.getValue(), java.lang.String.class, this, pageContext)));
                    break;
                    
            }
            
        }   
    }

    private static final long serialVersionUID = 1L;
}
