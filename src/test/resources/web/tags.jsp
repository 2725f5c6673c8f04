<%@ taglib uri="/WEB-INF/tags.tld" prefix="t" %>
[<t:prop>body</t:prop>][<t:event>body</t:event>][<t:setup>body</t:setup>][<t:setup/>]
