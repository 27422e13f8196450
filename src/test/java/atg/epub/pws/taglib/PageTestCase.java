package atg.epub.pws.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.epub.PublishingConfiguration;
import atg.servlet.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.catalina.startup.Tomcat;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Base of the page tests: the container serves src/test/webapp, each test starts with a new,
 * empty stand-in host and a new session, puts its input in, requests a page and reads the text.
 */
public abstract class PageTestCase {

  /**
   * Static, so one container serves every test class in the JVM. Port 0 lets the launcher pick a
   * free port, which is read back with getPort.
   */
  private static Tomcat sTomcat;

  /** The host's publishing services for this test */
  protected PublishingConfiguration mConfig;

  private String mSessionCookie;

  @BeforeClass
  public static void startContainer() throws Exception {
    // @BeforeClass runs once per subclass, so the null check keeps a single container.
    if (sTomcat == null)
      sTomcat = Launcher.start("src/test/webapp", 0);
  }

  @Before
  public void newHost() {
    mConfig = new PublishingConfiguration();
    // Makes this configuration the one the pages read, so each test sees only its own input.
    PublishingConfiguration.setPublishingConfiguration(mConfig);
    // Forgetting the cookie makes the next request open a new session.
    mSessionCookie = null;
  }

  /** The text of the page, whitespace runs made one space; fails unless it renders */
  protected String get(String pPath) throws IOException {
    return request(pPath, 200);
  }

  /** Fails unless the page fails with a text holding the message */
  protected void assertError(String pPath, String pMessage) throws IOException {
    String text = request(pPath, 500);
    assertTrue(text, text.contains(pMessage));
  }

  /** The text the request gives, whitespace runs made one space; fails unless the status is pStatus */
  protected String request(String pPath, int pStatus) throws IOException {
    URL url = new URL("http://localhost:" + Launcher.getPort(sTomcat) + "/" + pPath);
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    if (mSessionCookie != null)
      connection.setRequestProperty("Cookie", mSessionCookie);
    int status = connection.getResponseCode();
    String cookie = connection.getHeaderField("Set-Cookie");
    if (cookie != null)
      mSessionCookie = cookie.split(";")[0];
    // Error statuses carry their body in the error stream. Either stream can be null, which the
    // loop allows for.
    InputStream in = (status >= 400) ? connection.getErrorStream() : connection.getInputStream();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    for (int n; in != null && (n = in.read(buf)) > 0; )
      out.write(buf, 0, n);
    String text = out.toString("UTF-8").replaceAll("\\s+", " ").trim();
    // Checked after reading, so a wrong status shows the page text in the failure.
    assertEquals(text, pStatus, status);
    return text;
  }
}
