<%@ taglib prefix="pws" uri="/pws" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<pws:getVersionedAssetTypes var="t"><c:forEach var="x" items="${t}">${x.itemDescriptorName} </c:forEach></pws:getVersionedAssetTypes>
