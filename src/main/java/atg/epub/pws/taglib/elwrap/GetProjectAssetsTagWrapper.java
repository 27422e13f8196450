package atg.epub.pws.taglib.elwrap;

import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetProjectAssetsTag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Expression Language-enabled wrapper for
 * atg.epub.pws.taglib.GetProjectAssetsTag
 **/

@SuppressWarnings("rawtypes")
public class GetProjectAssetsTagWrapper
	implements IterationTag, java.io.Serializable
{
	// Member declarations
	protected GetProjectAssetsTag mWrapped;
	/**
	 * Transient, so it is lost on serialization. setPageContext must be called before doStartTag.
	 */
	transient javax.servlet.jsp.PageContext mPageContext_;
	/**
	 * Raw attribute text keyed by the constants below, resolved at doStartTag. A later set of the
	 * same attribute replaces the earlier one. The map is null until the first setter.
	 */
	HashMap mIdToValue;

	// A few integers for lookups
	private static final int _id = 0;
	/**
	 * These keys only need to be distinct. The switch in evaluateExpressions must cover each one.
	 */
	private static final int _var = 1;
	private static final int _showExpert = 2;
	private static final int _checkedIn = 3;
	private static final int _projectId = 4;
	private static final int _index = 5;
	private static final int _count = 6;
	private static final int _sortConflictedAssets = 7;

	private static final long serialVersionUID = 1L;

	/**
	 * A subclass can override this to supply another GetProjectAssetsTag.
	 */
	protected GetProjectAssetsTag _createWrapped() {
		return new GetProjectAssetsTag();
	}

	public GetProjectAssetsTagWrapper()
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
	        // The delegate must receive evaluated attribute values before it starts.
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
		// Resets wrapper state, then releases the delegate. Both must be cleared for a reused
		// handler.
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
	 *       <dt>Attribute Description<dd> Name of the id attribute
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
	 * found assets to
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
	 *   <dt>Tag Attribute<dd> showExpert
	 *       <dt>Attribute Description<dd> boolean
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>false</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 *
	 **/
        public void setShowExpert(Object showExpert)
	  throws JspException
	{
        // A non-String value such as a Boolean, or null, is coerced to Boolean and applied now. A
        // String is treated as an expression and evaluated at start. The same split applies to
        // checkedIn and sortConflictedAssets. A String stored earlier for the key is dropped, so it
        // does not override the direct value.
        if(!(showExpert instanceof String)) {
        if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(_showExpert));
        mWrapped.setShowExpert((java.lang.Boolean)
			                       atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.coerce(
                                      showExpert,  java.lang.Boolean.class));
            return;
        }
    
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_showExpert), showExpert);

	}

	/**
	 *   <dl><dt>Tag Attribute<dd> checkedIn
	 *       <dt>Attribute Description<dd> boolean,if true, return assets that can check in, 
	 * otherwise return assets that can check out.
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>false</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 **/
        public void setCheckedIn(Object checkedIn)
	  throws JspException
	{
        // Same immediate-or-deferred split as showExpert.
        if(!(checkedIn instanceof String)) {
        if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(_checkedIn));
        mWrapped.setCheckedIn((java.lang.Boolean)
			                       atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.coerce(
                                      checkedIn,  java.lang.Boolean.class));
            return;
        }
    
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_checkedIn), checkedIn);

	}

	/**
     * <dl>
	 *   <dt>Tag Attribute<dd>projectId
	 *       <dt>Attribute Description<dd> The id of the project to get assets from
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>false</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 *
	 **/
        public void setProjectId(String projectId)
	{
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_projectId), projectId);

	}

	/**
	 * <dl>
	 *   <dt>Tag Attribute<dd> index
	 *       <dt>Attribute Description<dd>With count  attribute, used to page through results 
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
	 *   <dt>Tag Attribute<dd>count
	 *       <dt>Attribute Description<dd>With index attribute, used to page through results 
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

	/**
     * <dl>
	 *   <dt>Tag Attribute<dd>sortConflictedAssets
	 *       <dt>Attribute Description<dd> An optional attribute whether conflicted assets 
	 * should be sorted at the beginning of the returned list. 
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>false</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 *
	 **/
        public void setSortConflictedAssets(Object sortConflictedAssets)
	  throws JspException
	{
        // Same immediate-or-deferred split as showExpert.
        if(!(sortConflictedAssets instanceof String)) {
        if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(_sortConflictedAssets));
        mWrapped.setSortConflictedAssets((java.lang.Boolean)
			                       atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.coerce(
                                      sortConflictedAssets,  java.lang.Boolean.class));
            return;
        }
    
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_sortConflictedAssets), sortConflictedAssets);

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
    
        // If no attribute was deferred, nothing is re-applied to the delegate.
        if(mIdToValue == null) {
          return;
        }
    
        Map.Entry aMapEntry;
    
        // Iteration order is unspecified, so index, count and the other setters reach the delegate
        // in no fixed order.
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
          case _showExpert:
            evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        
        "showExpert",  (String)(aMapEntry.getValue() ), java.lang.Boolean.class, 
        this, context);
        this.mWrapped.setShowExpert((java.lang.Boolean)(evalExpr_));
        break;
          case _checkedIn:
            evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        
        "checkedIn",  (String)(aMapEntry.getValue() ), java.lang.Boolean.class, 
        this, context);
        this.mWrapped.setCheckedIn((java.lang.Boolean)(evalExpr_));
        break;
          case _projectId:
            evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        
        "projectId",  (String)(aMapEntry.getValue() ), String.class, 
        this, context);
        this.mWrapped.setProjectId((java.lang.String)(evalExpr_));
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
        break;
          case _sortConflictedAssets:
            evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        
        "sortConflictedAssets",  (String)(aMapEntry.getValue() ), java.lang.Boolean.class, 
        this, context);
        this.mWrapped.setSortConflictedAssets((java.lang.Boolean)(evalExpr_));
          // The last case falls into default, which only breaks. A case added after it needs its
          // own break.
          default:
            break;
        } // switch
        } // while

	}

    }
