package atg.epub.pws.taglib.elwrap;

import atg.core.util.NumberTable;
import atg.epub.pws.taglib.GetProjectTag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Expression Language-enabled wrapper for atg.epub.pws.taglib.GetProjectTag
 **/

@SuppressWarnings("rawtypes")
public class GetProjectTagWrapper implements IterationTag, java.io.Serializable {
    // Member declarations
    protected GetProjectTag mWrapped;

    /**
     * Transient, so it is lost on serialization. setPageContext must run again before doStartTag
     * uses it for evaluation.
     */
    transient javax.servlet.jsp.PageContext mPageContext_;

    /**
     * Raw attribute text keyed by the constants below, evaluated at doStartTag. The last value set
     * per key wins. The map is null until a setter runs.
     */
    HashMap mIdToValue;

    // A few integers for lookups
    private static final int _id = 0;

    /**
     * These keys only need to be distinct. Each one must match a case in evaluateExpressions, or
     * its value is never applied.
     */
    private static final int _var = 1;

    private static final int _projectId = 2;

    private static final long serialVersionUID = 1L;

    /**
     * A subclass can override this to supply another GetProjectTag.
     */
    protected GetProjectTag _createWrapped() {
        return new GetProjectTag();
    }

    public GetProjectTagWrapper() {
        mWrapped = _createWrapped();
    }

    /**
     * <dl>
     * <dt>Tag Description
     * <dd>Call this method to process the body again
     * </dl>
     **/
    public int doAfterBody() throws JspException {
        return mWrapped.doAfterBody();
    }

    /**
     * <dl>
     * <dt>Tag Description
     * <dd>Call this method at the end of processing on this tag
     * </dl>
     **/
    public int doEndTag() throws JspException {
        return mWrapped.doEndTag();
    }

    /**
     * <dl>
     * <dt>Tag Description
     * <dd>Call this method when first starting up on the tag, before this tag's body (if any)
     * </dl>
     **/
    public int doStartTag() throws JspException {
        // Evaluate first, so the delegate starts with the current attribute values and not the
        // stale ones.
        this.evaluateExpressions();
        return mWrapped.doStartTag();
    }

    public Tag getParent() {
        return mWrapped.getParent();
    }

    /**
     * <dl>
     * <dt>Tag Description
     * <dd>Releases this tag handler and underlying tag for reuse.
     * </dl>
     **/
    public void release() {
        // Clears the wrapper's cached context and attributes, then releases the delegate for
        // reuse.
        initWrapper();
        mWrapped.release();
    }

    public void setPageContext(PageContext pc) {
        this.mPageContext_ = pc;
        mWrapped.setPageContext(pc);
    }

    public void setParent(Tag parent) {
        mWrapped.setParent(parent);
    }

    /**
     * <dl>
     * <dt>Tag Attribute
     * <dd>id
     * <dt>Attribute Description
     * <dd>Name of the id attribute to get its project
     * <dt>Type Information
     * <table cellspacing=0 border=0>
     * <tr>
     * <td>required</td>
     * <td>:</td>
     * <td>false</td>
     * </tr>
     * <tr>
     * <td>rtexprvalue</td>
     * <td>:</td>
     * <td>true</td>
     * </tr>
     * <tr>
     * <td>fragment</td>
     * <td>:</td>
     * <td>false</td>
     * </tr>
     * </table>
     * </dl>
     **/
    public void setId(String id) {
        if (mIdToValue == null) {
            mIdToValue = new HashMap();
        }

        mIdToValue.put(NumberTable.getInteger(_id), id);
    }

    /**
     * <dl>
     * <dt>Tag Attribute
     * <dd>var
     * <dt>Attribute Description
     * <dd>Name of the variable in the page context to assign the found project to
     * <dt>Type Information
     * <table cellspacing=0 border=0>
     * <tr>
     * <td>required</td>
     * <td>:</td>
     * <td>true</td>
     * </tr>
     * <tr>
     * <td>rtexprvalue</td>
     * <td>:</td>
     * <td>true</td>
     * </tr>
     * <tr>
     * <td>fragment</td>
     * <td>:</td>
     * <td>false</td>
     * </tr>
     * </table>
     * </dl>
     *
     **/
    public void setVar(String var) {
        if (mIdToValue == null) {
            mIdToValue = new HashMap();
        }

        mIdToValue.put(NumberTable.getInteger(_var), var);
    }

    /**
     * <dl>
     * <dt>Tag Attribute
     * <dd>projectId
     * <dt>Attribute Description
     * <dd>Project id to search in
     * <dt>Type Information
     * <table cellspacing=0 border=0>
     * <tr>
     * <td>required</td>
     * <td>:</td>
     * <td>false</td>
     * </tr>
     * <tr>
     * <td>rtexprvalue</td>
     * <td>:</td>
     * <td>true</td>
     * </tr>
     * <tr>
     * <td>fragment</td>
     * <td>:</td>
     * <td>false</td>
     * </tr>
     * </table>
     * </dl>
     **/
    public void setProjectId(String projectId) {
        if (mIdToValue == null) {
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

        // With no attributes set, the delegate is left as it was.
        if (mIdToValue == null) {
            return;
        }

        Map.Entry aMapEntry;

        // HashMap order is undefined, so the delegate's setters are called in no fixed order.
        Iterator iterator = mIdToValue.entrySet().iterator();

        while (iterator.hasNext()) {
            aMapEntry = (Map.Entry) (iterator.next());

            switch (((Integer) (aMapEntry.getKey())).intValue()) {
            case _id:
                evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(

                "id", (String) (aMapEntry.getValue()), String.class,

                this, context);
                this.mWrapped.setId((java.lang.String) (evalExpr_));
                break;
            case _var:
                evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(

                "var", (String) (aMapEntry.getValue()), String.class,

                this, context);
                this.mWrapped.setVar((java.lang.String) (evalExpr_));
                break;
            case _projectId:
                evalExpr_ = atg.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager.evaluate(

                "projectId", (String) (aMapEntry.getValue()), String.class,

                this, context);
                this.mWrapped.setProjectId((java.lang.String) (evalExpr_));
            // The projectId case falls through to default, which only breaks.
            default:
                break;
            } // switch
        } // while

    }

}
