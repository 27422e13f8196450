/*
 * Lets a JSP tag take EL expressions for its id, var, taskDescriptor and includeAccUsers
 * attributes. Text values are kept unevaluated under keys 0 to 3 and resolved in doStartTag, where
 * each result is set on the wrapped tag just before control passes to it. taskDescriptor and
 * includeAccUsers may instead be given an object, which is coerced to TaskDescriptor or Boolean
 * and set on the wrapped tag immediately. Other lifecycle calls pass straight through, and release
 * clears what was recorded.
 */
package atg.epub.pws.taglib.elwrap;

import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetAssignableUsersTag;
import atg.workflow.TaskDescriptor;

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

public class GetAssignableUsersTagWrapper implements IterationTag, Serializable {
    protected GetAssignableUsersTag mWrapped = _createWrapped();

    protected GetAssignableUsersTag _createWrapped () {
        return new GetAssignableUsersTag() ;    
    }
                
    /**
     * Transient. evaluateExpressions reads it, so setPageContext must run before doStartTag.
     */
    transient PageContext mPageContext_;
    /**
     * Maps each key to its raw text: 0 id, 1 var, 2 taskDescriptor, 3 includeAccUsers.
     */
    HashMap mIdToValue;
    
    public GetAssignableUsersTagWrapper () {                 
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
     * The wrapper's page context and map are cleared before the wrapped tag is released, so
     * nothing from one use is replayed in the next.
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
     * A non-string object goes through coerce and straight to the wrapped tag, dropping any text
     * stored earlier under key 2 so doStartTag cannot replace it. A String is kept as an
     * expression, to be evaluated to a TaskDescriptor at start.
     */
    public void setTaskDescriptor(Object taskDescriptor) throws JspException {
        if (!(taskDescriptor instanceof String)) {
            if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(2));
            TaskDescriptor taskDescriptor_cnv = (TaskDescriptor)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.coerce(taskDescriptor, TaskDescriptor.class));
            mWrapped.setTaskDescriptor(taskDescriptor_cnv);
        } else {
            if (mIdToValue == null)
                mIdToValue = new HashMap();
                
            mIdToValue.put (NumberTable.getInteger (2), taskDescriptor);
        }
    }

    /**
     * For example, passing "${showAll}" stores the text under key 3. Passing Boolean.FALSE
     * afterwards removes that entry and sets FALSE on the wrapped tag at once.
     */
    public void setIncludeAccUsers(Object includeAccUsers) throws JspException {
        if (!(includeAccUsers instanceof String)) {
            if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(3));
            Boolean includeAccUsers_cnv = (Boolean)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.coerce(includeAccUsers, java.lang.Boolean.class));
            mWrapped.setIncludeAccUsers(includeAccUsers_cnv);
        } else {
            if (mIdToValue == null)
                mIdToValue = new HashMap();
                
            mIdToValue.put (NumberTable.getInteger (3), includeAccUsers);
        }
    }


    private void initWrapper () {
        mPageContext_ = null;
        mIdToValue = null;
    }
            
    /**
     * Each text is evaluated as the type its setter takes: String, TaskDescriptor or Boolean.
     * Entries come in HashMap order, and the first JspException stops the loop with later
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
                    mWrapped.setTaskDescriptor((TaskDescriptor)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate("taskDescriptor", (String)entry.getValue(), atg.workflow.TaskDescriptor.class, this, pageContext)));
                    break;
                    
                case 3:
                    mWrapped.setIncludeAccUsers((Boolean)(atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate("includeAccUsers", (String)entry.getValue(), java.lang.Boolean.class, this, pageContext)));
                    break;
                    
            }
            
        }   
    }

    private static final long serialVersionUID = 1L;
}
