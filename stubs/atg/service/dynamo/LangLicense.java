// Stand-in for the host application server's class of the same name (see README, stubs/).
package atg.service.dynamo;

import java.util.Locale;

/**
 * The languages this install is licensed for. The stand-in answers as an install that has
 * licensed no extra language: the base locale, English. Nothing changes that.
 */
public class LangLicense {

  public static Locale getLicensedDefault() {
    return Locale.ENGLISH;
  }
}
