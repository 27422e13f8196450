<%@ taglib prefix="pws" uri="/pws" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:if test="${!empty param.asset}"><pws:getWorkflowDescriptor var="wd" processId="${param.process}"/></c:if>
<pws:getPlaceholderAsset var="a" processId="${param.process}" assetDescriptor="${wd.assets[param.asset]}"/>
${empty param.file ? a : a.absolutePath}
