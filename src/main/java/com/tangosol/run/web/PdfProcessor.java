package com.tangosol.run.web;

import com.tangosol.util.Base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.fop.apps.Driver;
import org.apache.fop.apps.FOPException;
import org.xml.sax.InputSource;

/**
* Processor used to apply XSL-FO templates to XML files in order to
* produce PDF documents.
*
*/
public class PdfProcessor
        extends Base
    {
    /**
     * The evaluator is bound to a single request and response, so an instance serves only that
     * request.
     */
    public PdfProcessor(Servlet servlet, HttpServletRequest request, HttpServletResponse response)
        {
        m_evaluator = new ServletEvaluator(servlet, request, response);
        }

    public byte[] process(String sPath)
            throws ServletException, IOException
        {
        byte[] abContent = m_evaluator.evaluate(sPath);

        if (abContent == null)
            {
            // A null from the evaluator is passed through, and no PDF is produced.
            return null;
            }
            
        // The bytes are parsed as XSL-FO as they are, so the parser decodes them by the
        // document's own encoding.
        InputSource   source   = new InputSource(new ByteArrayInputStream(abContent));

        // Starts at 4096 bytes and grows as the PDF is written.
        ByteArrayOutputStream bufOut = new ByteArrayOutputStream(4096);

        Driver  driver = new Driver(source, bufOut);

        try
            {
            driver.run();
            }
        catch (FOPException e)
            {
            // FOP failures are wrapped so that callers handle only ServletException and
            // IOException.
            throw new ServletException(e);
            }
        
        return bufOut.toByteArray();
        }


    // Private members
    /**
    * A ServletEvaluator that will be used to evaluate the current servlet URL
    * as if it had included a file.
    */
    private ServletEvaluator m_evaluator;
    }
