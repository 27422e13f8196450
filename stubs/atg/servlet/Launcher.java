// The start of the stand-in host application server (see README, stubs/): embedded Tomcat 9
// serving one web-app folder, with the pws tag library found on the class path.
package atg.servlet;

import java.io.File;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Starts embedded Tomcat on a web-app folder and a port. Settings (system properties):
 * pws.webapp (default "example") and pws.port (default 8080).
 */
public class Launcher {

  public static void main(String[] pArgs) throws Exception {
    Tomcat tomcat = start(System.getProperty("pws.webapp", "example"),
                          Integer.getInteger("pws.port", 8080).intValue());
    System.out.println("Serving on http://localhost:" + getPort(tomcat) + "/");
    tomcat.getServer().await();
  }

  /** Starts Tomcat serving the web-app folder at the root path; port 0 takes a free port */
  public static Tomcat start(String pWebApp, int pPort) throws LifecycleException {
    Tomcat tomcat = new Tomcat();
    File base = new File(System.getProperty("java.io.tmpdir"), "pws-tomcat-" + System.nanoTime());
    tomcat.setBaseDir(base.getAbsolutePath());
    tomcat.setPort(pPort);
    tomcat.getConnector();
    Context context = tomcat.addWebapp("", new File(pWebApp).getAbsolutePath());
    // the pages see the classes the launcher was started with (also under exec:java)
    context.setParentClassLoader(Launcher.class.getClassLoader());
    // the tag library descriptor may sit in a classes folder, not in a jar
    ((StandardJarScanner) context.getJarScanner()).setScanAllDirectories(true);
    context.addApplicationListener(RequestListener.class.getName());
    tomcat.start();
    return tomcat;
  }

  /** The port Tomcat listens on */
  public static int getPort(Tomcat pTomcat) {
    return pTomcat.getConnector().getLocalPort();
  }

  /** Makes each request the current request of the thread that serves it */
  public static class RequestListener implements ServletRequestListener {

    public void requestInitialized(ServletRequestEvent pEvent) {
      ServletUtil.setCurrentRequest(ServletUtil.getDynamoRequest(pEvent.getServletRequest()));
    }

    public void requestDestroyed(ServletRequestEvent pEvent) {
      ServletUtil.setCurrentRequest(null);
    }
  }
}
