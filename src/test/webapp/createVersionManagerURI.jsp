<%@ taglib prefix="pws" uri="/pws" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:choose>
<c:when test="${!empty param.asset}"><c:if test="${param.asset != 'none'}"><pws:getAsset var="a" uri="${param.asset}"/></c:if>
<pws:createVersionManagerURI var="u" object="${a.item}">[${u}]</pws:createVersionManagerURI></c:when>
<c:when test="${!empty param.path}"><pws:createVersionManagerURI componentName="${param.repo}" itemDescriptorName="${param.type}" itemId="${param.id}" virtualFilePath="${param.path}"/></c:when>
<c:when test="${!empty param.repo}"><pws:createVersionManagerURI componentName="${param.repo}" itemDescriptorName="${param.type}" itemId="${param.id}"/></c:when>
<c:otherwise><pws:createVersionManagerURI itemDescriptorName="${param.type}" itemId="${param.id}"/></c:otherwise>
</c:choose>
