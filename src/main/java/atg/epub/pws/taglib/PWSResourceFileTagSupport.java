package atg.epub.pws.taglib;

import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;
import atg.web.tagsupport.CountTagSupport;

import java.util.ResourceBundle;

/**
 * Base class of the pws tags that page their results with index, count and totalCountVar, and
 * report errors with the messages of the pws resource bundle.
 */
public class PWSResourceFileTagSupport extends CountTagSupport {

  /** Name of the pws resource bundle */
  static final String RESOURCE_NAME = "atg.epub.pws.taglib.Resources";
  /** The pws resource bundle, in the licensed default locale */
  protected static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

  //-------------------------------------
  /**
   * Returns the message of the pws resource bundle for the key
   */
  protected String getResource(String pKey) {
    // Messages come from the bundle loaded once in the licensed default locale, not in the
    // request's locale.
    return ResourceUtils.getMsgResource(pKey, RESOURCE_NAME, sResourceBundle);
  }

  /**
   * Returns the message of the pws resource bundle for the key, with the arguments put in
   */
  protected String getResource(String pKey, String[] pArgs) {
    // pArgs fill the message's placeholders.
    return ResourceUtils.getMsgResource(pKey, RESOURCE_NAME, sResourceBundle, pArgs);
  }
}
