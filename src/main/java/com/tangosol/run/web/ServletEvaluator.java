package com.tangosol.run.web;

import com.tangosol.util.Base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The ServletEvaluator is a helper class that reads the contents of a path
 * from the server that received the current request.
 */
public class ServletEvaluator
        extends Base
    {
    /**
     * Construct a ServletEvaluator around the passed Servlet.
     *
     * @param servlet   the Servlet
     * @param request   the servlet request for which the Servlet now
     *                  is available and ready to service
     * @param response  the servlet response that could be used by the
     *                  Servlet
     */
    public ServletEvaluator(Servlet servlet, HttpServletRequest request, HttpServletResponse response)
        {
        m_servlet  = servlet;
        m_request  = request;
        m_response = response;
        }

    /**
     * Request the specified path from the server and context of the current
     * request and return the contents.
     *
     * @param sPath  the path whose contents should be read
     *
     * @return a byte array of the contents of a specified URL
     */
    public byte[] evaluate(String sPath)
            throws ServletException, IOException
        {
        HttpServletRequest request = m_request;

        // Normalize the context path to either "" or a value starting with '/'. For example "app"
        // becomes "/app", and "/" becomes "" so that a path "/a.jsp" yields "/a.jsp" rather than
        // "//a.jsp".
        String sContext = request.getContextPath();
        if (sContext == null || sContext.length() == 0 || sContext.equals("/"))
            {
            sContext = "";
            }
        else
            {
            if (sContext.charAt(0) != '/')
                {
                sContext = '/' + sContext;
                }
            }

        // The URL reuses the scheme, host and port of the current request, so the read goes back
        // to the server that received it. sPath is appended as is and needs a leading '/': context
        // "/app" with "a.jsp" gives "/appa.jsp".
        URL url = new URL(request.getScheme(),
                          request.getServerName(),
                          request.getServerPort(),
                          sContext + sPath);

        // append the id of the current session, if any, to the URL's path as its ;jsessionid=
        // parameter, ahead of any query
        HttpSession session = request.getSession(false);
        // getSession(false) never creates a session; without one, the path is read with no session
        // id.
        if (session != null)
            {
            String sUrl = url.toString();
            int    of   = sUrl.indexOf('?') < 0 ? sUrl.length() : sUrl.indexOf('?');
            sUrl = sUrl.substring(0, of) + ";jsessionid=" + session.getId() + sUrl.substring(of);
            url = new URL(sUrl);
            }

        return read(url);
        }

    /**
     * Read the contents of a specified URL and return the resultant byte
     * array.
     *
     * @param url  the URL that we want to read from
     *
     * @return a byte array of the contents
     */
    public static byte[] read(URL url)
            throws IOException
        {
        // configure the URLConnection
        URLConnection con = url.openConnection();
        con.setDoInput(true);
        con.setDoOutput(false);
        con.connect();

        // read the contents
        final int           SIZE  = 4096;
        final byte[]        CHUNK = new byte[SIZE];
        InputStream         in    = con.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream(SIZE);

        // Only end of stream (-1) ends the loop; a zero-byte read writes nothing and reads again.
        // The whole body is held in memory.
        try
            {
            while (true)
                {
                int cb = in.read(CHUNK, 0, SIZE);
                if (cb < 0)
                    {
                    break;
                    }

                if (cb > 0)
                    {
                    out.write(CHUNK, 0, cb);
                    }
                }
            }
        finally
            {
            in.close();
            }
        return out.toByteArray();
        }

    /**
     * The servlet.
     */
    private Servlet m_servlet;

    /**
     * The servlet request for which the Servlet now is available and ready to
     * service.
     */
    private HttpServletRequest m_request;

    /**
     * The servlet response that could be used by the Servlet.
     */
    private HttpServletResponse m_response;
    }
