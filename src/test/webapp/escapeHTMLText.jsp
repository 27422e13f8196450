<%@ taglib prefix="pws" uri="/pws" %>
<pws:escapeHTMLText var="e" text="${param.text}" maxLength="${0 + param.max}" appendedText="${param.more}">[${e.escapedText}] ${e.trimmed}</pws:escapeHTMLText>
