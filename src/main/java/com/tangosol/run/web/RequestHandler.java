package com.tangosol.run.web;

/**
* Callback API for processing events of the current request.
*
*/
public interface RequestHandler
    {
    /**
    * Hook the event notification, so that the object can process whatever it
    * needs to process during the request lifecycle. After the response has
    * returned (or an exception has been thrown) any state required to service
    * the request should be removed, so that objects can be pooled.
    *
    * @param ctx  the request context for the current request
    */
    public void onRequest(RequestContext ctx);
    }
