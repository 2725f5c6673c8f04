/*
 * Starts one embedded Jetty server on a free loopback port before the tests. It mounts the
 * package's servlets and small test pages, and every test then makes real HTTP requests against
 * s_sUrl. start() must finish before any test, since open() builds each URL from s_sUrl, and
 * stop() shuts the server down after all tests. Each test page is a Page lambda that add() wraps
 * in a servlet. The lambda gets that live servlet, request and response to call a helper with, and
 * add() writes any text it returns as the body. Prop, Event and Setup are the tag classes used by
 * the JSP test page.
 */
package com.tangosol.run.web;

import com.tangosol.run.xml.SimpleElement;
import com.tangosol.run.xml.XmlElement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.tomcat.JarScanner;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.jsp.JettyJspServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
* The servlets, helpers and tags of the package, served by one embedded Jetty
* under the context path /app.
*/
public class WebTest
    {
    // ----- server ---------------------------------------------------------

    @BeforeClass
    public static void start()
            throws Exception
        {
        // SESSIONS enables HttpSession support, which /who and /eval rely on.
        ServletContextHandler ctx = new ServletContextHandler(ServletContextHandler.SESSIONS);
        ctx.setContextPath("/app");
        // JSP pages such as tags.jsp are served from the /web directory on the test classpath.
        ctx.setResourceBase(WebTest.class.getResource("/web").toExternalForm());
        // Gives the context a URLClassLoader with no URLs of its own, so every class still loads
        // through the test class loader.
        ctx.setClassLoader(new URLClassLoader(new URL[0], WebTest.class.getClassLoader()));
        // The JSP work directory lives in the temporary folder that the class rule deletes
        // afterwards.
        ctx.setAttribute("javax.servlet.context.tempdir", s_tmp.newFolder());

        // JSP: FOP's jar manifest names jars that are absent
        StandardJarScanner scanner = new StandardJarScanner();
        scanner.setScanManifest(false);
        ctx.setAttribute(JarScanner.class.getName(), scanner);
        ctx.addBean(new ServletContextHandler.Initializer(ctx, new JettyJasperInitializer()));
        ServletHolder holder = ctx.addServlet(JettyJspServlet.class, "*.jsp");
        holder.setInitParameter("compilerSourceVM", "1.8");
        holder.setInitParameter("compilerTargetVM", "1.8");

        // The fields are set directly; the served file holds the 3000 bytes of DATA, which
        // testDownload compares byte for byte.
        DownloadServlet download = new DownloadServlet();
        download.sFile = s_tmp.newFile().getPath();
        download.sMime = "image/png";
        Files.write(new File(download.sFile).toPath(), DATA);
        ctx.addServlet(new ServletHolder(download), "/download");
        // This one points at a file that is never created, so requests to /missing answer 500.
        DownloadServlet missing = new DownloadServlet();
        missing.sFile = new File(s_tmp.getRoot(), "none").getPath();
        ctx.addServlet(new ServletHolder(missing), "/missing");

        ctx.addServlet(UploadServlet.class, "/upload");
        // Each wrapper servlet is mounted twice. Under /bad it lacks the "servlet-class" init
        // parameter and fails. Under its simple name it wraps UploadServlet.
        for (Class clz : new Class[] {MemoryServlet.class, ProfileServlet.class})
            {
            String sName = clz.getSimpleName();
            ctx.addServlet(clz, "/bad" + sName);
            ctx.addServlet(clz, "/" + sName)
                    .setInitParameter("servlet-class", UploadServlet.class.getName());
            }

        add(ctx, "/helper", (servlet, req, res) ->
            {
            // With this config the "city" parameter lands at address/city, so city=Paris gives
            // <address><city>Paris</city></address>. "name" is required, so an empty name fails
            // validation with a message that the test expects to be " name".
            XmlElement xmlCfg = new SimpleElement("customer-new");
            xmlCfg.ensureElement("parameters/city/field").setString("address-city");
            xmlCfg.ensureElement("parameters/name/required").setString("true");
            XmlElement xml = HttpHelper.getRequestXml(req, "r", xmlCfg);
            // Without config, every parameter goes in as given under the root "r", so a=1&a=2
            // gives two <a> elements.
            String     s   = HttpHelper.getRequestXml(req, "r") + " " + xml;
            try
                {
                HttpHelper.validateRequestXml(xml, xmlCfg);
                return s;
                }
            catch (IllegalArgumentException e)
                {
                return s + " " + e.getMessage();
                }
            });

        add(ctx, "/page/go", (servlet, req, res) ->
            {
            new PageController() {}.onDisplay(req, res);
            return null;
            });
        // The exact /page/go mapping takes precedence over this wildcard, so only other /page
        // paths reach it.
        add(ctx, "/page/*", (servlet, req, res) -> "target " + req.getPathInfo());

        add(ctx, "/fo", (servlet, req, res) -> FO);
        add(ctx, "/fo16", (servlet, req, res) ->
            {
            // The writer encodes in UTF-16 as this content type declares, which the PDF test needs
            // PdfProcessor to honour.
            res.setContentType("text/xml; charset=UTF-16");
            return "<?xml version=\"1.0\" encoding=\"UTF-16\"?>" + FO;
            });
        add(ctx, "/pdf/*", (servlet, req, res) ->
            {
            String sPath = req.getPathInfo();
            res.getOutputStream().write(new PdfProcessor(servlet, req, res)
                    .process(sPath == null ? "/fo" : sPath));
            return null;
            });
        add(ctx, "/who", (servlet, req, res) ->
            {
            HttpSession session = req.getSession(false);
            // getSession(false) never creates a session, so a request without one answers "no
            // session".
            return session == null ? "no session" : (String) session.getAttribute("who");
            });
        add(ctx, "/eval", (servlet, req, res) ->
            {
            // The attribute is set before evaluating, and both evaluated requests see it, with or
            // without a query string, giving "caller caller".
            req.getSession().setAttribute("who", "caller");
            ServletEvaluator evaluator = new ServletEvaluator(servlet, req, res);
            return new String(evaluator.evaluate("/who")) + " "
                    + new String(evaluator.evaluate("/who?x=1"));
            });

        // Port 0 lets the system choose a free port, which is read back from the connector to
        // build s_sUrl.
        s_server = new Server(new InetSocketAddress("127.0.0.1", 0));
        s_server.setHandler(ctx);
        s_server.start();
        s_sUrl = "http://127.0.0.1:"
                + ((ServerConnector) s_server.getConnectors()[0]).getLocalPort() + "/app";
        }

    @AfterClass
    public static void stop()
            throws Exception
        {
        s_server.stop();
        // set by Jetty when it is loaded
        System.clearProperty("jetty.git.hash");
        }


    // ----- tests ----------------------------------------------------------

    @Test
    public void testDownload()
            throws IOException
        {
        HttpURLConnection con = open("/download", null);
        assertEquals("image/png", con.getContentType());
        assertArrayEquals(DATA, read(con));
        // A missing file yields status 500 rather than an empty body.
        assertEquals(500, open("/missing", null).getResponseCode());
        }

    @Test
    public void testUploadAndWrappers()
            throws Exception
        {
        // %n is the platform line separator. The echo shows the content type, the 14-byte length
        // and the body HTML-escaped.
        String sEcho = String.format("<html>%nType text/plain%nLength 14%n"
                + "&lt;a href=&quot;x&quot;&gt;&amp;&#39;%n</html>%n");
        String sBody = "<a href=\"x\">&'";
        assertEquals(sEcho, post("/upload", sBody));
        assertEquals(sEcho, post("/MemoryServlet", sBody));

        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // ProfileServlet logs its timing to System.out, so the output is captured here and
        // restored in finally.
        System.setOut(new PrintStream(buf, true));
        try
            {
            assertEquals(sEcho, post("/ProfileServlet", sBody));
            // the log line follows the response
            for (int i = 0; i < 50 && !buf.toString().contains(" ms, url="); ++i)
                {
                Thread.sleep(100);
                }
            }
        finally
            {
            System.setOut(out);
            }
        // The captured output must hold a line with the response time and the full URL of the
        // request.
        assertTrue(buf.toString(), buf.toString().matches(
                "(?s).*: response-time=\\d+ ms, url=" + s_sUrl + "/ProfileServlet\\R.*"));

        for (String sName : new String[] {"MemoryServlet", "ProfileServlet"})
            {
            HttpURLConnection con = open("/bad" + sName, null);
            assertEquals(500, con.getResponseCode());
            // Without the init parameter the wrapper answers 500 with an error text naming itself
            // and the missing parameter.
            assertTrue(new String(con.getErrorStream().readAllBytes())
                    .contains(sName + ":  Parameter required:  servlet-class"));
            }
        }

    @Test
    public void testFrontServletMain()
        {
        String sInfo = "FrontServlet: the initial servlet of the request processing chain";
        assertEquals(sInfo, new FrontServlet().getServletInfo());

        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try
            {
            FrontServlet.main(new String[0]);
            }
        finally
            {
            System.setOut(out);
            }
        // main prints the default configuration, whose info element equals getServletInfo.
        assertEquals(String.format("Default FrontServlet:%n<servlet><info>%s</info></servlet>%n",
                sInfo), buf.toString());
        }

    @Test
    public void testHttpHelper()
            throws IOException
        {
        // Besides the repeated a, city=Paris gets remapped and the empty name triggers the
        // validation message.
        String s = new String(read(open("/helper?a=1&city=Paris&a=2&name=", null)));
        assertTrue(s, s.startsWith("<r>") && s.contains("<a>1</a><a>2</a>"));
        assertTrue(s, s.endsWith(
                " <r><address><city>Paris</city></address><name></name></r> name"));
        }

    @Test
    public void testPageController()
            throws IOException
        {
        assertEquals("target /", new String(read(open("/page/go", null))));
        }

    @Test
    public void testPdfAndSession()
            throws IOException
        {
        assertTrue(new String(read(open("/pdf", null))).startsWith("%PDF"));
        // the FO in the encoding that it declares, not the platform's
        assertTrue(new String(read(open("/pdf/fo16", null))).startsWith("%PDF"));
        assertEquals("caller caller", new String(read(open("/eval", null))));
        }

    @Test
    public void testTags()
            throws IOException
        {
        // The page output, trimmed of surrounding whitespace, must be exactly this text.
        assertEquals("[P][E][body][]", new String(read(open("/tags.jsp?p=P", null))).trim());
        }


    // ----- tags of the test page ------------------------------------------

    public static class Prop
            extends PropertyTag
        {
        public void onRequest(HttpServletRequest req, HttpServletResponse res)
            {
            // Stores the "p" request parameter for evaluate to return; on a request without it,
            // evaluate returns null.
            m_sValue = req.getParameter("p");
            }

        public String evaluate()
            {
            return m_sValue;
            }

        private String m_sValue;
        }

    public static class Event
            extends EventTag
        {
        public String evaluate()
            {
            return "E";
            }
        }

    public static class Setup
            extends SetupTag
        {
        /**
         * An empty override, so the setup tag does nothing on a request.
         */
        public void onRequest(HttpServletRequest req, HttpServletResponse res)
            {
            }
        }


    // ----- helpers --------------------------------------------------------

    /**
    * A test page: it answers the text it returns, if any.
    */
    interface Page
        {
        /**
         * Returning null means the page wrote its own response, or wants an empty body.
         */
        String run(Servlet servlet, HttpServletRequest req, HttpServletResponse res)
                throws Exception;
        }

    private static void add(ServletContextHandler ctx, String sPath, Page page)
        {
        ctx.addServlet(new ServletHolder(new HttpServlet()
            {
            protected void service(HttpServletRequest req, HttpServletResponse res)
                    throws IOException
                {
                try
                    {
                    // The anonymous servlet passes itself, so helpers work with the servlet that
                    // serves the request.
                    String s = page.run(this, req, res);
                    if (s != null)
                        {
                        res.getWriter().print(s);
                        }
                    }
                catch (Exception e)
                    {
                    // Checked exceptions from a page are wrapped because service may only throw
                    // IOException here, so the client sees an error status.
                    throw new IOException(e);
                    }
                }
            }), sPath);
        }

    private static HttpURLConnection open(String sPath, String sBody)
            throws IOException
        {
        // A request without a body stays a GET.
        HttpURLConnection con = (HttpURLConnection) new URL(s_sUrl + sPath).openConnection();
        if (sBody != null)
            {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "text/plain");
            // Writing to the output stream after setDoOutput(true) sends the request as a POST.
            con.getOutputStream().write(sBody.getBytes("UTF-8"));
            }
        return con;
        }

    private static String post(String sPath, String sBody)
            throws IOException
        {
        // The body is decoded with the platform's default charset.
        return new String(read(open(sPath, sBody)));
        }

    private static byte[] read(HttpURLConnection con)
            throws IOException
        {
        // getInputStream throws for error statuses, so tests that expect 500 read getResponseCode
        // or getErrorStream instead.
        try (InputStream in = con.getInputStream())
            {
            return in.readAllBytes();
            }
        }


    // ----- data members ---------------------------------------------------

    @ClassRule
    public static TemporaryFolder s_tmp = new TemporaryFolder();

    private static Server s_server;

    private static String s_sUrl;

    /**
     * Fills the 3000 bytes with (byte) i, so the values repeat 0..255 throughout, with byte values
     * above 127 wrapping to negatives.
     */
    private static final byte[] DATA = new byte[3000];
    static
        {
        for (int i = 0; i < DATA.length; ++i)
            {
            DATA[i] = (byte) i;
            }
        }

    /**
     * A minimal XSL-FO document: one page master and one page with a block reading "Hello".
     */
    private static final String FO = "<fo:root xmlns:fo=\"http://www.w3.org/1999/XSL/Format\">"
            + "<fo:layout-master-set><fo:simple-page-master master-name=\"p\">"
            + "<fo:region-body/></fo:simple-page-master></fo:layout-master-set>"
            + "<fo:page-sequence master-reference=\"p\"><fo:flow flow-name=\"xsl-region-body\">"
            + "<fo:block>Hello</fo:block></fo:flow></fo:page-sequence></fo:root>";
    }
