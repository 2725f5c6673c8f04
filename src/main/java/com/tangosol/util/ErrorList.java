package com.tangosol.util;

import java.util.ArrayList;

/**
* A list of user-visible errors recorded while a request is processed.
*/
public class ErrorList
        extends ArrayList
    {
    }
