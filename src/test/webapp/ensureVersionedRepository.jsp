<%@ taglib prefix="pws" uri="/pws" %>
<pws:ensureVersionedRepository var="r" repositoryName="${param.name}">[${r.absoluteName}]</pws:ensureVersionedRepository>
