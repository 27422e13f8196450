package atg.epub.pws.taglib.elwrap;

import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetProcessTag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Expression Language-enabled wrapper for atg.epub.pws.taglib.GetProcessTag
 **/

@SuppressWarnings("rawtypes")
public class GetProcessTagWrapper
	implements IterationTag, java.io.Serializable
{
	// Member declarations
	protected GetProcessTag mWrapped;
	/**
	 * Transient, so it is lost on serialization. setPageContext must run again before doStartTag
	 * evaluates any expressions.
	 */
	transient javax.servlet.jsp.PageContext mPageContext_;
	/**
	 * Raw attribute text keyed by the constants below. Each value is kept until doStartTag
	 * evaluates it, and setting an attribute again replaces its text. The map is null until the
	 * first setter runs.
	 */
	HashMap mIdToValue;

	// A few integers for lookups
	private static final int _id = 0;
	/**
	 * These keys only need to be distinct. Each one must match a case in evaluateExpressions, or
	 * the stored attribute is silently ignored.
	 */
	private static final int _var = 1;
	private static final int _processId = 2;
	private static final int _projectId = 3;

	private static final long serialVersionUID = 1L;

	/**
	 * A subclass can override this to supply a different GetProcessTag delegate.
	 */
	protected GetProcessTag _createWrapped() {
		return new GetProcessTag();
	}

	public GetProcessTagWrapper()
	{
		mWrapped = _createWrapped();
	}

	/**
	 *   <dl><dt>Tag Description
	 *       <dd> Call this method to process the body again
	 * </dl>
	 **/
	public int
	doAfterBody()
	  throws JspException 
	{
		return mWrapped.doAfterBody();
	}

	/**
	 *   <dl><dt>Tag Description
	 *       <dd> Call this method at the end of processing on this tag
	 * </dl>
	 **/
	public int
	doEndTag()
	  throws JspException 
	{
		return mWrapped.doEndTag();
	}

	/**
	 *   <dl><dt>Tag Description
	 *       <dd> Call this method when first starting up on the tag, 
	 *            before this tag's body (if any)
	 * </dl>
	 **/
	public int
	doStartTag()
	  throws JspException 
	{
	        // Evaluation must run before the wrapped tag starts, so that it sees the current
	        // attribute values.
	        this.evaluateExpressions();
		return mWrapped.doStartTag();
	}

	public Tag
	getParent()
	{
		return mWrapped.getParent();
	}

	/**
	 *   <dl><dt>Tag Description
	 *       <dd> Releases this tag handler and underlying tag for reuse.
	 * </dl>
	 **/
	public void
	release()
	{
		// Clears the cached context and the map before releasing the delegate. A reused handler
		// then evaluates only the attributes that are set again.
		initWrapper();
		mWrapped.release();
	}

	public void
	setPageContext(PageContext pc)
	{
		this.mPageContext_ = pc;
		mWrapped.setPageContext(pc);
	}

	public void
	setParent(Tag parent)
	{
		mWrapped.setParent(parent);
	}

	/**
	 *   <dl><dt>Tag Attribute<dd> id
	 *       <dt>Attribute Description<dd> Name of the id attribute to get its
	 * process
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>false</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 **/
        public void setId(String id)
	{
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_id), id);

	}

	/**
	 *   <dl><dt>Tag Attribute<dd> var
	 *       <dt>Attribute Description<dd> Name of the variable in the page
	 * context to assign the found process to
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>true</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 **/
        public void setVar(String var)
	{
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_var), var);

	}

	/**
	 *   <dl><dt>Tag Attribute<dd> processId
	 *       <dt>Attribute Description<dd> Process id to load in
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>false</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 **/
        public void setProcessId(String processId)
	{
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_processId), processId);

	}

	/**
	 *   <dl><dt>Tag Attribute<dd> projectId
	 *       <dt>Attribute Description<dd> Project id to search in
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>true</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 **/
        public void setProjectId(String projectId)
	{
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_projectId), projectId);

	}

	/* Initialization */
        private void initWrapper() {
            mPageContext_ = null;
            mIdToValue = null;
        }
    
	/* At the beginning of each tag invocation, evaluate and set properties */
        private void evaluateExpressions() throws JspException {

        final javax.servlet.jsp.PageContext context = mPageContext_;
        Object evalExpr_;
    
        // With no attributes set, the wrapped tag is left unchanged.
        if(mIdToValue == null) {
          return;
        }
    
        Map.Entry aMapEntry;
    
        // Iteration order of the HashMap is undefined, so the delegate's setters run in no fixed
        // order.
        Iterator iterator = mIdToValue.entrySet().iterator();
    
        while(iterator.hasNext()) {
          aMapEntry = (Map.Entry)(iterator.next());
    
        switch(((Integer)(aMapEntry.getKey()) ).intValue()) {
          case _id:
            evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        
        "id",  (String)(aMapEntry.getValue() ), String.class, 
        this, context);
        this.mWrapped.setId((java.lang.String)(evalExpr_));
        break;
          case _var:
            evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        
        "var",  (String)(aMapEntry.getValue() ), String.class, 
        this, context);
        this.mWrapped.setVar((java.lang.String)(evalExpr_));
        break;
          case _processId:
            evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        
        "processId",  (String)(aMapEntry.getValue() ), String.class, 
        this, context);
        this.mWrapped.setProcessId((java.lang.String)(evalExpr_));
        break;
          case _projectId:
            evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        
        "projectId",  (String)(aMapEntry.getValue() ), String.class, 
        this, context);
        this.mWrapped.setProjectId((java.lang.String)(evalExpr_));
          // The projectId case falls through to default. That is safe only while default does
          // nothing but break.
          default:
            break;
        } // switch
        } // while

	}

    }
