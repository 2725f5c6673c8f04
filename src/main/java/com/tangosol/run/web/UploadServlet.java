/*
 * Echoes each request's declared content type, length and raw body back as an HTML page. service
 * reads the body in small blocks and passes every piece of text it prints from the request through
 * encodeHtml, so markup in the upload is displayed rather than interpreted.
 */
package com.tangosol.run.web;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class UploadServlet
        extends BaseServlet
    {
    // ----- Servlet interface ----------------------------------------------

    public void service(ServletRequest req, ServletResponse res)
            throws ServletException, IOException
        {
        // Both start null so the finally block can still attempt cleanup when obtaining either
        // fails; a call on a null reference there throws and is swallowed like any other cleanup
        // error.
        InputStream in = null;
        PrintWriter pw = null;
        try
            {
            in = req.getInputStream();
            pw = res.getWriter();
            res.setContentType("text/html");

            pw.println("<html>");
            String sType = req.getContentType();
            // A missing content type comes back from encodeHtml as null, so the line reads "Type
            // null".
            pw.println("Type " + encodeHtml(sType));
            pw.println("Length " + req.getContentLength());

            // echo the request content to the response
            int cbBlock = 64;
            final byte[] abBlock = new byte[cbBlock];
            int cbRead = 0;
            do
                {
                // read returns -1 only at end of stream, which ends the loop; a zero-byte read
                // prints nothing and loops again.
                cbRead = in.read(abBlock);
                if (cbRead > 0)
                    {
                    // Each block is decoded on its own with the platform default charset and
                    // printed as a separate line.
                    String s = new String(abBlock, 0, cbRead);
                    pw.println(encodeHtml(s));
                    }
                }
            while (cbRead >= 0);

            pw.println("</html>");
            pw.flush();
            }
        catch (IOException e)
            {
            // Only the exception text is kept; the IOException is not attached as the cause.
            throw new ServletException(e.toString());
            }
        finally
            {
            try
                {
                pw.flush();
                }
            catch (Throwable t) {}
            try
                {
                pw.close();
                }
            catch (Throwable t) {}
            try
                {
                in.close();
                }
            catch (Throwable t) {}
            }
        }

    /**
     * Encode the passed text so that it is shown as text within HTML.
     *
     * @param s  the text to encode (may be null)
     *
     * @return the HTML-encoded text, or null if the passed text was null
     */
    private static String encodeHtml(String s)
        {
        if (s == null)
            {
            return null;
            }

        StringBuilder sb = new StringBuilder(s.length());
        // Each of the five HTML-significant characters becomes its entity and all others pass
        // through, so a<b becomes a&lt;b.
        for (int i = 0, c = s.length(); i < c; ++i)
            {
            char ch = s.charAt(i);
            switch (ch)
                {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(ch);
                    break;
                }
            }
        return sb.toString();
        }

    String sFile = "test.txt";
    String sMime = "text/plain";
    }
