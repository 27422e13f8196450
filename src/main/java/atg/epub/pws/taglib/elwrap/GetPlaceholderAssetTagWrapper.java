package atg.epub.pws.taglib.elwrap;

import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetPlaceholderAssetTag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Expression Language-enabled wrapper for
 * atg.epub.pws.taglib.GetPlaceholderAssetTag
 **/

@SuppressWarnings("rawtypes")
public class GetPlaceholderAssetTagWrapper
	implements IterationTag, java.io.Serializable
{
	// Member declarations
	protected GetPlaceholderAssetTag mWrapped;
	/**
	 * Held only so evaluateExpressions can hand it to the expression evaluator. It is transient,
	 * so it is lost on serialization and must be set again through setPageContext before the next
	 * doStartTag.
	 */
	transient javax.servlet.jsp.PageContext mPageContext_;
	/**
	 * Raw attribute text keyed by the int constants below. Each attribute is held until
	 * doStartTag, when it is evaluated. A second setter call for the same attribute replaces the
	 * earlier text. The map is null until the first setter runs.
	 */
	HashMap mIdToValue;

	// A few integers for lookups
	private static final int _id = 0;
	/**
	 * These keys only need to differ from one another. evaluateExpressions switches on the same
	 * constants, so a new attribute needs a constant here, a setter, and a case in that switch.
	 */
	private static final int _var = 1;
	private static final int _processId = 2;
	private static final int _assetDescriptor = 3;

	private static final long serialVersionUID = 1L;

	/**
	 * The wrapper gets its delegate through this method, so a subclass can override it to supply a
	 * different GetPlaceholderAssetTag.
	 */
	protected GetPlaceholderAssetTag _createWrapped() {
		return new GetPlaceholderAssetTag();
	}

	public GetPlaceholderAssetTagWrapper()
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
	        // Attribute expressions must be evaluated and pushed into the wrapped tag before it
	        // starts. Otherwise it would run with the values from its previous use, or with none.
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
		// The wrapper's cached context and attribute map are cleared first, and then the wrapped
		// tag is released. A reused handler then re-evaluates only the attributes that are set
		// again.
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
	 * placeholder asset
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>true</td></tr>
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
	 * context to assign the found placeholder asset to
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
	 *       <dt>Attribute Description<dd> Process id to look up the placeholder
	 * in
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
	 *   <dl><dt>Tag Attribute<dd> assetDescriptor
	 *       <dt>Attribute Description<dd> Asset descriptor to look up the
	 * placeholder
	 *       <dt>Type Information
	 *       <table cellspacing=0 border=0>
	 *         <tr><td>required</td><td>:</td><td>false</td></tr>
	 *         <tr><td>rtexprvalue</td><td>:</td><td>true</td></tr>
	 *         <tr><td>fragment</td><td>:</td><td>false</td></tr>
	 *       </table>
	 * </dl>
	 **/
        public void setAssetDescriptor(Object pAssetDescriptor)
	  throws JspException
	{
        // Any non-String value, including null, is coerced to AssetDescriptor and set on the
        // wrapped tag right away. Only String values are stored for EL evaluation at start. A
        // value stored earlier under this key is dropped, so it does not override this one.
        if(!(pAssetDescriptor instanceof String)) {
        if (mIdToValue != null) mIdToValue.remove(NumberTable.getInteger(_assetDescriptor));
        mWrapped.setAssetDescriptor((atg.workflow.AssetDescriptor)
        
			                        atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.coerce(
                                      pAssetDescriptor,  atg.workflow.AssetDescriptor.class ) );
        
            return;
        }
    
        if(mIdToValue == null) {
            mIdToValue = new HashMap();
        }
    
        mIdToValue.put(NumberTable.getInteger(_assetDescriptor), pAssetDescriptor);

	}

	/* Initialization */
        private void initWrapper() {
            mPageContext_ = null;
            mIdToValue = null;
        }
    
	/* At the beginning of each tag invocation, evaluate and set properties */
        private void evaluateExpressions() throws JspException {

        // Null here until setPageContext has run. A null context is passed straight through to the
        // evaluator.
        final javax.servlet.jsp.PageContext context = mPageContext_;
        Object evalExpr_;
    
        // If no attribute setter has run, nothing is pushed to the wrapped tag, and it keeps
        // whatever state it already had.
        if(mIdToValue == null) {
          return;
        }
    
        Map.Entry aMapEntry;
    
        // HashMap iteration order is not fixed, so the wrapped setters are called in no particular
        // order. They must not depend on one another's order.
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
          case _assetDescriptor:
            evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(
        
        "assetDescriptor",  (String)(aMapEntry.getValue() ), atg.workflow.AssetDescriptor.class, 
        this, context);
        this.mWrapped.setAssetDescriptor((atg.workflow.AssetDescriptor)(evalExpr_));
          // The last case falls through into default. That is harmless only while default just
          // breaks, so a new case added after it needs its own break.
          default:
            break;
        } // switch
        } // while

	}

    }
