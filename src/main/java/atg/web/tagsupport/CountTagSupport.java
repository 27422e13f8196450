package atg.web.tagsupport;

/**
 * Special variant of page-variable tag which stores a count of the items in
 * a list along with the page-variable representing the items. This class by
 * itself is non functional, it should be used by page variable tags which
 * behave in a similar fashion to
 * the DSP repository item iteration tag such that they need to set a secondary
 * count variable and support limit and offset parameters
 *
 *
 */

public class CountTagSupport extends PageVariableTagSupport { 

  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/web/tagsupport/CountTagSupport.java#2 $$Change: 651448 $";

  //-------------------------------------
  /**
    * Protected data member
    */
  //-------------------------------------
  protected int mCount = -1;

  /**
   * Any value that is zero, negative or not a number becomes -1, which this class uses as the "no
   * limit" marker.
   */
  public void setCount (String pCount) {
    try {
      mCount = Integer.parseInt(pCount);
      if (mCount <= 0) mCount = -1;
    } catch (NumberFormatException exc) {
      mCount = -1;
    }
  }
  public String getCount () { return Integer.toString(mCount); }
  public int getCountAsInt () { return mCount;  }
  //-------------------------------------

  //-------------------------------------
  /**
    * Protected data members
    */
  //-------------------------------------
  protected int mIndex = 0;
  protected String mTotalCountVar;

  /**
   * A negative or non-numeric index falls back to 0, the first item.
   */
  public void setIndex (String pIndex) {
    try {
      mIndex = Integer.parseInt(pIndex);
      if (mIndex < 0) mIndex = 0;
    } catch (NumberFormatException exc) {
      mIndex = 0;
    }
  }
  public String getIndex () { return Integer.toString(mIndex); }
  public int getIndexAsInt () { return mIndex;  }


  public String getTotalCountVar () { return mTotalCountVar;  }
  public void setTotalCountVar (String pTotalCountVar) { mTotalCountVar = pTotalCountVar; }

  /**
   * A null total removes the attribute so no stale count is left behind. Nothing is stored when no
   * totalCountVar is set. This always uses page scope, unlike setPageVariable.
   */
  protected void setTotalCount (Integer pTotalCount) {
    String var = getTotalCountVar();
    if (var != null) {
      if (pTotalCount != null) {
        pageContext.setAttribute(var, pTotalCount);
      } else {
        pageContext.removeAttribute(var);
      }
    }
  }

  protected void setTotalCount (int pTotalCount) { setTotalCount(new Integer(pTotalCount)); }

  /**
   * Resets the count, index and total-count variable name to their defaults, because the container
   * may pool and reuse tag instances.
   */
  public void release() {
    super.release();
    setCount("-1");
    setTotalCountVar(null);
    setIndex("0");
  }

}
