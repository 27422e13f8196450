/*
 * Lets a JSP tag take EL expressions for its id, var, text, maxLength and appendedText attributes.
 * String attributes are recorded as raw text under integer keys and evaluated in doStartTag, just
 * before control passes to the wrapped tag. maxLength also accepts a non-string value, which is
 * coerced to Integer and set on the wrapped tag at once. Other lifecycle calls are forwarded
 * unchanged. setPageContext must precede doStartTag, and release clears the recorded state.
 */
package atg.epub.pws.taglib.elwrap;

import atg.core.util.NumberTable;
import atg.epub.pws.taglib.EscapeHTMLTextTag;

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

public class EscapeHTMLTextTagWrapper implements IterationTag, Serializable {
    protected EscapeHTMLTextTag mWrapped = _createWrapped();

    protected EscapeHTMLTextTag _createWrapped () {
        return new EscapeHTMLTextTag() ;    
    }
                
    /**
     * Transient, so it is null after deserialization until setPageContext runs again.
     */
    transient PageContext mPageContext_;
    /**
     * Maps each key to its raw text: 0 id, 1 var, 2 text, 3 maxLength, 4 appendedText. It stays
     * null until a setter records something.
     */
    HashMap mIdToValue;
    
    public EscapeHTMLTextTagWrapper () {                 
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
     * Clearing the map first keeps a reused instance from replaying the previous use's
     * expressions; this is done before the wrapped tag's own release.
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

    public void setText(String text) {
        if (mIdToValue == null)
            mIdToValue = new HashMap();
            
        mIdToValue.put (NumberTable.getInteger (2), text);
    }

    /**
     * Chooses by type. A String such as "${len}" is stored under key 3 and evaluated to Integer at
     * start. An Integer 20 is coerced and applied now, and any string stored earlier for key 3 is
     * removed so doStartTag cannot replace the 20 with the older expression.
     */
    public void setMaxLength(Object maxLength) throws JspException {
        // A null argument is not a String, so it takes the coerce branch.
        if (!(maxLength instanceof String)) {
            if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(3));
            Integer maxLength_cnv = (Integer)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.coerce(maxLength, java.lang.Integer.class));
            mWrapped.setMaxLength(maxLength_cnv);
        } else {
            if (mIdToValue == null)
                mIdToValue = new HashMap();
                
            mIdToValue.put (NumberTable.getInteger (3), maxLength);
        }
    }

    public void setAppendedText(String appendedText) {
        if (mIdToValue == null)
            mIdToValue = new HashMap();
            
        mIdToValue.put (NumberTable.getInteger (4), appendedText);
    }


    private void initWrapper () {
        mPageContext_ = null;
        mIdToValue = null;
    }
            
    /**
     * Iteration follows HashMap order, not key order. Each text is evaluated to the type its
     * setter takes, which is String except Integer for key 3. A JspException stops the loop with
     * later attributes unset.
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
                    mWrapped.setText((String)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate("text", (String)entry.getValue(), java.lang.String.class, this, pageContext)));
                    break;
                    
                case 3:
                    mWrapped.setMaxLength((Integer)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate("maxLength", (String)entry.getValue(), java.lang.Integer.class, this, pageContext)));
                    break;
                    
                case 4:
                    mWrapped.setAppendedText((String)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate("appendedText", (String)entry.getValue(), java.lang.String.class, this, pageContext)));
                    break;
                    
            }
            
        }   
    }

    private static final long serialVersionUID = 1L;
}
