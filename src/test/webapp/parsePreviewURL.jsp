<%@ taglib prefix="pws" uri="/pws" %>
<pws:getAsset var="a" uri="${param.asset}"/>
<pws:parsePreviewURL var="u" url="${param.url}" asset="${a.item}" projectId="${param.project}">${u}</pws:parsePreviewURL>
