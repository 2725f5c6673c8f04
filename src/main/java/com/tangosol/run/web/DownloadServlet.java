/*
 * Streams a file from the server's file system to the client. service opens the file named by
 * sFile, sets the response content type from sMime, and copies the bytes to the response output
 * stream in 1024-byte blocks. A read or write failure surfaces as a ServletException that carries
 * only the exception's text. The finally block flushes and closes both streams, each in its own
 * try, so that one failing close does not skip the others.
 */
package com.tangosol.run.web;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * File download servlet.
 * This servlet can be used to download a file from
 * the web server to the client. The file path and
 * the mime type to be used are held in fields.
 */
public class DownloadServlet extends BaseServlet
    {
        public void service(ServletRequest req, ServletResponse res)
                throws ServletException, IOException
        {
            InputStream streamIn = null;
            OutputStream streamOut = null;
            try
            {
                streamIn = new FileInputStream(sFile);
                streamOut = res.getOutputStream();
                res.setContentType(sMime);
                int cbBlock = 1024;
                byte[] abBlock = new byte[cbBlock];
                int cbRead = 0;
                // read returns -1 only at end of file, which ends the loop; a zero-length read
                // writes nothing and reads again.
                do
                {
                    cbRead = streamIn.read(abBlock);
                    if(cbRead > 0)
                    {
                        streamOut.write(abBlock, 0, cbRead);
                    }
                }
                while(cbRead >= 0);
            }
            catch(IOException e)
            {
                throw new ServletException(e.toString());
            }
            finally
            {
                try
                {
                    streamOut.flush();
                }
                catch (Throwable e)
                {}
                try
                {
                    streamOut.close();
                }
                catch (Throwable e)
                {}
                try
                {
                    streamIn.close();
                }
                catch (Throwable e)
                {}
            }
        }

        String sFile = "c:\\test.txt";
        String sMime = "text/plain";
    }
