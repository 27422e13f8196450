package atg.epub.pws.taglib;

import atg.adapter.secure.GenericSecuredRepository;
import atg.epub.PublishingConfiguration;
import atg.repository.Repository;
import atg.versionmanager.VersionManager;
import atg.web.tagsupport.PageVariableTagSupport;

import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagData;

/**
 * looks through the versioned repositories in the VersionManager and
 * returns the repository that matches the nickname specified by the
 * repositoryName attribute
 **/
public class EnsureVersionedRepositoryTag extends PageVariableTagSupport {

  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.0.3/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/EnsureVersionedRepositoryTag.java#2 $$Change: 651448 $";

  //-------------------------------------
  public EnsureVersionedRepositoryTag () {
    super();
  }

  //-------------------------------------
  //-------------------------------------
  // Servlet beans
  //-------------------------------------
  /** the repositoryName
   **/
  private String mRepositoryName = null;


  //-------------------------------------
  /**
   * @beanProperty repositoryName
   **/
  public String getRepositoryName() { return mRepositoryName; }
  public void   setRepositoryName(String pRepositoryName)
  {
    mRepositoryName = pRepositoryName;
  }

  //-------------------------------------
  // Member Methods
  //-------------------------------------
  /**
   * deal with the start of the tag
   *
   * @see javax.servlet.jsp.tagext.Tag#doStartTag
   * @return EVAL_BODY_INCLUDE
   * @exception JspException
   */
  public int doStartTag () 
    throws JspException
  {
    VersionManager vm = PublishingConfiguration.getPublishingConfiguration().getVersionManager();
    Iterator iter = vm.getVersionedRepositoriesSet().iterator();
    Repository r = null;
      
    // Cleared first so the variable is null when no repository matches, not left over from an
    // earlier use.
    setPageVariable(null);
    while (iter.hasNext()) {
      r = (Repository)iter.next();
      // A null repositoryName never matches, leaving the variable null; an unnamed repository in
      // the set would throw NullPointerException.
      if (r.getRepositoryName().equals( getRepositoryName() )) {
        // the first repository with a matching name is taken
        if(r instanceof GenericSecuredRepository){
          // Get the actual vc from the secured one
          r = ((GenericSecuredRepository)r).getRepository();
        }
        setPageVariable(r);
        break;
      }

    }
    return EVAL_BODY_INCLUDE;
  } // end of doStartTag ()

  //-------------------------------------
  /**
   * deal with the end of the tag
   * @see javax.servlet.jsp.tagext.Tag#doEndTag
   * @return EVAL_PAGE
   * @exception JspException
   **/
  public int doEndTag ()
    throws JspException
  {
    // do nothing but return, since all set checks are done in the front
    return EVAL_PAGE;

  } // end of doEndTag ()

  //-------------------------------------
  /**
   * reset the tag
   **/
  public void release () {
      super.release();
      setRepositoryName(null);
  }

  //-------------------------------------
  //-------------------------------------
  /**
   * This class implements a TagExtraInfo specific to the EnsureVersionedRepositoryTag.
   *
   */
  public static class TEI extends atg.web.tagsupport.PageVariableTagSupport.TEI {
    protected String getIdType( TagData pData ) {
      return Repository.class.getName();
    }

    protected String getTagName() {
      return "ensureVersionedRepository";
    }
  }


}
