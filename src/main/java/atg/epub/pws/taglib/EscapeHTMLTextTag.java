package atg.epub.pws.taglib;

import atg.servlet.ServletUtil;
import atg.web.tagsupport.PageVariableTagSupport;

import javax.servlet.jsp.tagext.TagData;

/**
 *
 * A tag that escapes a given String for HTML. It puts "processed" version of 
 * the input into :text: variable. Input string can be trimmed to a maximum 
 * length and an optional string can be appended to the processed string.  
 * <P><B>Attributes</B>
 * <P><Table BORDER>
 * <TR><TD>Attribute</TD><TD>Required?</TD><TD>Runtime Value?</TD><TD>Description</TD></TR>
 * <TR><TD>text</TD><TD>Yes</TD><TD>Yes</TD><TD>The input string to be escaped</TD></TR>
 * <TR><TD>maxLength</TD><TD>No</TD><TD>Yes</TD><TD>Maximum length of escaped text output</TD></TR>
 * <TR><TD>appendedText</TD><TD>No</TD><TD>Yes</TD><TD>Text to be appended (have it escaped first) at the end of processed text </TD></TR>
 * </TABLE> 
 * <P><B>Output Variables</B>
 * <P><Table BORDER>
 * <TR><TD>Variable</TD><TD>Schema</TD><TD>Description</TD></TR>
 * <TR><TD>escapedText</TD><TD>String</TD><TD>The escaped input
 * string, with the optional truncation and appended stuff</TD></TR>
 * <TR><TD>trimmed</TD><TD>boolean</TD><TD>Boolen flag set if the input string was trimmed to maxLength</TD></TR>
 * </TABLE> 
 * <P><B>Outputs</B>
 * <P>
 * both of the output variables. 
 * <P><B>No <I>oparam</I><B>
 */
public class EscapeHTMLTextTag extends PageVariableTagSupport {

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/EscapeHTMLTextTag.java#2 $$Change: 651448 $";

  //-------------------------------------
  /** set to true for debug output
   **/
  static final boolean DEBUG = false;

  //-------------------------------------
  // Member Variables
  //-------------------------------------


  public EscapeHTMLTextTag() {
    super();
  }

  //-------------------------------------
  // Member Methods
  //-------------------------------------

  
  //-------------------------------------
  /**
   * @beanProperty text
   **/
  private String mText;
  public void setText(String pText) { mText = pText; }
  public String getText() { return mText; }
  
  //-------------------------------------
  /**
   * @beanProperty maxLength
   **/
  private int mMaxLength = 0;
  public void setMaxLength(int pMaxLength) { mMaxLength = pMaxLength; }
  public int getMaxLength() { return mMaxLength; }      

  //-------------------------------------
  /**
   * @beanProperty trimmed
   **/
  private boolean mTrimmed = false;
  public void setTrimmed(boolean pTrimmed) { mTrimmed = pTrimmed; }
  public boolean getTrimmed() { return mTrimmed; }      

  //-------------------------------------
  /**
   * @beanProperty appendedText
   **/
  private String mAppendedText = null;
  public void setAppendedText(String pAppendedText) { 
    mAppendedText = pAppendedText; 
  }
  public String getAppendedText() { return mAppendedText; }      

  //-------------------------------------
  /**
   * @beanProperty escapedText
   **/
  private String mEscapedText = null;
  public void setEscapedText(String pEscapedText) { 
    mEscapedText = pEscapedText; 
  }
  public String getEscapedText() { return mEscapedText; }

  //-------------------------------------
  /**
   * deal with the start of the tag
   * @return EVAL_BODY_INCLUDE
   **/
  public int doStartTag () {
    // Reset each time because the flag is output and would otherwise carry over from the previous
    // use of a pooled tag.
    setTrimmed(false);
    String escapedText = getText();
    int maxLength      = getMaxLength();
    // A maxLength of zero or less disables trimming; a null text throws NullPointerException when
    // trimming is on.
    if (maxLength > 0 && escapedText.length() > maxLength) {
      setTrimmed(true);
      // Cuts at the last space at or before maxLength; e.g. "hello world" with max 8 gives
      // "hello". Without a space it cuts hard at maxLength.
      int index = escapedText.lastIndexOf(" ", maxLength);
      if (index == -1) index = maxLength;
      escapedText = escapedText.substring(0, index);
    }
    // Trimming happens before escaping, so maxLength counts raw characters and the escaped result
    // may be longer.
    escapedText = ServletUtil.escapeHtmlString(escapedText);
    String appendedText = getAppendedText();
    if (appendedText != null)
      escapedText += ServletUtil.escapeHtmlString(appendedText);
    setEscapedText(escapedText);

    // set these variables
    setPageVariable( this );

    return EVAL_BODY_INCLUDE;
  }
  
  //-------------------------------------
  /**
   * reset variables on release
   **/
  public void release () {
    // The appended text and trimmed flag are not reset here, so a reused tag keeps an earlier
    // appendedText unless set again.
    super.release();
    setMaxLength(0);
    setText(null);
  }

  //-------------------------------------
  //-------------------------------------
  // TagExtraInfo
  //-------------------------------------
  //-------------------------------------
  public static class TEI extends atg.web.tagsupport.PageVariableTagSupport.TEI {

    protected String getIdType( TagData pData ) {
      return "atg.epub.pws.taglib.EscapeHTMLTextTag";
    }
    
    protected String getTagName() {
      return "escapeHTMLText";
    }
  }  
  
}
