package atg.web.tagsupport;

/**
 * In some situations, it is useful to be able to include start/end param in tag
 * which does iteration. This class implements this dual size start/stop variant 
 * of the collection tag.
 *
 */

public abstract class RangeCollectionTagSupport extends CollectionTagSupport {

  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/web/tagsupport/RangeCollectionTagSupport.java#2 $$Change: 651448 $";

  //-------------------------------------
  public RangeCollectionTagSupport () {
  }

  /**
   * Passing false skips evaluate() in CollectionTagSupport.doStartTag.
   */
  public RangeCollectionTagSupport (boolean pDoEvaluation) { super(pDoEvaluation); }
  //-------------------------------------

  //-------------------------------------
  /**
    * Protected data member
    */
  //-------------------------------------
  protected int mCount = -1;

  /**
   * A count that is zero, negative or not a number becomes -1, meaning no limit.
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
    * Protected data member
    */
  //-------------------------------------
  protected int mIndex = 0;

  /**
   * A negative or non-numeric index falls back to 0.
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
  //-------------------------------------


  public void release() {
    // Resets the count and index so that a pooled tag instance starts from the defaults.
    super.release();
    setCount("-1");
    setIndex("0");
  }

}
