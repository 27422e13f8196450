<%@ taglib prefix="pws" uri="/pws" %>
<pws:getMappedRepository var="r" repositoryName="${param.name}">[${r.absoluteName}]</pws:getMappedRepository>
