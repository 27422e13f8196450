package atg.epub.pws.taglib.elwrap;

import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetProcessesTag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Expression Language-enabled wrapper for
 * atg.epub.pws.taglib.GetProcessesTag
 **/

@SuppressWarnings("rawtypes")
public class GetProcessesTagWrapper
	implements IterationTag, java.io.Serializable
{
	// Member declarations
	protected GetProcessesTag mWrapped;
	/**
	 * Transient, so it is lost on serialization. It is restored by setPageContext before use.
	 */
	transient javax.servlet.jsp.PageContext mPageContext_;
	/**
	 * Stores raw attribute strings by constant key until doStartTag evaluates them. The last value
	 * set for a key wins. The map stays null until some setter runs.
	 */
	HashMap mIdToValue;

	// A few integers for lookups
	private static final int _id = 0;
	/**
	 * These keys only need to be distinct. Each one needs a matching case in evaluateExpressions,
	 * or the attribute is never applied.
	 */
	private static final int _var = 1;
	private static final int _status = 2;
	private static final int _hiddenWorkflowTypes = 3;
	private static final int _createdByUser = 4;
	private static final int _sortProperties = 5;
	private static final int _index = 6;
	private static final int _count = 7;

	private static final long serialVersionUID = 1L;

	/**
	 * A subclass can override this to supply another GetProcessesTag.
	 */
	protected GetProcessesTag _createWrapped() {
		return new GetProcessesTag();
	}

	public GetProcessesTagWrapper()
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
	        // Expressions are resolved into the delegate before it starts, so the query it runs
	        // uses the current attributes.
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
		// The wrapper state is reset before the delegate is released, so stale expressions are not
		// replayed on reuse.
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
	 * <dl>
	 *   <dt>Tag Attribute<dd> var
	 *       <dt>Attribute Description<dd>Name of the variable in the page context to assign the 
	 * found processes to
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>true</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 *
	 **/
        public void setVar(String var)
	{
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_var), var);

	}

	/**
	 * <dl>
	 *   <dt>Tag Attribute<dd> status
	 *       <dt>Attribute Description<dd> Process status to filter against when retrieving processes.
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>false</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 *
	 **/
        public void setStatus(String status)
	{
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_status), status);

	}

	/**
	 *   <dl><dt>Tag Attribute<dd> hiddenWorkflowTypes
	 *       <dt>Attribute Description<dd> Workflow types to hide when retrieving
	 * processes
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>false</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 **/
        public void setHiddenWorkflowTypes(Object pHiddenWorkflowTypes)
	  throws JspException
	{
        // A non-String value, such as an array or null, is coerced to String[] and set
        // immediately. A String is deferred and later evaluated as an expression yielding
        // String[]. A String stored earlier is dropped, so it does not overwrite the direct value.
        if(!(pHiddenWorkflowTypes instanceof String)) {
        if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(_hiddenWorkflowTypes));
        mWrapped.setHiddenWorkflowTypes((java.lang.String[])
        
			                        atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.coerce(
                                      pHiddenWorkflowTypes,  java.lang.String[].class ) );
        
            return;
        }
    
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_hiddenWorkflowTypes), pHiddenWorkflowTypes);

	}

	/**
	 * <dl>
	 *   <dt>Tag Attribute<dd> createdByUser
	 *       <dt>Attribute Description<dd>User name; return only processes created by this user
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>false</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 *
	 **/
        public void setCreatedByUser(String createdByUser)
	{
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_createdByUser), createdByUser);

	}

	/**
	 * <dl>
	 *   <dt>Tag Attribute<dd> sortProperties
	 *       <dt>Attribute Description<dd>Property names to order the returned processes by.
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>false</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 *
	 **/
        public void setSortProperties(String sortProperties)
	{
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_sortProperties), sortProperties);

	}

	/**
	 * <dl>
	 *   <dt>Tag Attribute<dd> index
	 *       <dt>Attribute Description<dd>With count attribute, used to page through results
	 * beginning index
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>false</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 *
	 **/
        public void setIndex(String index)
	{
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_index), index);

	}

	/**
	 * <dl>
	 *   <dt>Tag Attribute<dd> count
	 *       <dt>Attribute Description<dd> With index attribute, used to page through results
	 * Max number of results per page
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>false</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 *
	 **/
        public void setCount(String count)
	{
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_count), count);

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
    
        // If no setters ran, the delegate keeps its prior state.
        if(mIdToValue == null) {
          return;
        }
    
        Map.Entry aMapEntry;
    
        // HashMap order is unspecified. Setters such as setIndex and setCount are applied in no
        // fixed order, so the delegate must not rely on their sequence.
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
          case _status:
            evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        
        "status",  (String)(aMapEntry.getValue() ), String.class, 
        this, context);
        this.mWrapped.setStatus((java.lang.String)(evalExpr_));
        break;
          case _hiddenWorkflowTypes:
            evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        
        "hiddenWorkflowTypes",  (String)(aMapEntry.getValue() ), java.lang.String[].class, 
        this, context);
        this.mWrapped.setHiddenWorkflowTypes((java.lang.String[])(evalExpr_));
        break;
          case _createdByUser:
            evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        
        "createdByUser",  (String)(aMapEntry.getValue() ), String.class, 
        this, context);
        this.mWrapped.setCreatedByUser((java.lang.String)(evalExpr_));
        break;
          case _sortProperties:
            evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        
        "sortProperties",  (String)(aMapEntry.getValue() ), String.class, 
        this, context);
        this.mWrapped.setSortProperties((java.lang.String)(evalExpr_));
        break;
          case _index:
            evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        
        "index",  (String)(aMapEntry.getValue() ), String.class, 
        this, context);
        this.mWrapped.setIndex((java.lang.String)(evalExpr_));
        break;
          case _count:
            evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        
        "count",  (String)(aMapEntry.getValue() ), String.class, 
        this, context);
        this.mWrapped.setCount((java.lang.String)(evalExpr_));
          // The count case falls through into default, which only breaks.
          default:
            break;
        } // switch
        } // while

	}

    }
