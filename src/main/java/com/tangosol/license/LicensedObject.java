package com.tangosol.license;

import com.tangosol.util.Base;

/**
* Base class of the library's licensed components.
*/
public class LicensedObject
        extends Base
    {
    }
