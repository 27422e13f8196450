<%@ taglib prefix="pws" uri="/pws" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<pws:getUnsuppliedAssets var="u" processId="${param.process}"/>${u.allUnsuppliedAssetCount}/${u.requiredUnsuppliedAssetCount}:
<c:forEach var="n" items="${u.allUnsuppliedAssetNames}"> ${n}</c:forEach> required<c:forEach var="n" items="${u.requiredUnsuppliedAssetNames}"> ${n}</c:forEach>
types ${u.encodedTypes.product} ${u.encodedTypes.page} ${u.unsuppliedAssetDescriptors.page.VFSPath}
